/*
 * Signs a user out of one server and then shows the home screen. invoke deletes the stored token
 * state for the server id, forgets the session and starts an ll-signout job. It then swaps that
 * server in the saved list for a copy whose sign-in mode is UNSET, saves the list and reloads the
 * server.
 */
package app.ui;

import java.util.ArrayList;

import org.zalvotix.libremoney.MainActivity;

import app.proxy.TokenState;
import jobs.JobScheduler;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class SignOutTask extends Lambda implements Function0 {
    public final MainActivity activity;
    public final Server server;
    public final boolean goHome;

    public SignOutTask(MainActivity activity, Server server) {
        super(0);
        this.activity = activity;
        this.server = server;
        this.goHome = true;
    }

    @Override
    public final Object invoke() {
        // Clears this server's stored sign-in and saves it back with its sign-in mode reset.
        MainActivity activity = this.activity;
        TokenState.clearStored(activity.bioStore, this.server.id);
        MainActivity.forgetSession(this.server);
        JobScheduler.start("ll-signout", new ServerActions(activity, this.server, 7));
        Server server = Server.copy(this.server, SignInMode.UNSET, null, null, 19);
        PrefsStore servers = activity.servers;
        // A null servers store means the property was never set, and Kotlin's
        // uninitialized-property exception is thrown.
        if (servers == null) {
            Intrinsics.throwUninitializedPropertyAccessException("servers");
            throw null;
        }
        ServerList l = servers.getServers();
        String id = this.server.id;
        // Entries are matched by id, so only the signed-out server is replaced; list order and
        // selectedId are kept. Example: servers a, b, c with id b become a, b', c.
        ArrayList encrypted = new ArrayList(CollectionsKt.collectionSizeOrDefault(l.servers, 10));
        Intrinsics.checkNotNullParameter(id, "id");
        for (Server s0 : (java.util.List<Server>) l.servers) encrypted.add(Intrinsics.areEqual(s0.id, id) ? server : s0);
        activity.saveServers(new ServerList(encrypted, l.selectedId));
        activity.reloadServer(id);
        // The only constructor sets goHome to true, so invoke ends on showHome.
        boolean z = this.goHome;
        if (z) {
            activity.showHome();
            return Unit.INSTANCE;
        }
        MainActivity.showSignIn(activity, server, null, 4);
        return Unit.INSTANCE;
    }
}
