// Stand-in for AndroidX WorkManager's WorkManagerImpl: the instance (I), its task executor (d), and unique periodic work that runs for real on a background timer.
package c0;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class r_2 {
    private static r_2 instance;

    public final Context context;
    /** The task executor (WorkManagerImpl.getWorkTaskExecutor()). */
    public final TaskExecutor d = new TaskExecutor();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WM-periodic");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, ScheduledFuture<?>> unique = new HashMap<>();
    private final Map<String, Runnable> works = new HashMap<>();

    private r_2(Context context) {
        this.context = context;
    }

    /** WorkManagerImpl.getInstance(context). */
    public static synchronized r_2 I(Context context) {
        if (instance == null) {
            instance = new r_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * enqueueUniquePeriodicWork with the UPDATE policy: any work under this name is replaced; the work
     * runs after initialDelayMillis and then every intervalMillis.
     */
    public void enqueueUniquePeriodicWork(String uniqueName, long intervalMillis, long initialDelayMillis, Runnable work) {
        synchronized (unique) {
            ScheduledFuture<?> old = unique.remove(uniqueName);
            if (old != null) {
                old.cancel(false);
            }
            unique.put(uniqueName, timer.scheduleWithFixedDelay(work, Math.max(0L, initialDelayMillis), intervalMillis, TimeUnit.MILLISECONDS));
            works.put(uniqueName, work);
        }
    }

    /** cancelUniqueWork(name): no-op when nothing runs under that name. */
    public void cancelUniqueWork(String uniqueName) {
        synchronized (unique) {
            ScheduledFuture<?> old = unique.remove(uniqueName);
            if (old != null) {
                old.cancel(false);
            }
        }
    }

    /**
     * Runs the work enqueued under this name now, on the timer's thread, as when its period has
     * passed (WorkManager's TestDriver.setPeriodDelayMet), and waits for it; false when none is enqueued.
     */
    public boolean runNow(String uniqueName) throws Exception {
        Runnable work;
        synchronized (unique) {
            work = unique.containsKey(uniqueName) ? works.get(uniqueName) : null;
        }
        if (work == null) {
            return false;
        }
        timer.submit(work).get();
        return true;
    }

    /** Whether unique work under this name is enqueued. */
    public boolean isEnqueued(String uniqueName) {
        synchronized (unique) {
            return unique.containsKey(uniqueName);
        }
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
