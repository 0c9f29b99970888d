/*
 * discoverServers turns each stored account into (account, url) candidates and starts one
 * AsyncWorker thread per candidate, all sharing one map. After waiting, it reads the map under the
 * lowercased url plus "|" plus the account's serverId. Results come back in candidate order, and
 * later duplicates with the same origin and identity are dropped. The call blocks its thread for
 * up to about nine seconds.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.approval.Choice;
import kotlin.Pair;
import app.jobs.JobScheduler;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Guesses server addresses from the ZalvoTix app's accounts: each account's own host plus a few common subdomains, all probed in parallel within one shared deadline.
public final class ServerDiscovery {
    public final ServerClient api;
    public final PushUi accountStore;

    public ServerDiscovery(ServerClient api) {
        ServerClient external = api;
        PushUi store = PushUi.INSTANCE;
        Intrinsics.checkNotNullParameter(external, "api");
        this.api = external;
        this.accountStore = store;
    }

    /**
     * If loading accounts throws, the list is empty and so is the result, with no threads started.
     * InterruptedException from a join propagates to the caller.
     */
    public ArrayList discoverServers(Context cx) throws InterruptedException {
        Iterable none = CollectionsKt.emptyList();
        Iterable known;
        try {
            known = this.accountStore.loadServers(cx);
        } catch (Exception e) {
            known = none;
        }
        ArrayList accounts = new ArrayList();
        Iterator knownIterator = known.iterator();
        while (knownIterator.hasNext()) {
            Choice account = (Choice) knownIterator.next();
            String host = PushUi.extractHost(account.address);
            Iterable candidates;
            // An account whose address yields no host, or only a numeric host, adds no candidates.
            if (host == null || PushUi.isNumericHost(host)) {
                candidates = none;
            } else {
                String scheme = StringsKt.startsWith(account.address, "http://", false) ? "http" : "https";
                Iterable hosts = guessedHosts(host);
                ArrayList urls = new ArrayList(CollectionsKt.collectionSizeOrDefault(hosts, 10));
                Iterator hostIterator = hosts.iterator();
                while (hostIterator.hasNext()) {
                    urls.add(scheme + "://" + ((String) hostIterator.next()));
                }
                candidates = urls;
            }
            ArrayList endpoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(candidates, 10));
            Iterator candidateIterator = candidates.iterator();
            while (candidateIterator.hasNext()) {
                endpoints.add(new Pair(account, (String) candidateIterator.next()));
            }
            CollectionsKt.addAll(accounts, endpoints);
        }
        // Worker threads write into this map concurrently, hence a ConcurrentHashMap.
        ConcurrentHashMap seen = new ConcurrentHashMap();
        ArrayList workers = new ArrayList(CollectionsKt.collectionSizeOrDefault(accounts, 10));
        Iterator endpointIterator = accounts.iterator();
        while (endpointIterator.hasNext()) {
            Pair endpoint = (Pair) endpointIterator.next();
            Choice owner = (Choice) endpoint.getFirst();
            String endpointAddress = (String) endpoint.getSecond();
            workers.add(JobScheduler.startThread("ll-guess", new AsyncWorker(this, endpointAddress, seen, owner, 2)));
        }
        // The deadline is shared: each join waits only for the time left. The floor is 1 ms
        // because join(0) would wait forever. Threads still running at the deadline are not
        // stopped.
        long deadline = System.currentTimeMillis() + 9000;
        Iterator workerIterator = workers.iterator();
        while (workerIterator.hasNext()) {
            Thread thread = (Thread) workerIterator.next();
            long waitMs = deadline - System.currentTimeMillis();
            if (waitMs < 1) {
                waitMs = 1;
            }
            thread.join(waitMs);
        }
        ArrayList found = new ArrayList();
        Iterator orderedIterator = accounts.iterator();
        while (orderedIterator.hasNext()) {
            Pair ordered = (Pair) orderedIterator.next();
            Choice owner = (Choice) ordered.getFirst();
            String key = ((String) ordered.getSecond()).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
            ServerSuggestion suggestion = (ServerSuggestion) seen.get(key + "|" + owner.serverId);
            if (suggestion != null) {
                found.add(suggestion);
            }
        }
        // Deduplication keys on the lowercased origin plus via, or person when via is null, or ""
        // when both are null. The first hit in candidate order wins, so an account's own host
        // beats its guessed subdomains.
        HashSet seenServers = new HashSet();
        ArrayList result = new ArrayList();
        Iterator foundIterator = found.iterator();
        while (foundIterator.hasNext()) {
            Object element = foundIterator.next();
            ServerSuggestion server = (ServerSuggestion) element;
            String origin = server.origin.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(origin, "toLowerCase(...)");
            String who = server.via;
            if (who == null) {
                who = server.person;
                if (who == null) {
                    who = "";
                }
            }
            if (seenServers.add(origin + "|" + who)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * The hosts guessed for an account's (not numeric) host: the host itself, then money.,
     * libremoney. and ledger. under its apex domain. ManagerLoginProvider's filter reads them too.
     */
    public static List<String> guessedHosts(String host) {
        // "app.example.org" has three labels, so its apex is "example.org" and the list is app.,
        // money., libremoney. and ledger.example.org. "example.org" keeps itself as the apex. For
        // "money.example.org" the guessed money. name equals the host, and distinct drops it. Only
        // the first label is removed, so "a.b.co.uk" gets the apex "b.co.uk".
        List<String> labels = StringsKt.split(host, new char[]{'.'}, false, 0);
        String apexDomain = labels.size() >= 3 ? CollectionsKt.joinToString(CollectionsKt.drop(labels, 1), ".", "", "", -1, "...", null) : host;
        List<String> sameHost = CollectionsKt.listOf(host);
        Iterable names = CollectionsKt.listOf(new String[]{"money", "libremoney", "ledger"});
        ArrayList subdomains = new ArrayList(CollectionsKt.collectionSizeOrDefault(names, 10));
        Iterator nameIterator = names.iterator();
        while (nameIterator.hasNext()) {
            String sub = (String) nameIterator.next();
            subdomains.add(sub + "." + apexDomain);
        }
        return CollectionsKt.distinct(CollectionsKt.plus(sameHost, subdomains));
    }
}
