// Stand-in for AndroidX core's ContextCompat: only the members this app calls.
package s;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class c_2 {
    private c_2() {
    }

    /** ContextCompat.startForegroundService. */
    public static ComponentName b(Context context, Intent intent) {
        // This calls startForegroundService on every API level, unlike ContextCompat, which calls
        // startService below API 26.
        return context.startForegroundService(intent);
    }
}
