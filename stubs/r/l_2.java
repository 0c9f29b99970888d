// Stand-in for AndroidX core's NotificationCompatBuilder.Api26Impl: only the members this app calls.
package r;

import android.app.Notification;
import android.content.Context;

/**
 * Creates a channel-bound Notification.Builder; each other helper calls the matching framework
 * setter and returns that builder for chaining.
 */
public final class l_2 {
    private l_2() {
    }

    public static Notification.Builder a(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder b(Notification.Builder builder, int icon) {
        return builder.setBadgeIconType(icon);
    }

    public static Notification.Builder d(Notification.Builder builder, int behavior) {
        return builder.setGroupAlertBehavior(behavior);
    }

    public static Notification.Builder e(Notification.Builder builder, CharSequence text) {
        return builder.setSettingsText(text);
    }

    public static Notification.Builder f(Notification.Builder builder, String shortcutId) {
        return builder.setShortcutId(shortcutId);
    }

    public static Notification.Builder g(Notification.Builder builder, long durationMs) {
        return builder.setTimeoutAfter(durationMs);
    }
}
