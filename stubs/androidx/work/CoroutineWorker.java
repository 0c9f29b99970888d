// Stand-in for AndroidX WorkManager's CoroutineWorker: only the members this app calls (i = its result future, h = its job).
package androidx.work;

public abstract class CoroutineWorker {
    /** The worker's result future. */
    public m0.k_2 i = new m0.k_2();
    /** The coroutine job running doWork. */
    public kotlinx.coroutines.Job h;
}
