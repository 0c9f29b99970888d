/*
 * Dispatches the main activity's one-argument callbacks by the integer kind fixed at construction.
 * Kinds 3 and 6 build confirmation dialogs for signing out of or removing a server, and 5 opens a
 * server. Kinds 1 and 8 hand a function to the UI thread or to the activity's handler, 2 marks the
 * pending request done, 0 stores a pending sign-in, and 4 reorders the saved servers. Kind 7, and
 * any kind outside 0 to 8, records a server suggestion. The argument is cast to the type each kind
 * expects, so a wrongly typed argument fails with a ClassCastException, and every branch returns
 * Unit.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.zalvotix.libremoney.MainActivity;
import app.download.DispatchTask;
import app.request.PendingRequest;
import app.session.DialogBuilder;

/** One-argument callbacks of the main activity, picked by kind. */
public final class ActionHandler extends Lambda implements Function1 {
    /**
     * The activity that every branch acts on; invoke reads it once into a local.
     */
    public final MainActivity activity;
    /**
     * Selects the branch in invoke: 0 through 8 each have a case, and any other value falls
     * through to the suggestion handling after the switch.
     */
    public final int kind;

    public ActionHandler(MainActivity activity, int kind) {
        // Arity 1 marks this as a one-argument function.
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        Unit h = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (kind) {
            case 5:
                Server server2 = (Server)o;
                Intrinsics.checkNotNullParameter(server2, "it");
                activity.openServer(server2, (List)null);
                return h;
            case 3:
                final Server server = (Server)o;
                Intrinsics.checkNotNullParameter(server, "it");
                DialogBuilder signOut = new DialogBuilder(activity);
                signOut.title("Sign out of " + server.getHost() + "?");
                signOut.message("This phone's sign-in ends. Your ledgers stay on the server, and your fingerprint copy is forgotten.");
                // Showing the dialog changes nothing yet: the sign-out work is in SignOutTask,
                // bound to this server, and runs from the added button.
                DialogBuilder.addButton(signOut, "Sign out", new SignOutTask(activity, server), 6);
                signOut.show();
                return h;
            case 6:
                final Server server3 = (Server)o;
                Intrinsics.checkNotNullParameter(server3, "it");
                final MainActivity activity3 = activity;
                final Server server8 = server3;
                DialogBuilder remove = new DialogBuilder(activity3);
                remove.title("Remove " + server8.getHost() + "?");
                remove.message("This phone forgets the server, its sign-in and its fingerprint copy. Nothing on the server changes, and its ledgers stay where they are.");
                // The Remove button is bound to ServerActions for this server with the value 0, so
                // the removal happens only if that button is used.
                DialogBuilder.addButton(remove, "Remove", new ServerActions(activity3, server8, 0), 6);
                remove.show();
                return h;
            case 1:
                final Function0 hand = (Function0)o;
                Intrinsics.checkNotNullParameter(hand, "it");
                // Wraps the function in CallRunnable and runs it on the UI thread, so a caller on
                // a background thread can reach views.
                activity.runOnUiThread(new CallRunnable(hand, 0));
                return h;
            case 8:
                final Function0 r = (Function0)o;
                Intrinsics.checkNotNullParameter(r, "r");
                // Posting through the activity's handler always queues the work, unlike
                // runOnUiThread, which runs at once when already on the UI thread.
                activity.handler.post(new DispatchTask(activity, 1, r));
                return h;
            case 2:
                // The argument is a request sequence number; it is ignored when no request is
                // pending or when it does not match the current request's id.
                final int seq = ((Number)o).intValue();
                PendingRequest r3 = activity.pendingRequest;
                if (r3 != null) {
                    if (seq == r3.id) { r3.done = true; }
                }
                return h;
            case 0:
                final PendingAuth p = (PendingAuth)o;
                Intrinsics.checkNotNullParameter(p, "p");
                PrefsStore prefs = activity.prefs;
                // prefs is assigned after construction; reaching here before that throws an error
                // naming the property rather than a NullPointerException.
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                prefs.savePending(p);
                return h;
            case 7:
                final ServerSuggestion suggestion2 = (ServerSuggestion)o;
                Intrinsics.checkNotNullParameter(suggestion2, "it");
                MainActivity.addSuggestion(activity, suggestion2);
                return h;
            case 4:
                final List listIds = (List)o;
                Intrinsics.checkNotNullParameter(listIds, "ids");
                PrefsStore prefs2 = activity.servers;
                if (prefs2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("servers");
                    throw null;
                }
                ServerList list = prefs2.getServers();
                List items = list.servers;
                // Presizes the id map: mapCapacity enlarges the server count so it fits without
                // rehashing, and the map is never given less than 16.
                final int size = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
                int cap;
                if (size < 16) {
                    cap = 16;
                } else {
                    cap = size;
                }
                // Maps each server id to its server; if two servers share an id, the later one
                // wins, because put overwrites.
                LinkedHashMap byId = new LinkedHashMap(cap);
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    final Object item = iter.next();
                    byId.put(((Server)item).id, item);
                }
                // Example: servers a, b, c with ids c, a, c, x give distinct ids c, a, x; x has no
                // server and is dropped, so ordered becomes c, a.
                Iterable ordered1 = kotlin.collections.CollectionsKt.distinct(listIds);
                Collection out = new ArrayList();
                Iterator iter2 = ordered1.iterator();
                while (iter2.hasNext()) {
                    Object value = byId.get(iter2.next());
                    if (value != null) { out.add(value); }
                }
                List ordered = (List)out;
                // Servers whose id is not among the given ids follow in their original order; in
                // the example only b remains, so the merged list is c, a, b.
                Collection rest = new ArrayList();
                Iterator iter3 = items.iterator();
                while (iter3.hasNext()) {
                    final Object i = iter3.next();
                    if (!listIds.contains(((Server)i).id)) { rest.add(i); }
                }
                List merged = kotlin.collections.CollectionsKt.plus(ordered, (List)rest);
                // The selected id is carried over unchanged, so reordering never changes which
                // server is selected.
                ServerList sl = new ServerList(merged, list.selectedId);
                activity.saveServers(sl);
                return h;
        }
        // Any kind outside 0 to 8 lands here and is handled exactly like kind 7.
        final ServerSuggestion suggestion = (ServerSuggestion)o;
        Intrinsics.checkNotNullParameter(suggestion, "it");
        MainActivity.addSuggestion(activity, suggestion);
        return h;
    }
}
