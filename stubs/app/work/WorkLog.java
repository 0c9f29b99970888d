// Stand-in for AndroidX WorkManager's Logger: only the members this app calls.
package app.work;

import android.util.Log;

public final class WorkLog {
    private static final WorkLog INSTANCE = new WorkLog();
    /** The lowest priority that is logged (3 = DEBUG). */
    public int level = 4;

    public static WorkLog get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        if (level <= 3) Log.d(tag, message);
    }

    public void error(String tag, String message) {
        if (level <= 6) Log.e(tag, message);
    }
}
