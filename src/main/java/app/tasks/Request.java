/*
 * Wraps one queued request's payload, which stays as given.
 */
package app.tasks;

/** One queued request; DatabaseInitializer kind 5 sizes a Slot array by the requests. */
public final class Request {
    public final Object payload;

    public Request(Object payload) {
        this.payload = payload;
    }
}
