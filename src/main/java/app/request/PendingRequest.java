package app.request;

/**
 * A request to the page that the page acknowledges: ack(id) marks it done when the id matches.
 */
public final class PendingRequest {
    public final int id;
    public boolean done;

    public PendingRequest(int id) {
        this.id = id;
    }
}
