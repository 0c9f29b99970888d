package app.ui;

import org.zalvotix.libremoney.MainActivity;

/** Runs the activity's periodic check and reschedules itself every five minutes. */
public final class PeriodicCheckTask implements Runnable {
    public final MainActivity activity;
    public PeriodicCheckTask(MainActivity activity) { this.activity = activity; }
    /**
     * 300_000 ms is five minutes, counted from the end of each check, so the runs drift by the
     * check's duration.
     */
    @Override public final void run() { activity.runPeriodicCheck(); activity.handler.postDelayed(this, 300_000L); }
}
