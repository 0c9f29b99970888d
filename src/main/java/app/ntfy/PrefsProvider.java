package app.ntfy;

import android.content.Context;

/** The push preferences under the name PushManager uses. */
public final class PrefsProvider extends NtfyPrefs {
    public PrefsProvider(Context context, int kind) {
        super(context, kind);
    }
}
