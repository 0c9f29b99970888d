// Stand-in for AndroidX core's NotificationCompatBuilder.Api24Impl: only the members this app calls.
package r;

import android.app.Notification;

public final class k_2 {
    private k_2() {
    }

    public static Notification.Builder e(Notification.Builder builder, CharSequence[] text) {
        return builder.setRemoteInputHistory(text);
    }
}
