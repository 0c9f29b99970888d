package app.ui;

import android.content.Context;

import org.zalvotix.libremoney.MainActivity;
import app.session.Trackers;

/**
 * Background work for one server. Mode 0 unregisters push and then stops tracking. Any other mode
 * resyncs push registration and then posts UI task 4.
 */
public final class ServerRemoveTask extends j1.i_2 implements i1.a_2 {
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
    public final Object a() {
        switch (mode) {
            case 0:
                Server server = this.server;
                try {
                    Context ctx = this.context;
                    // A push failure is swallowed so that untracking still runs.
                    PushUi.unregisterPush(ctx, server);
                } catch (Exception ignored) {
                }
                Trackers kp = this.activity.keeper;
                kp.untrack(server);
                return V0.h_2.a;
            default:
                try {
                    Context ctx2 = this.context;
                    // Failure is swallowed so the UI task is still posted.
                    PushUi.syncPushRegistration(ctx2, this.server);
                } catch (Exception ignored) {
                }
                MainActivity activity = this.activity;
                activity.runOnUiThread(new MainActivityTask(activity, 4));
                return V0.h_2.a;
        }
    }
}
