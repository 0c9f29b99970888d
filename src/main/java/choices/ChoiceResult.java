/*
 * Abstract base with no state that the account-loading outcomes extend.
 */
package choices;

/** The outcome of loading the manager app's accounts: ChoicesLoaded, NoChoices or FailedOutcome. */
public abstract class ChoiceResult {
    public ChoiceResult() {
    }
}
