/*
 * Stateless singleton choice result; ServerClient.postJson returns it for HTTP 400, 401 and 403.
 */
package app.ui;

public final class Rejected extends app.common.ChoiceResult {
    public static final Rejected INSTANCE = new Rejected();
}
