package app.portal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import app.ui.AvailableUpdate;
import app.ui.CheckInterval;

/**
 * The update settings and the last release seen: "every" (the check interval's key; an older
 * "enabled" flag reads as DAY or NEVER), "latest" (the newest release, as JSON), "last_check" and
 * "dismissed". Callers also call it UpdatePrefs and CheckSettings.
 */
public final class UpdateStore {
    /** The SharedPreferences (Object, as the callers cast it). */
    public final Object preferences;
    /** The same preferences, under the name some callers use. */
    public final Object prefs;
    /** The same preferences, under the name the settings screen uses. */
    public final Object sharedPreferences;
    /** The interval in force, read when asked. */
    public final Function0<CheckInterval> checkInterval = this::getInterval;

    public UpdateStore(Context context) {
        SharedPreferences shared = context.getApplicationContext().getSharedPreferences("libremoney-updates", 0);
        this.preferences = shared;
        this.prefs = shared;
        this.sharedPreferences = shared;
    }

    /** The interval the user chose; NEVER until they choose (the app asks once). */
    public CheckInterval getInterval() {
        SharedPreferences shared = (SharedPreferences) this.preferences;
        String every = shared.getString("every", null);
        if (every != null) {
            for (CheckInterval interval : CheckInterval.values()) {
                if (interval.key.equals(every)) {
                    return interval;
                }
            }
        }
        if (shared.contains("enabled")) {
            return shared.getBoolean("enabled", false) ? CheckInterval.DAY : CheckInterval.NEVER;
        }
        return CheckInterval.NEVER;
    }

    /** Same as {@link #getInterval}: its label is what the settings screen shows under "Look for updates". */
    public CheckInterval checkStatus() {
        return getInterval();
    }

    /** Same as {@link #getInterval}. */
    public CheckInterval getSchedule() {
        return getInterval();
    }

    /** Keeps the newest release found (in the form AppUpdater.cachedLatestRelease reads), or forgets it. */
    public void storeLatest(AvailableUpdate update) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.preferences).edit();
        if (update == null) {
            editor.remove("latest").apply();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("v", update.version);
            object.put("s", update.summary != null ? update.summary : "");
            object.put("p", update.pageUrl);
            object.put("a", update.apkUrl);
            object.put("h", update.sha256Url);
            object.put("n", update.apkSize);
            editor.putString("latest", object.toString()).apply();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
