/*
 * Push event carrying an integer failure reason for an instance; handling acts on only one reason.
 */
package symevik;

public final class FailureEvent extends PushEvent {
    public final int reason;
    public final String instance;

    public FailureEvent(String instance, int reason) {
        super();
        this.reason = reason;
        this.instance = instance;
    }
}
