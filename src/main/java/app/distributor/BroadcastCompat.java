package app.distributor;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Broadcasts that tell the receiver who sent them (API 34 and later). */
public final class BroadcastCompat {
    private BroadcastCompat() {
    }

    public static BroadcastOptions shareIdentity(BroadcastOptions options) {
        return options.setShareIdentityEnabled(true);
    }

    public static void sendCompat(Context context, Intent intent, Bundle options) {
        context.sendBroadcast(intent, null, options);
    }
}
