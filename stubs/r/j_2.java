// Stand-in for AndroidX core's NotificationCompatBuilder.Api23Impl: only the members this app calls.
package r;

import android.app.Notification;
import android.graphics.drawable.Icon;

public final class j_2 {
    private j_2() {
    }

    public static Notification.Builder b(Notification.Builder builder, Icon icon) {
        return builder.setLargeIcon(icon);
    }
}
