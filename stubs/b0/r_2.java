// Stand-in for AndroidX WorkManager's Logger: get (d), tagWithPrefix (f) and debug (a).
package b0;

import android.util.Log;

public class r_2 {
    private static final r_2 INSTANCE = new r_2();

    public static r_2 d() {
        return INSTANCE;
    }

    /** "WM-" and at most 20 characters of the tag. */
    public static String f(String tag) {
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        sb.append(tag.length() >= 20 ? tag.substring(0, 20) : tag);
        return sb.toString();
    }

    public void a(String tag, String message) {
        // Always logs, where WorkManager's Logger drops debug messages below its logging level.
        Log.d(tag, message);
    }
}
