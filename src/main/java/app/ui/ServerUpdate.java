/*
 * Applies a loaded list of login options for a server to the activity. Stale results are dropped
 * when the activity is finishing, has switched to a server with another id, or has a pending task;
 * otherwise the list is cached under the server id. With checkManager set, an available "manager"
 * option is selected at once; failing that, the server is opened directly or the list is shown.
 */
package app.ui;

import app.jobs.JobScheduler;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zalvotix.libremoney.MainActivity;

public final class ServerUpdate implements Runnable {
    public final MainActivity activity;
    public final Server server;
    public final List results;
    public final boolean checkManager;
    public final boolean allowSkip;
    public final String reason;
    public final boolean forceRefresh;

    public ServerUpdate(MainActivity activity, Server server, ArrayList results, boolean checkManager, boolean allowSkip,
            String reason, boolean forceRefresh) {
        this.activity = activity;
        this.server = server;
        this.results = results;
        this.checkManager = checkManager;
        this.allowSkip = allowSkip;
        this.reason = reason;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Server server = this.server;
        Intrinsics.checkNotNullParameter(server, "$server");
        List results = this.results;
        Intrinsics.checkNotNullParameter(results, "$o");
        if (activity.isFinishing())
            return;
        Server current = activity.currentServer;
        String currentId = current != null ? current.id : null;
        String serverId = server.id;
        if (!Intrinsics.areEqual(currentId, serverId))
            return;
        if (activity.pendingTask != null)
            return;
        activity.serverResults.put(serverId, results);
        if (checkManager) {
            activity.pendingCallback = null;
            String store = activity.currentStore;
            // currentStore is consumed, read then cleared, so a later update cannot reuse it;
            // pendingCallback is cleared too.
            activity.currentStore = null;
            LoginProvider findById = SourceRegistry.findById("manager");
            // Only a registered "manager" provider that also appears among the results is
            // selected; otherwise control falls through to the display below.
            if (findById != null && !results.isEmpty()) {
                Iterator it = results.iterator();
                while (true) {
                    if (!it.hasNext())
                        break;
                    if (Intrinsics.areEqual(((LoginOption) it.next()).id, "manager")) {
                        ManagerLoginProvider managerLoginProvider = findById instanceof ManagerLoginProvider ? (ManagerLoginProvider) findById : null;
                        kotlin.Unit unit = null;
                        if (managerLoginProvider != null) {
                            // Without a stored value the manager provider is selected directly;
                            // with one, the work goes to an AsyncWorker scheduled under the
                            // "ll-manager" job name.
                            if (store == null) {
                                managerLoginProvider.select(activity, server);
                            } else {
                                JobScheduler.schedule("ll-manager",
                                        new AsyncWorker(managerLoginProvider, activity, server, store));
                            }
                            unit = kotlin.Unit.INSTANCE;
                        }
                        // A provider that is not a ManagerLoginProvider is selected through its
                        // own select; either way the method returns here.
                        if (unit == null) {
                            findById.select(activity, server);
                            return;
                        }
                        return;
                    }
                }
            }
        }
        boolean empty = results.isEmpty();
        String reason = this.reason;
        // Opening the server directly needs all four: no options, method UNSET, allowSkip, and no
        // reason; otherwise the list is shown, refreshing when forceRefresh is set or the list is
        // empty.
        if (empty && server.method == SignInMode.UNSET && allowSkip && reason == null) {
            MainActivity.openServer(activity, server);
        } else {
            activity.showServers(server, results, false, forceRefresh || results.isEmpty(), reason);
        }
    }
}
