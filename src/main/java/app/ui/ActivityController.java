/*
 * Reads the activity's updater prefs once, at construction, and exposes that one UpdateStore under
 * two field names.
 */
package app.ui;

import app.portal.UpdateStore;
import org.zalvotix.libremoney.MainActivity;

/**
 * The activity's update-check settings holder (MainActions kind 22 makes it lazily): the one
 * UpdateStore that the activity's updater keeps, under the names its callers use.
 */
public final class ActivityController {
    public final MainActivity activity;
    public final UpdateStore settings;
    public final UpdateStore store;

    public ActivityController(MainActivity activity) {
        this.activity = activity;
        this.settings = activity.getUpdater().prefs;
        // Both fields point to the same object, so a change made through either is seen through
        // the other.
        this.store = this.settings;
    }
}
