package app.platform;

import android.content.Context;

import app.approval.ApprovalBroadcaster;

/** The distributor's broadcaster to connector apps, under the name PushManager uses. */
public final class PlatformContext extends ApprovalBroadcaster {
    public PlatformContext(Context context, byte marker) {
        super(context, marker);
    }
}
