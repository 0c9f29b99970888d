/*
 * Runs one of two deferred server steps on the activity. Action 0 opens the given server unless
 * the activity is finishing. Any other action shows the sign-in screen with a signed-out message,
 * but only if that server's id still matches the current server's.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import org.zalvotix.libremoney.MainActivity;

public final class ServerRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final Server server;

    public ServerRunnable(MainActivity mainActivity, Server server, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.server = server;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        Server s = this.server;
        switch (this.action) {
            case 0:
                if (!mainActivity.isFinishing()) {
                    mainActivity.openServer(s, null);
                    return;
                }
                return;
            default:
                Server current = mainActivity.currentServer;
                // With no current server the id compared is null, which matches only a server
                // whose id is also null.
                if (Intrinsics.areEqual(current != null ? current.id : null, s.id)) {
                    MainActivity.showSignIn(mainActivity, s, "You were signed out. Sign in again to carry on.", 4);
                    return;
                }
                return;
        }
    }
}
