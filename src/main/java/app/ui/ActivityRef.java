/*
 * Keeps the activity as a plain Object and, for an update install, builds a new PrefsStore around
 * it each time and hands the file on.
 */
package app.ui;

import java.io.File;

import org.zalvotix.libremoney.MainActivity;

/** The settings screen's hold on its activity, and the update install that needs the activity. */
public final class ActivityRef {
    public final Object activity;

    public ActivityRef(MainActivity activity) {
        this.activity = activity;
    }

    /** Hands the downloaded file to the package installer, as PrefsStore does for its activity. */
    public void installUpdate(File file) {
        // The cast requires the held object to be a MainActivity.
        new PrefsStore((MainActivity) this.activity).installUpdate(file);
    }
}
