/*
 * Keeps one push client and one streaming connection per server base URL, and builds the quiet
 * ongoing notification shown while they run. Nothing works until config is set: getClient builds
 * and caches a client from it, and returns null before that. syncStreams reads the client's
 * registrations and derives their distinct base URLs. It stops connections for bases no longer
 * registered, starts a daemon thread for each new base, and closes the stream of a base whose
 * topic set changed. It stops the distributor service once no streams remain, while
 * startDistributorIfNeeded passes that service's Intent on whenever any registration exists. State
 * is shared through static volatile fields and the static streams map.
 */
package app.ntfy;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import app.approval.ConnectorBroadcaster;
import app.util.Checks;
import app.store.Store;
import app.session.SessionStore;
import app.ui.PushClient;
import app.ui.TaskDispatcher;
import app.ui.WebTask;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PushManager
{
    /**
     * Single instance whose monitor guards getClient and syncStreams; syncStreams calls getClient
     * while holding it, which works because Java monitors are reentrant.
     */
    public static final PushManager INSTANCE = new PushManager();

    /**
     * Cached client: getClient fills it once and then keeps returning it, so a later change to
     * config does not rebuild it.
     */
    public static volatile PushClient client;
    /**
     * Gate for syncStreams: while false, that method returns at once and no connection is started,
     * stopped or updated.
     */
    public static volatile boolean syncEnabled;
    /**
     * Only picks the notification text: true gives the connected message, false the waiting one.
     */
    public static volatile boolean connected;
    /**
     * Supplies the callbacks: first is the message handler given to the client, second builds a
     * StreamClient for each new connection, and third maps a Context to the notification's tap
     * PendingIntent. While null, getClient returns null and the notification falls back to the
     * system sync icon and the generic title.
     */
    public static volatile SessionStore config;

    /**
     * Maps each server base URL to a Pair of its SubscriptionConnection and the topic set it was
     * last synced with; in the shown code only syncStreams changes it, under the instance lock.
     */
    public static final HashMap streams = new HashMap();

    // Builds the silent, ongoing notification shown while the push connection is kept open.
    public static final Notification buildNotification(Context ctx)
    {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SessionStore current = config;
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(NotificationManager.class);
        int sdk = Build.VERSION.SDK_INT;
        // The channel is created only when absent, so later calls reuse the one already
        // registered.
        if (notificationManager.getNotificationChannel("lp_push_connection") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("lp_push_connection", "Connection to your server", 1);
            notificationChannel.setDescription("The one quiet connection that brings notifications from your own " +
                    "server, with no Google in between");
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        String text = connected
                ? "Connected to your server for notifications"
                : "Waiting for your server";
        CharSequence contentText = text;
        ArrayList actions = new ArrayList();
        ArrayList persons = new ArrayList();
        ArrayList invisibleActions = new ArrayList();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        ArrayList people = new ArrayList();
        // Icon and title depend only on whether config is set, not on connected.
        notification.icon = current != null ? 2131230859 : android.R.drawable.stat_notify_sync_noanim;
        String title = current != null ? "LibreMoney" : "Notifications";
        CharSequence contentTitle = title;
        // Text longer than 5120 characters is cut to its first 5120; both fixed strings here are
        // far shorter, so neither is trimmed.
        if (title.length() > 5120) {
            contentTitle = title.subSequence(0, 5120);
        }
        if (text.length() > 5120) {
            contentText = text.subSequence(0, 5120);
        }
        // Bit 2 is read back below through setOngoing, so the notification is ongoing; bits 8,
        // 0x10 and 0x80 stay clear, so only-alert-once, auto-cancel and full-screen all come out
        // false.
        notification.flags |= 2;
        PendingIntent contentIntent = null;
        Function1 contentIntentFactory;
        // The tap intent is config.third invoked with ctx; it stays null when there is no config
        // or no factory.
        if (current != null && (contentIntentFactory = (Function1) current.third) != null) {
            contentIntent = (PendingIntent) contentIntentFactory.invoke(ctx);
        }
        new ArrayList();
        Bundle extras = new Bundle();
        Notification.Builder builder = r.l_2.a(ctx, "lp_push_connection");
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0)
                .setAutoCancel((notification.flags & 0x10) != 0).setDefaults(notification.defaults)
                .setContentTitle(contentTitle).setContentText(contentText).setContentInfo(null)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & 0x80) != 0)
                .setNumber(0).setProgress(0, 0, false);
        r.j_2.b(builder, null);
        builder.setSubText(null).setUsesChronometer(false).setPriority(-2);
        Iterator actionIterator = actions.iterator();
        if (actionIterator.hasNext()) {
            Checks.checkItem(actionIterator.next());
            throw null;
        }
        builder.setShowWhen(false);
        r.h_2.i(builder, false);
        r.h_2.g(builder, null);
        r.h_2.j(builder, null);
        r.h_2.h(builder, false);
        r.i_2.b(builder, "service");
        r.i_2.c(builder, 0);
        r.i_2.f(builder, 0);
        r.i_2.d(builder, null);
        r.i_2.e(builder, notification.sound, notification.audioAttributes);
        if (sdk < 28) {
            int size = persons.size();
            ArrayList personUris = new ArrayList(size);
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                Checks.checkItem(personIterator.next());
                throw null;
            }
            int mergedSize = personUris.size() + people.size();
            o.c_2 merged = new o.c_2(mergedSize);
            merged.addAll(personUris);
            merged.addAll(people);
            people = new ArrayList(merged);
        }
        if (!people.isEmpty()) {
            Iterator peopleIterator = people.iterator();
            while (peopleIterator.hasNext()) {
                r.i_2.a(builder, (String) peopleIterator.next());
            }
        }
        Bundle builderExtras;
        if (invisibleActions.size() > 0) {
            builderExtras = new Bundle();
            Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleActionsBundle = new Bundle();
            if (invisibleActions.size() > 0) {
                Integer.toString(0);
                Checks.checkItem(invisibleActions.get(0));
                new Bundle();
                throw null;
            }
            carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle);
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        } else {
            builderExtras = null;
        }
        int buildSdk = Build.VERSION.SDK_INT;
        builder.setExtras(builderExtras);
        r.k_2.e(builder, null);
        r.l_2.b(builder, 0);
        r.l_2.e(builder, null);
        r.l_2.f(builder, null);
        r.l_2.g(builder, 0L);
        r.l_2.d(builder, 0);
        // TextUtils.isEmpty on the fixed channel id is always false, so this branch always runs
        // and clears sound, defaults, lights and vibration on the builder.
        if (!TextUtils.isEmpty("lp_push_connection")) {
            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
        }
        if (buildSdk >= 28) {
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                Checks.checkItem(personIterator.next());
                throw null;
            }
        }
        if (buildSdk >= 29) {
            r.m_2.a(builder, true);
            r.m_2.b(builder, null);
        }
        Notification built = builder.build();
        // Throws if build returned null, so callers always receive a Notification.
        Intrinsics.checkNotNullExpressionValue(built, "build(...)");
        return built;
    }

    public final synchronized PushClient getClient(Context ctx)
    {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        PushClient existing = client;
        // A cached client is returned first, so only the first call made while config is set
        // constructs one.
        if (existing != null) return existing;
        SessionStore current = config;
        // Nothing is cached on this path, so a later call made after config is set still builds
        // the client.
        if (current == null) return null;
        // The application context, not the caller's, goes into the store and the broadcaster,
        // because the client is kept in a static field beyond this call.
        Context applicationContext = ctx.getApplicationContext();
        Intrinsics.checkNotNull(applicationContext);
        Store store = new Store(new NtfyPrefs(applicationContext, 0));
        Function1 messageHandler = (Function1) current.first;
        ConnectorBroadcaster broadcaster = new ConnectorBroadcaster(applicationContext, (byte) 0);
        // Assigned while holding the lock, so two concurrent callers cannot each create a client.
        return client = new PushClient(store, messageHandler, broadcaster);
    }

    public final void startDistributorIfNeeded(Context ctx)
    {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Context applicationContext = ctx.getApplicationContext();
        Intrinsics.checkNotNull(applicationContext);
        Context context = applicationContext;
        PushClient pushClient = getClient(context);
        // Without config there is no client, and nothing is done.
        if (pushClient == null) return;
        // The Intent is passed on only when at least one registration exists; any exception from
        // that call is swallowed, so this method does not throw from it.
        if (!((Store) pushClient.store).registrations().isEmpty()) {
            try {
                s.c_2.b(context,
                    new Intent().setClassName(context.getPackageName(),
                        "org.zalvotix.push.DistributorService"));
            } catch (Exception unused) {
            }
        }
    }

    public final synchronized void syncStreams(Context ctx)
    {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Checked before the client or the map is touched.
        if (!syncEnabled) return;
        Context applicationContext = ctx.getApplicationContext();
        Intrinsics.checkNotNull(applicationContext);
        Context context = applicationContext;
        PushClient pushClient = getClient(context);
        if (pushClient == null) return;
        SessionStore current = config;
        if (current == null) return;
        Iterable registrations = ((Store) pushClient.store).registrations();
        // Collects each registration's base, then removes duplicates in first-seen order: bases A,
        // A, B give activeBases [A, B].
        ArrayList bases = new ArrayList(CollectionsKt.collectionSizeOrDefault(registrations, 10));
        for (Registration registration : (Iterable<Registration>) registrations) {
            bases.add(registration.base);
        }
        List activeBases = CollectionsKt.distinct(bases);
        Set keys = streams.keySet();
        Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
        // Iterates a copy of the keys because entries are removed inside the loop; removing from
        // the map while iterating its live keySet would raise ConcurrentModificationException.
        for (String base : (List<String>) CollectionsKt.toList(keys)) {
            // A base no longer in any registration is dropped: its connection is marked stopped,
            // its open stream is closed with any error ignored, and its wakeups are released.
            if (!activeBases.contains(base)) {
                Pair removed = (Pair) streams.remove(base);
                if (removed != null) {
                    SubscriptionConnection connection = (SubscriptionConnection) removed.getFirst();
                    if (connection != null) {
                        connection.stopped = true;
                        try {
                            EventStream stream = connection.activeStream;
                            if (stream != null) {
                                stream.close();
                            }
                        } catch (Exception unused) {
                        }
                        connection.wakeups.release();
                    }
                }
            }
        }
        // One Store over fresh NtfyPrefs is shared by every connection created in this pass.
        Store store = new Store(new NtfyPrefs(context, 0));
        for (String base : (List<String>) activeBases) {
            Set topics = pushClient.topicsFor(base);
            Pair entry = (Pair) streams.get(base);
            // A new base gets a connection that uses a fresh StreamClient from config.second. It
            // is recorded in the map with its topics before its daemon thread lp-ntfy-stream
            // starts, and the null check keeps a connection from getting a second thread.
            if (entry == null) {
                SubscriptionConnection connection = new SubscriptionConnection(
                    base,
                    new BaseUrlSupplier(context, base, 0),
                    new BaseUrlSupplier(context, base, 1),
                    new WebTask(store, 9, base),
                    (StreamClient) ((Function0) current.second).invoke(),
                    new MessageDeliverer(context, base),
                    new NotificationController(context, 0));
                streams.put(base, new Pair(connection, topics));
                if (connection.thread == null) {
                    Thread thread = new Thread(new TaskDispatcher(2, connection), "lp-ntfy-stream");
                    // A daemon thread does not keep the JVM from exiting.
                    thread.setDaemon(true);
                    thread.start();
                    connection.thread = thread;
                }
            } else if (!Intrinsics.areEqual(entry.getSecond(), topics)) {
                streams.put(base, new Pair(entry.getFirst(), topics));
                SubscriptionConnection connection = (SubscriptionConnection) entry.getFirst();
                try {
                    EventStream stream = connection.activeStream;
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception unused) {
                }
                connection.wakeups.release();
            }
        }
        // An empty map means no base is registered: with every registration deleted, activeBases
        // is empty, the first loop removes every key and the service is stopped. The stop is also
        // requested when the map was already empty.
        if (streams.isEmpty()) {
            context.stopService(new Intent().setClassName(context.getPackageName(),
                "org.zalvotix.push.DistributorService"));
        }
    }

}
