/*
 * Builds an AppUpdater for the context on the caller's thread, then schedules its checkForUpdate
 * as the job "ll-update-check" and returns the Thread that JobScheduler gives back.
 */
package app.ui;

import android.content.Context;

import kotlin.Unit;

/** Looks for an app update now, off the UI thread (AppUpdater.checkForUpdate). */
public final class CheckRunner {
    private CheckRunner() {
    }

    public static Thread runNow(Context context) {
        final AppUpdater updater = new AppUpdater(context);
        return jobs.JobScheduler.schedule("ll-update-check", () -> {
            updater.checkForUpdate();
            return Unit.INSTANCE;
        });
    }
}
