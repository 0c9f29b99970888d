/*
 * Push event marking an instance unregistered; handling may clear the stored endpoint.
 */
package symevik;

public final class UnregisterEvent extends PushEvent {
    public final String instance;

    public UnregisterEvent(String instance) {
        this.instance = instance;
    }
}
