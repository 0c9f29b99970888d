/*
 * Zero-argument callback that runs one action on a server for the activity, chosen by mode. Mode 0
 * removes the server and all its stored data. Mode 1 opens it, 5 opens its origin in the browser,
 * and 6 and 8 show it. Mode 2 waits on the tracker and posts the result to the UI thread. Modes 3,
 * 7 and the default stop tracking it. Mode 4 signs out a selected session server by resetting its
 * sign-in mode. Modes 0 and 4 both rewrite the stored server list and replace the selection.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import jobs.JobScheduler;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.zalvotix.libremoney.MainActivity;
import app.proxy.TokenState;
import app.session.Trackers;
import app.webfeatures.WebFeatures;
import app.webprofiles.ProfileStore;
import kotlin.collections.CollectionsKt;

public final class ServerActions extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final Server server;

    public ServerActions(MainActivity activity, Server server, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.server = server;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Server server = this.server;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // Push unregistration and untracking run as a background job, and the local
                // cleanup below goes on at once without waiting for it.
                JobScheduler.schedule("ll-remove", new ServerRemoveTask(activity.getApplicationContext(), server, activity, 0));
                PrefsStore prefsStore = activity.bioStore;
                TokenState.dropSession(prefsStore, server.id);
                MainActivity.forgetServer(server);
                String serverId = server.id;
                activity.clearServer(serverId);
                String currentProfile = ProfileCookies.profileFor(ProfileCookies.instance, server);
                if (currentProfile != null) {
                    try {
                        // Deleting a WebView profile needs multi-profile support.
                        ProfileStore profileStore = ProfileStore.getInstance();
                        if (!WebFeatures.PROFILE_FEATURE.isSupported()) {
                            throw WebFeatures.unsupported();
                        }
                        ((ProfileStoreBoundaryInterface) profileStore.boundary).deleteProfile(currentProfile);
                    } catch (Throwable ignored) {
                    }
                }
                activity.pushes.remove(serverId);
                PrefsStore prefsStore2 = activity.prefs;
                String key2 = server.getStoreKey();
                prefsStore2.markSent(key2, null, 0L);
                // Two per-server keys are removed straight from the underlying SharedPreferences;
                // for store key "abc" they are "server_pushes:abc" and "server_addresses:abc".
                // apply() writes asynchronously.
                SharedPreferences.Editor editor = ((SharedPreferences) prefsStore2.owner).edit();
                StringBuilder pushesPrefix = new StringBuilder().append("server_pushes:");
                String pushesKey = key2;
                pushesKey = new StringBuilder().append(pushesPrefix).append(pushesKey).toString();
                StringBuilder addressesPrefix = new StringBuilder().append("server_addresses:");
                String addressesKey = key2;
                addressesKey = new StringBuilder().append(addressesPrefix).append(addressesKey).toString();
                editor.remove(pushesKey).remove(addressesKey).apply();
                PrefsStore prefsStore3 = activity.servers;
                ServerList serverList = prefsStore3.getServers();
                List<Server> list = serverList.servers;
                // The filter keeps the order and drops every entry with this id, duplicates
                // included.
                ArrayList remaining = new ArrayList();
                for (Object obj : list) {
                    if (!Intrinsics.areEqual(((Server) obj).id, serverId)) {
                        remaining.add(obj);
                    }
                }
                // If the removed server was selected, selection moves to the first remaining
                // server, or to null when none are left. For example, [A, B, C] with B selected
                // becomes [A, C] with A selected.
                String stableKey = serverList.selectedId;
                if (Intrinsics.areEqual(stableKey, serverId)) {
                    Server server2 = (Server) CollectionsKt.firstOrNull(remaining);
                    if (server2 != null) {
                        stableKey = server2.id;
                    } else {
                        stableKey = null;
                    }
                }
                activity.setServers(new ServerList(remaining, stableKey));
                Server selected = activity.selected;
                // The activity's in-memory selection is cleared separately from the stored
                // selected id.
                if (Intrinsics.areEqual(selected != null ? selected.id : null, serverId)) {
                    activity.selected = null;
                }
                if (remaining.isEmpty()) {
                    MainActivity.showEmptyState(activity, null);
                } else {
                    activity.refreshServers();
                }
                return unit;
            case 1:
                MainActivity.openServer(activity, server);
                return unit;
            case 2:
                Trackers kp = activity.keeper;
                // The wait has a limit of 150000. Only ReadyState and Placeholder results post UI
                // work; any other result does nothing.
                TokenState status = kp.waitFor(server, 150000L);
                boolean ready = status instanceof ReadyState;
                if (ready) {
                    activity.runOnUiThread(new MainTask(activity, server, status, 1));
                } else if (status instanceof Placeholder) {
                    activity.runOnUiThread(new ServerRunnable(activity, server, 1));
                }
                return unit;
            case 3:
                Trackers kp2 = activity.keeper;
                kp2.untrack(server);
                return unit;
            case 4:
                Server selected2 = activity.selected;
                // Mode 4 does nothing unless this server is the one currently selected.
                if (Intrinsics.areEqual(selected2 != null ? selected2.id : null, server.id)) {
                    if (server.method != SignInMode.SESSION) {
                        activity.refreshServers();
                    } else {
                        PrefsStore prefsStore4 = activity.bioStore;
                        String serverId2 = server.id;
                        TokenState.dropSession(prefsStore4, serverId2);
                        MainActivity.forgetServer(server);
                        // Untracking is scheduled as a separate background job that runs this
                        // class with mode 3.
                        JobScheduler.schedule("ll-signout", new ServerActions(activity, server, 3));
                        Server passwordChosen = Server.copy(server, SignInMode.UNSET, null, null, 19);
                        PrefsStore prefsStore5 = activity.servers;
                        ServerList serverList2 = prefsStore5.getServers();
                        List<Server> list2 = serverList2.servers;
                        // The reset copy replaces the matching entry in place, keeping list order
                        // and the stored selected id.
                        ArrayList newServers = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                        for (Server server3 : list2) {
                            newServers.add(Intrinsics.areEqual(server3.id, serverId2) ? passwordChosen : server3);
                        }
                        Object selectedId = serverList2.selectedId;
                        activity.setServers(new ServerList(newServers, (String) selectedId));
                        activity.clearServer(serverId2);
                        MainActivity.navigate(activity, passwordChosen, null, 4);
                    }
                }
                return unit;
            case 5:
                String origin = server.origin;
                int requestCode = MainActivity.requestCode;
                activity.openBrowser(origin);
                return unit;
            case 6:
                int requestCode2 = MainActivity.requestCode;
                activity.showServer(server, null);
                return unit;
            case 7:
                Trackers kp3 = activity.keeper;
                kp3.untrack(server);
                return unit;
            case 8:
                int requestCode3 = MainActivity.requestCode;
                activity.showServer(server, null);
                return unit;
            default:
                Trackers kp4 = activity.keeper;
                kp4.untrack(server);
                return unit;
        }
    }
}
