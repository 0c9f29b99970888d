/*
 * Handles distributor broadcasts in two stages. onReceive first resolves the calling package and
 * token and then dispatches on the action. A registration goes through register, which filters the
 * offered base URLs, looks for an existing entry while holding the store's second field as a lock,
 * and answers with an endpoint or a failure broadcast. An unregistration removes the matching
 * entry under the same lock and tells the caller. Both paths then ask PushManager to resync its
 * streams.
 */
package org.zalvotix.push;

import app.ntfy.ErrorType;
import app.ntfy.NtfyProtocol;
import app.ntfy.PushManager;
import app.ntfy.Registration;
import app.session.SessionStore;
import app.ui.ClosureLambda;
import app.ui.PushClient;

import kotlin.collections.CollectionsKt;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

/* Entry point for the SymeVik distributor intents sent by other apps on
 * the device: registrations, unregistrations and message acknowledgements.
 *
 *  - The caller is identified by the package that created the PendingIntent
 *    it attaches. The package named in the extras is cross-checked against
 *    it; any disagreement drops the entire broadcast, and so does a
 *    broadcast without a PendingIntent.
 *
 *  - A registration received with a token that already exists for the same
 *    package is an update. It is accepted as one when the request names no
 *    base URLs or still names the registration's base; the caller is then
 *    sent its existing endpoint again.
 */
public final class DistributorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent pendingIntent = null;
        try {
            // From API 33 the typed overload is used. Any exception while reading the extra leaves
            // pendingIntent null, and the broadcast is then dropped below.
            pendingIntent = (PendingIntent) (Build.VERSION.SDK_INT >= 33
                    ? intent.getParcelableExtra("pi", PendingIntent.class)
                    : intent.getParcelableExtra("pi"));
        } catch (Exception e) {
        }
        // The creator package comes from the PendingIntent itself, not from a string extra the
        // sender fills in.
        var caller = pendingIntent != null
                ? pendingIntent.getCreatorPackage()
                : null;
        var claimed = intent.getStringExtra("application");
        // The claim is verified against the checked value; without one,
        // nothing is taken.
        var packageName = (caller != null)
                ? ((claimed == null || claimed.equals(caller)) ? caller : null)
                : null;
        if (packageName == null)
            return;
        // Every action, including MESSAGE_ACK, needs a token; a broadcast without one is dropped
        // silently.
        var token = intent.getStringExtra("token");
        if (token == null)
            return;
        var action = intent.getAction();
        if (action == null)
            return;
        switch (action) {
            case "org.symevik.android.distributor.REGISTER" -> {
                // When the message extra is absent, the package name is used instead. It is also
                // what register later stores, cut to 80 characters, as the label.
                var bootstrapUrl = intent.getStringExtra("message");
                if (bootstrapUrl == null) bootstrapUrl = packageName;
                var session = PushManager.INSTANCE.getClient(context);
                if (session == null)
                    return;
                register(session, packageName, token, bootstrapUrl);
                // The distributor is started only when at least one registration exists.
                // syncStreams runs either way.
                if (!((SessionStore) session.store).all().isEmpty())
                    PushManager.INSTANCE.startDistributorIfNeeded(context);
                PushManager.INSTANCE.syncStreams(context);
            }
            case "org.symevik.android.distributor.MESSAGE_ACK" -> {
                // Nothing to do.
            }
            case "org.symevik.android.distributor.UNREGISTER" -> {
                var session = PushManager.INSTANCE.getClient(context);
                if (session == null)
                    return;
                var store = (SessionStore) session.store;
                Registration removed = null;
                // Holding store.second keeps the search and the removal atomic with respect to
                // register's lookup.
                synchronized (store.second) {
                    // The list from entries() is edited in place and persist is then called. Only
                    // the first entry matching both package and token is removed.
                    var entries = (ArrayList) store.entries();
                    for (Object entry : entries) {
                        var registration = (Registration) entry;
                        if (Objects.equals(registration.app, packageName)
                                && Objects.equals(registration.token, token)) {
                            removed = registration;
                            break;
                        }
                    }
                    if (removed != null) {
                        entries.remove(removed);
                        store.persist();
                    }
                }
                // The broadcast is sent after the lock is released. setPackage limits it to the
                // caller. A failed send is ignored so that the resync still runs.
                if (removed != null) {
                    var broadcaster = session.broadcaster;
                    try {
                        Intent unregistered = new Intent("org.symevik.android.connector.UNREGISTERED")
                                .setPackage(packageName).putExtra("token", removed.token);
                        broadcaster.context.sendBroadcast(unregistered);
                    } catch (Exception e) {
                    }
                }
                // Streams are resynced even when no entry matched.
                PushManager.INSTANCE.syncStreams(context);
            }
            default -> {
            }
        }
    }

    /** Registers the caller, or updates its existing registration, and sends
     * it the outcome. Blank packages and blank or overlong tokens are ignored.
     * */
    private static void register(PushClient session, String packageName,
                                 String token, String bootstrapUrl) {
        // A rejected request gets no broadcast at all; for example, a 201-character token just
        // returns.
        if (StringsKt.isBlank(packageName) || StringsKt.isBlank(token) || token.length() > 200)
            return;
        // baseParser turns the bootstrap string into the list of candidate base URLs.
        var parsed = (Iterable<String>) ((Function1) session.baseParser).invoke(bootstrapUrl);
        int protocolValue = NtfyProtocol.DEFAULT_FLAGS;
        var candidates = new ArrayList<String>();
        for (String raw : parsed) {
            // Keep only http(s) base URLs with a host and without
            // credentials, query or fragment.
            String base = null;
            if (raw != null) {
                String trimmed = StringsKt.trimEnd(StringsKt.trim((CharSequence) raw).toString(), '/');
                if (trimmed.length() != 0 && trimmed.length() <= 300) {
                    try {
                        URI uri = new URI(trimmed);
                        String host = uri.getHost();
                        if ((Objects.equals(uri.getScheme(), "http")
                                || Objects.equals(uri.getScheme(), "https"))
                                && host != null && host.length() != 0
                                && uri.getUserInfo() == null && uri.getQuery() == null
                                && uri.getFragment() == null) {
                            base = trimmed;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (base != null)
                candidates.add(base);
        }
        // distinct keeps the order of first occurrence, so the first accepted URL stays first and
        // becomes the base of a new registration.
        List new_topics = CollectionsKt.distinct(candidates);
        var store = (SessionStore) session.store;
        Registration dupes = null;
        // Only the lookup is done under the lock. The later put and all calls run after it is
        // released.
        synchronized (store.second) {
            for (Object entry : (ArrayList) store.entries()) {
                var registration = (Registration) entry;
                if (Objects.equals(registration.app, packageName)
                        && Objects.equals(registration.token, token)) {
                    dupes = registration;
                    break;
                }
            }
        }
        var broadcaster = session.broadcaster;
        // Example: an entry with base A and a request for [B, A] counts as an update and keeps its
        // endpoint. A request for [B] alone falls through to the new-registration path, where the
        // limit check is skipped because an entry already exists.
        if (dupes != null && (new_topics.isEmpty() || new_topics.contains(dupes.base))) {
            // The alternate list is rewritten only when it is non-empty and differs. Topic, base,
            // label and time are copied unchanged.
            if (!new_topics.isEmpty() && !new_topics.equals(dupes.alts)) {
                store.put(new Registration(dupes.app, dupes.token, dupes.topic,
                        dupes.base, dupes.label, dupes.atMs, new_topics));
            }
            // The existing endpoint is sent again, so a repeated registration returns the same
            // path.
            broadcaster.sendNewEndpoint(packageName, token, dupes.path());
            return;
        }
        var first = (String) CollectionsKt.firstOrNull(new_topics);
        // No base URL survived the filter, so the caller is told that it must act.
        if (first == null) {
            broadcaster.sendCustom(packageName, "org.symevik.android.connector.REGISTRATION_FAILED",
                    token, new ClosureLambda(7, ErrorType.ACTION_REQUIRED));
            return;
        }
        List all = store.all();
        if (dupes == null) {
            // At most 20 registrations per app and 200 in all.
            int count = 0;
            for (Object entry : all) {
                if (Objects.equals(((Registration) entry).app, packageName) && ++count < 0)
                    throw new ArithmeticException("Count overflow has happened.");
            }
            if (count >= 20 || all.size() >= 200) {
                broadcaster.sendCustom(packageName, "org.symevik.android.connector.REGISTRATION_FAILED",
                        token, new ClosureLambda(7, ErrorType.INTERNAL_ERROR));
                return;
            }
        }
        // The topic comes from topicSource and the timestamp from clock. All accepted URLs are
        // kept as alternates, and the first one becomes the base.
        var reg = new Registration(packageName,
                token, (String) ((Function0) session.topicSource).invoke(),
                first,
                StringsKt.take(bootstrapUrl, 80),
                ((Number) ((Function0) session.clock).invoke()).longValue(), new_topics);
        store.put(reg);
        // The reply is sent only after the registration has been stored.
        broadcaster.sendNewEndpoint(packageName, token, reg.path());
    }
}
