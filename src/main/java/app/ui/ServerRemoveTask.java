/*
 * Background task for a server, chosen by mode. Mode 0 unregisters the server's push registration
 * and then stops tracking it. Any other mode syncs push registration and then posts
 * MainActivityTask mode 4 to the UI thread.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import android.content.Context;

import org.zalvotix.libremoney.MainActivity;
import app.session.Trackers;

public final class ServerRemoveTask extends Lambda implements Function0 {
    public final int mode;
    public final Server server;
    public final MainActivity activity;
    public final Context context;

    public ServerRemoveTask(Context context, Server server, MainActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.context = context;
        this.server = server;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                Server server = this.server;
                // Push failures are swallowed, so untracking runs even when unregistration throws
                // an Exception. Errors are not caught.
                try {
                    Context ctx = this.context;
                    PushUi.unregisterPush(ctx, server);
                } catch (Exception ignored) {
                }
                Trackers kp = this.activity.keeper;
                kp.untrack(server);
                return Unit.INSTANCE;
            default:
                // Sync failures are swallowed, so the UI task is still posted.
                try {
                    Context ctx2 = this.context;
                    PushUi.syncPushRegistration(ctx2, this.server);
                } catch (Exception ignored) {
                }
                MainActivity activity = this.activity;
                activity.runOnUiThread(new MainActivityTask(activity, 4));
                return Unit.INSTANCE;
        }
    }
}
