/*
 * Push event carrying a new endpoint for an instance; handling saves its URL and starts background
 * work.
 */
package symevik;

import payload.Endpoint;

public final class EndpointEvent extends PushEvent {
    public final Endpoint endpoint;
    public final String instance;

    public EndpointEvent(Endpoint endpoint, String instance) {
        this.endpoint = endpoint;
        this.instance = instance;
    }
}
