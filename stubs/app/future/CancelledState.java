// Stand-in for AndroidX concurrent AbstractFuture.Cancellation: the value a cancelled future holds.
package app.future;

public final class CancelledState {
    public final boolean wasInterrupted;
    public final Throwable cause;

    public CancelledState(boolean wasInterrupted, Throwable cause) {
        this.wasInterrupted = wasInterrupted;
        this.cause = cause;
    }
}
