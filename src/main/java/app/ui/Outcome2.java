package app.ui;

/**
 * What a fingerprint prompt ends in: Outcome.Success, Cancelled or Gone, Failed(why), or the
 * SecretValue it unlocked. (BiometricCallback and CryptoLambda call it AuthOutcome.)
 */
public abstract class Outcome2 {
    public Outcome2() {
    }
}
