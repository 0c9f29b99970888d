package app.common;

/**
 * What a sign-in call to the server ends in (ServerClient.postJson): app.ui.Ok with the tokens,
 * app.ui.Rejected, or app.ui.Later with a reason to try again.
 */
public abstract class ChoiceResult {
    public ChoiceResult() {
    }
}
