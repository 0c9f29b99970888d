// Stand-in for AndroidX WorkManager's WorkForegroundRunnable: its future (b) and worker (e, whose a() gives getForegroundInfoAsync).
package l0;

public final class r_2 {
    public final c0.t_2.ResultFuture b = new c0.t_2.ResultFuture();
    public final Worker e;

    public r_2(Worker worker) {
        this.e = worker;
    }

    /** The worker: a() = getForegroundInfoAsync(). */
    public interface Worker {
        com.google.common.util.concurrent.ListenableFuture<?> a();
    }
}
