/*
 * Push event wrapping a received message for an instance; handling parses its bytes as JSON and
 * may post a notification.
 */
package symevik;

import payload.PushMessage;

public final class MessageEvent extends PushEvent {
    public final PushMessage message;
    public final String instance;

    public MessageEvent(PushMessage message, String instance) {
        this.message = message;
        this.instance = instance;
    }
}
