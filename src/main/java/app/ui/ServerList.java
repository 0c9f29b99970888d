/*
 * Holds the known servers and the selected id, and every change returns a new ServerList rather
 * than altering this one. Lookups scan the list in order and return the first match, by id or by
 * origin compared ignoring case. withServer adds and selects a server for an unknown origin, or
 * only selects the existing one. withSelected and replaceById derive new lists by id.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.common.Ids;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

/** The servers this phone knows, and the id of the one currently selected. */
public final class ServerList {
    public static final SecureRandom RANDOM = new SecureRandom();
    public final List servers;
    public final String selectedId;

    public ServerList() {
        // Starts with no servers and nothing selected.
        this(EmptyList.INSTANCE, null);
    }

    public ServerList(List items, String selectedId) {
        super();
        // The given list is stored as it is, and later lookups read that same list.
        Intrinsics.checkNotNullParameter(items, "items");
        this.servers = items;
        this.selectedId = selectedId;
    }

    // Select the server at this origin, adding a new one first if the origin is unknown
    public static ServerList withServer(ServerList list, String origin, SignInMode method, String id, int flags) {
        // Flag bits stand in for omitted arguments: bit 2 replaces method with UNSET and bit 4
        // replaces id with a fresh random id, whatever was passed.
        if ((flags & 2) != 0) { method = SignInMode.UNSET; }
        if ((flags & 4) != 0) { id = Ids.randomId(); }
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(id, "id");
        // Example: origin Host.Test matches a server stored at host.test, so the list keeps its
        // servers, that server becomes selected and the id argument goes unused.
        Server existing = list.findByOrigin(origin);
        List items = list.servers;
        // A new server is appended with the given id, origin and method, null and an empty string,
        // and its id becomes the selection.
        return existing != null ? new ServerList(items, existing.id) : new ServerList(CollectionsKt.plus(items, new Server(id, origin, method, null, "")), id);
    }

    // The first server at this origin
    public final Server findByOrigin(String origin) {
        Iterator iter = servers.iterator();
        Object item;
        while (true) {
            if (iter.hasNext()) {
                item = iter.next();
                // Origins are compared ignoring case.
                if (!StringsKt.equals(((Server)item).origin, origin, true)) {
                    continue;
                }
                break;
            } else {
                item = null;
                break;
            }
        }
        return (Server)item;
    }

    public final Server findById(String id) {
        Iterator iter = servers.iterator();
        Object item;
        while (true) {
            if (iter.hasNext()) {
                item = iter.next();
                if (!Intrinsics.areEqual(((Server)item).id, id)) {
                    continue;
                }
                break;
            } else {
                item = null;
                break;
            }
        }
        return (Server)item;
    }

    public final ServerList withSelected(String str) {
        Intrinsics.checkNotNullParameter(str, "id");
        // An id not in the list leaves the selection as it is and returns this same list.
        if (findById(str) == null) { return this; }
        return new ServerList(servers, str);
    }

    public final Server findSelected() {
        Iterator iter = servers.iterator();
        Object item;
        while (true) {
            if (iter.hasNext()) {
                item = iter.next();
                // Returns null when the selected id matches no server, for example once that
                // server is no longer listed.
                if (!Intrinsics.areEqual(((Server)item).id, selectedId)) {
                    continue;
                }
                break;
            } else {
                item = null;
                break;
            }
        }
        return (Server)item;
    }

    public final ServerList replaceById(String str, Function1 transform) {
        Intrinsics.checkNotNullParameter(str, "id");
        Iterable items = servers;
        ArrayList out = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            Object source = iter.next();
            Server s = (Server)source;
            // Only servers whose id matches are passed to the transform, each one if several share
            // the id; all the others keep their place unchanged.
            if (Intrinsics.areEqual(s.id, str)) { source = (Server)transform.invoke(s); }
            out.add(source);
        }
        // The selected id is kept even if the transform changes the server's id.
        return new ServerList(out, selectedId);
    }

    /** Every server whose origin matches, case-insensitively. */
    public final ArrayList filterByOrigin(String str) {
        Intrinsics.checkNotNullParameter(str, "origin");
        Iterable items = servers;
        ArrayList out = new ArrayList();
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            Object item = iter.next();
            if (StringsKt.equals(((Server)item).origin, str, true)) { out.add(item); }
        }
        return out;
    }
}
