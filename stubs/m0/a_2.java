// Stand-in for AndroidX's AbstractFuture.Cancellation: the value a cancelled future holds.
package m0;

public final class a_2 {
    public final boolean wasInterrupted;
    public final Throwable cause;

    public a_2(boolean wasInterrupted, Throwable cause) {
        this.wasInterrupted = wasInterrupted;
        this.cause = cause;
    }
}
