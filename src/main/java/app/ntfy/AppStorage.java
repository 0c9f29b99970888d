package app.ntfy;

import android.content.Context;

/** The push preferences under the name MessageDeliverer and NotificationController use. */
public final class AppStorage extends NtfyPrefs {
    public AppStorage(Context context, int kind) {
        super(context, kind);
    }
}
