// Stand-in for AndroidX WorkManager's WorkManagerImpl: the instance (I), its task executor (d), and cancelling unique work.
package c0;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class r_2 {
    private static r_2 instance;

    public final Context context;
    /** The task executor (WorkManagerImpl.getWorkTaskExecutor()). */
    public final TaskExecutor d = new TaskExecutor();

    private r_2(Context context) {
        this.context = context;
    }

    /** WorkManagerImpl.getInstance(context). */
    public static synchronized r_2 I(Context context) {
        // Builds the instance on first use, where WorkManagerImpl.getInstance throws when
        // WorkManager was never initialized and the application provides no configuration.
        if (instance == null) {
            instance = new r_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** cancelUniqueWork(name): this app enqueues none, so nothing runs under any name to cancel. */
    public void cancelUniqueWork(String uniqueName) {
    }

    /** WorkManager's serial task executor. */
    public static final class TaskExecutor {
        private final ExecutorService serial = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "WM-task");
            t.setDaemon(true);
            return t;
        });

        /** executeOnTaskThread(runnable). */
        public void f(Runnable runnable) {
            serial.execute(runnable);
        }
    }
}
