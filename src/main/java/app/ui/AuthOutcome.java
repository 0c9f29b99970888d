/*
 * Common base for a fingerprint prompt's outcomes. It holds no state, so each outcome carries its
 * own data.
 */
package app.ui;

/**
 * What a fingerprint prompt ends in: Outcome.Success, Cancelled or Gone, Failed(why), or the
 * SecretValue it unlocked.
 */
public abstract class AuthOutcome {
    public AuthOutcome() {
    }
}
