// Stand-in for AndroidX WorkManager's CancelWorkRunnable.forName: cancels the unique work of that name.
package l0;

import c0.r_2;

public final class c_2 implements Runnable {
    public final r_2 workManager;
    public final String name;
    public final boolean allowReschedule;

    public c_2(r_2 workManager, String name, boolean allowReschedule) {
        this.workManager = workManager;
        this.name = name;
        this.allowReschedule = allowReschedule;
    }

    @Override
    public void run() {
        // Ignores allowReschedule, which CancelWorkRunnable uses to reschedule work after
        // cancelling.
        this.workManager.cancelUniqueWork(this.name);
    }
}
