package app.ntfy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push side's own preferences. Kind 0 is the distributor's file (registrations and the
 * "since." marks of each stream); kind 1 is the connector's file (this app's own push instances).
 */
public final class NtfyPrefs {
    public final SharedPreferences prefs;

    public NtfyPrefs(Context context, int kind) {
        prefs = context.getSharedPreferences(kind == 1 ? "lp_connector" : "lp_distributor", Context.MODE_PRIVATE);
    }
}
