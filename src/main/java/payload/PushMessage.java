/*
 * Wraps the raw bytes of one push message from a distributor.
 */
package payload;

/** A push message as the distributor delivered it. */
public final class PushMessage {
    public final byte[] content;

    public PushMessage(byte[] content) {
        this.content = content;
    }
}
