/*
 * Deferred redisplay of a server screen. run calls the activity's showServer with the captured
 * options, flags and token, but only when three checks pass. The activity must still show the
 * captured view, its current server must have the same id, and no task may be pending.
 */
package app.ui;

import android.view.View;

import java.util.List;

import org.zalvotix.libremoney.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ServerApply implements Runnable {
    public final MainActivity activity;
    public final View view;
    public final Server server;
    public final List options;
    public final boolean expanded;
    public final boolean force;
    public final String token;
    /**
     * All values are fixed at construction; only the three guard checks read the activity again
     * when run executes.
     */
    public ServerApply(MainActivity mainActivity, View view, Server server, List options, boolean expanded, boolean force, String token) { this.activity = mainActivity; this.view = view; this.server = server; this.options = options; this.expanded = expanded; this.force = force; this.token = token; }
    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        View view = this.view;
        Intrinsics.checkNotNullParameter(view, "$v");
        Server server = this.server;
        Intrinsics.checkNotNullParameter(server, "$server");
        List options = this.options;
        Intrinsics.checkNotNullParameter(options, "$options");
        // Only apply while the same view and server are still shown and nothing else is pending.
        if (this.activity.shownView == view) {
            Server current = this.activity.currentServer;
            // A missing current server compares as a null id, so it matches only a server whose
            // own id is null.
            if (Intrinsics.areEqual(current != null ? current.id : null, server.id)) {
                // A pending task wins; this run then does nothing and nothing here retries it.
                if (this.activity.pendingTask == null) {
                    MainActivity mainActivity = this.activity;
                    boolean force = this.force;
                    String token = this.token;
                    mainActivity.showServer(server, options, this.expanded, force, token);
                }
            }
        }
    }
}
