// Stand-in for AndroidX core's NotificationCompatBuilder.Api29Impl: only the members this app calls.
package r;

import android.app.Notification;

public final class m_2 {
    private m_2() {
    }

    public static Notification.Builder a(Notification.Builder builder, boolean allowed) {
        return builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static Notification.Builder b(Notification.Builder builder, Notification.BubbleMetadata data) {
        return builder.setBubbleMetadata(data);
    }
}
