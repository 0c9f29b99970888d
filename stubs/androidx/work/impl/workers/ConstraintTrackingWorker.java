// Stand-in for AndroidX WorkManager's ConstraintTrackingWorker: only the members this app calls.
package androidx.work.impl.workers;

import android.content.Context;

public abstract class ConstraintTrackingWorker {
    /** The application context (ListenableWorker.mAppContext). */
    public Context d_2;
    /** The worker parameters (id a, input data b, background executor c). */
    public final Params e = new Params();
    /** The worker parameters as handed to the delegate's factory. */
    public Object h;
    /** The lock guarding j and k. */
    public final Object i = new Object();
    /** Set when the constraints became unmet while the delegate ran. */
    public volatile boolean j;
    /** The result future. */
    public final m0.k_2 k = new m0.k_2();
    /** The delegate worker. */
    public Delegate l;

    /** WorkerParameters: the work id, its input data and its background executor. */
    public static final class Params {
        public java.util.UUID a = java.util.UUID.randomUUID();
        public final Data b = new Data();
        /**
         * Runs each task on the calling thread, where WorkManager's background executor hands it
         * to worker threads.
         */
        public java.util.concurrent.Executor c = Runnable::run;
    }

    /** Data: the input values by key. */
    public static final class Data {
        public final java.util.Map<String, Object> a = new java.util.HashMap<>();
    }

    /** ListenableWorker as the delegate: startWork gives its result future. */
    public interface Delegate {
        m0.k_2 startWork();
    }
}
