/*
 * Carries one answer unchanged: the status code, the payload and the intent. Each is typed as
 * Object, so readers cast them to what they expect.
 */
package app.transport;

/**
 * The manager app's answer to a PortalAppClient request: status 1 when it answered, its payload
 * (the JSON that AnswerParser reads) and, for an approval, the IntentSender that opens it.
 */
public final class Reply {
    public final int status;
    public final Object payload;
    public final Object intent;

    public Reply(int status, Object payload, Object intent) {
        this.status = status;
        this.payload = payload;
        this.intent = intent;
    }
}
