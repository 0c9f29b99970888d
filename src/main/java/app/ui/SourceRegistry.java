package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import org.zalvotix.libremoney.MainActivity;

public abstract class SourceRegistry {
    public static final ArrayList sources = new ArrayList();
    public static final ArrayList loaders = new ArrayList();
    /** The sign-in providers: the same list as {@link #sources}. */
    public static final ArrayList providers = sources;

    /**
     * Fills both registries for the given activity: the browser sign-in (its pending sign-in
     * saved through the activity's prefs) and the manager app's sign-in as providers, and the
     * manager accounts' server guesses as the one loader. Earlier entries are replaced.
     */
    public static void register(MainActivity activity) {
        ServerClient api = new ServerClient();
        sources.clear();
        sources.add(new AutheliaProvider(api, new ActionHandler(activity, 0)));
        sources.add(new ManagerLoginProvider(api));
        loaders.clear();
        loaders.add(new ServerDiscovery(api));
    }

    /** The same as {@link #loadAll}. */
    public static ArrayList getSources(Context context) {
        return loadAll(context);
    }

    /** The same as {@link #filterSuggestions}. */
    public static ArrayList visibleUnique(ArrayList suggestions, ServerList prefs) {
        return filterSuggestions(suggestions, prefs);
    }

    /**
     * This runs in two passes. First it drops suggestions for origins already covered by servers
     * in prefs. Then it keeps only the first suggestion for each origin and source key. Input
     * order is kept.
     */
    public static ArrayList filterSuggestions(ArrayList arrayList, ServerList prefs) {
        ArrayList arrayList2 = new ArrayList<>();
        for (Object obj : arrayList) {
            ServerSuggestion suggestion = (ServerSuggestion) obj;
            ArrayList servers = prefs.filterByOrigin(suggestion.origin);
            String str = suggestion.person;
            boolean keep;
            if (str != null && !StringsKt.isBlank(str)) {
                // Dropped when a known server for this origin has no owner or the same one
                keep = true;
                if (!servers.isEmpty()) {
                    for (Server server : (ArrayList<Server>) servers) {
                        String str2 = server.person;
                        if (str2 != null && !StringsKt.isBlank(str2) && !StringsKt.equals(server.person, str, true)) {
                            continue;
                        }
                        keep = false;
                        break;
                    }
                }
            } else {
                // Without a usable person, a suggestion survives only when prefs holds no server
                // for its origin.
                keep = servers.isEmpty();
            }
            if (keep) {
                arrayList2.add(obj);
            }
        }
        // The key is the lower-cased origin plus via, falling back to the lower-cased person, then
        // to empty. Origin "Ledger.Example.org" with via null and person "X1" gives
        // "ledger.example.org|x1". Via is used as written.
        HashSet seen = new HashSet<>();
        arrayList = new ArrayList<>();
        for (Object obj2 : arrayList2) {
            ServerSuggestion suggestion2 = (ServerSuggestion) obj2;
            String lowerCase = suggestion2.origin.toLowerCase(Locale.ROOT);
            String str3 = suggestion2.via;
            if (str3 == null) {
                String str4 = suggestion2.person;
                str3 = str4 != null ? str4.toLowerCase(Locale.ROOT) : null;
                if (str3 == null) {
                    str3 = "";
                }
            }
            if (seen.add(lowerCase + "|" + str3)) {
                arrayList.add(obj2);
            }
        }
        return arrayList;
    }

    /**
     * Runs every loader in list order. A loader that throws contributes an empty list instead, so the
     * others still run.
     */
    public static ArrayList loadAll(Context context) {
        ArrayList arrayList2 = new ArrayList();
        for (ServerDiscovery discovery : (ArrayList<ServerDiscovery>) loaders) {
            Iterable arrayList;
            try {
                arrayList = discovery.discoverServers(context);
            } catch (Exception unused) {
                arrayList = EmptyList.INSTANCE;
            }
            CollectionsKt.addAll(arrayList2, arrayList);
        }
        return arrayList2;
    }

    /**
     * Matches on getName(), not on an id. The first match in sources order wins, and null means
     * nothing matched.
     */
    public static LoginProvider findById(String str) {
        Iterator it = sources.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (Intrinsics.areEqual(((LoginProvider) next).getName(), str)) {
                    return (LoginProvider) next;
                }
            } else {
                return null;
            }
        }
    }
}
