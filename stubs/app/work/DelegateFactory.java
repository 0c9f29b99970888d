// Stand-in for AndroidX WorkManager's WorkerFactory.createWorkerWithDefaultFallback: no worker classes here.
package app.work;

import android.content.Context;
import androidx.work.impl.workers.ConstraintTrackingWorker;

public final class DelegateFactory {
    private DelegateFactory() {
    }

    public static ConstraintTrackingWorker.Delegate create(Context context, String className, Object params) {
        // Always null here, unlike WorkManager's fallback, which builds the named worker class by
        // reflection.
        return null;
    }
}
