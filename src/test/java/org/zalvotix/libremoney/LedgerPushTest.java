/*
 * Tests the app's own push from start to finish. A server and its sealed tokens are written
 * straight into storage, the app is launched, and the page-finished callback is fired by hand.
 * That lets registration hand the app's endpoint to the test server. Ledger events on that server
 * then have to come back as notifications on the "ledgers" channel. setUp wires the platform so
 * that binding Push$Receiver yields a PushBinder, which PushState.onServiceConnected requires. The
 * last test adds a competing manager distributor that fails and checks that the app falls back to
 * its own.
 */
package org.zalvotix.libremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalvotix.stub.LedgerShares;
import org.zalvotix.stub.MoneyServer;

import app.binding.PushBinder;
import app.ntfy.RouteResolver;
import app.ntfy.Routes;
import app.session.TokenStore;
import app.ui.PrefsStore;
import app.ui.Server;
import app.ui.ServerList;
import app.ui.SignInMode;
import app.ui.Tokens;
import symevik.Connector;

/** The app's own push, from a signed-in server's page to a ledger notification. */
@RunWith(RobolectricTestRunner.class)
public class LedgerPushTest {
    /**
     * The manager app's package, installed as a second distributor only in
     * managerThatFailedFallsBackToOwnDistributor.
     */
    private static final String MANAGER = "org.zalvotix.app";
    private MoneyServer server;
    private LedgerShares ledgers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The session keeper, the push client and the push binding are per process; each test is a new one.
        TestHost.newProcess();
        server = TestHost.server();
        ledgers = new LedgerShares(server);
        app = RuntimeEnvironment.getApplication();
        // The platform binds the app's push service (Push$Receiver) when an event comes.
        Push$Receiver service = Robolectric.setupService(Push$Receiver.class);
        // Without this mapping the shadow's bindService would not deliver a PushBinder, and
        // PushState would unbind and leave events queued.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, "org.zalvotix.libremoney.Push$Receiver"), new PushBinder(service));
        // Granting POST_NOTIFICATIONS lets the ledger notifications be posted so the tests can
        // find them.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        TestHost.receiveOwnPackageOnly();
    }

    @After
    public void tearDown() {
        // The end of the process: its services, push client, push binding and session keeper go.
        TestHost.newProcess();
        server.stop();
    }

    @Test
    public void sharedLedgerShowsNotificationThatOpensTheApp() throws Exception {
        signedInPageLoaded("alice");
        // A non-null endpointOf means the server now holds the app's push endpoint; registration
        // runs in the background, so the test waits up to 15 s.
        await("the server keeps the app's endpoint", () -> ledgers.endpointOf("alice") != null, 15000);
        // The system runs the distributor service that registering started: it opens the stream.
        TestHost.runServices();

        // Sharing with "edit" rights gives the text "You can make changes."
        ledgers.share("Household_2026", "Bob", "alice", "edit");
        Notification note = awaitNotification("ledgers", "A ledger was shared with you", 15000);
        assertEquals("Bob shared a ledger with you. You can make changes.",
                String.valueOf(note.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Tapping the notification starts MainActivity.
        Intent opens = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, MainActivity.class), opens.getComponent());

        // Bob changes the ledger: Alice is told, in a notification of its own.
        ledgers.change("Household_2026", "Bob");
        Notification changed = awaitNotification("ledgers", "A shared ledger changed", 15000);
        assertEquals("Someone else made changes. Open LibreMoney to see them.",
                String.valueOf(changed.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Two notifications on the ledgers channel show that the change notice did not replace the
        // share notice.
        assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> "ledgers".equals(n.getChannelId())).count());
    }

    @Test
    public void registeringThroughOwnDistributorLeavesEndpointWithServer() throws Exception {
        signedInPageLoaded("alice");
        SharedPreferences prefs = app.getSharedPreferences("libremoney", 0);
        // Per-server keys in the "libremoney" prefs end with this store key, as in
        // "server_pushes:" + key.
        String key = ((Server) new PrefsStore(app, 2).getServers().servers.get(0)).getStoreKey();
        await("the server's answer kept", () -> prefs.contains("server_pushes:" + key), 15000);

        // The distributor's answer is kept under "endpoint"; it matches what the server holds,
        // lives on the same origin, and was recorded under "sent:" for this server.
        String endpoint = prefs.getString("endpoint", null);
        assertEquals(endpoint, ledgers.endpointOf("alice"));
        assertTrue(endpoint, endpoint.startsWith(server.origin() + "/"));
        assertEquals(app.getPackageName(), new Connector(app).distributor());
        assertEquals(endpoint, prefs.getString("sent:" + key, null));
        assertTrue(prefs.getBoolean("server_pushes:" + key, false));
    }

    @Test
    public void managerThatFailedFallsBackToOwnDistributor() throws Exception {
        installManagerDistributor();
        signedInPageLoaded("alice");
        // With the manager installed as a distributor, registration goes to it first, and nothing
        // reaches the server yet.
        await("REGISTER sent to the manager app", () -> lastRegister(MANAGER) != null, 10000);
        // This REGISTER's token is echoed in the failure answer below, so the app can match the
        // failure to its registration.
        Intent register = lastRegister(MANAGER);
        assertNull(ledgers.endpointOf("alice"));

        // The manager app answers that it could not register the app.
        app.sendBroadcast(new Intent("org.symevik.android.connector.REGISTRATION_FAILED")
                .setPackage(app.getPackageName())
                .putExtra("token", register.getStringExtra("token"))
                .putExtra("reason", "INTERNAL_ERROR"));
        await("the server keeps the app's endpoint", () -> ledgers.endpointOf("alice") != null, 15000);

        // The failure is remembered, and the route now resolves to LOCAL, the app's own
        // distributor on the server.
        assertTrue(RouteResolver.wasRecentlyFailed(RouteResolver.INSTANCE, app));
        assertEquals(Routes.LOCAL, RouteResolver.INSTANCE.resolveRoute(app));
        assertEquals(app.getPackageName(), new Connector(app).distributor());
        // The endpoint the server now holds lies on its own origin, so it was made by the app's
        // own distributor.
        assertTrue(ledgers.endpointOf("alice").startsWith(server.origin() + "/"));
        // The app left the manager app on its way.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "org.symevik.android.distributor.UNREGISTER".equals(i.getAction()) && MANAGER.equals(i.getPackage())));
    }

    /** A server signed in as the app keeps it (server list and sealed tokens), its page loaded. */
    private MainActivity signedInPageLoaded(String user) throws Exception {
        // The fixed id is used both as the server id and as the selected id in the ServerList.
        String id = "0a1b2c3d4e5f";
        long now = System.currentTimeMillis();
        Server saved = new Server(id, server.origin(), SignInMode.SESSION, user, "");
        new PrefsStore(app, 2).saveServers(new ServerList(List.of(saved), id));
        // The access token comes from the server's sign-in for this user and expires in 3,600,000
        // ms (one hour); the refresh token expires in 86,400,000 ms (one day).
        new TokenStore(app).save(id, new Tokens(ledgers.signIn(user), now + 3600000, "refresh-" + user,
                now + 86400000, user, "session-" + user));
        MainActivity activity = TestHost.launch().get();
        await("the server page opens", () -> activity.currentWebView != null, 10000);
        // The web engine finishes loading the page.
        WebView page = activity.currentWebView;
        // The shadow WebView loads nothing, so the finished load is reported through the page's
        // own WebViewClient.
        shadowOf(page).getWebViewClient().onPageFinished(page, server.origin() + "/");
        return activity;
    }

    /** The manager app as a push distributor on the phone: a receiver for REGISTER. */
    private void installManagerDistributor() {
        // Installing the package with a receiver that filters on REGISTER makes it a second
        // distributor on the device.
        PackageInfo info = new PackageInfo();
        info.packageName = MANAGER;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName receiver = new ComponentName(MANAGER, MANAGER + ".Distributor");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter("org.symevik.android.distributor.REGISTER"));
    }

    private Intent lastRegister(String pkg) {
        Intent found = null;
        // The loop keeps the last match, so the newest REGISTER to that package is returned, or
        // null if none was sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("org.symevik.android.distributor.REGISTER".equals(i.getAction()) && pkg.equals(i.getPackage())) found = i;
        }
        return found;
    }

    /** The notification on the channel with this title, once there is one. */
    private Notification awaitNotification(String channel, String title, long timeoutMillis) throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A one-element array, because the lambda cannot assign a local; the last matching
        // notification wins.
        Notification[] found = new Notification[1];
        await("a notification \"" + title + "\" on " + channel, () -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (channel.equals(n.getChannelId()) && title.equals(n.extras.getString(Notification.EXTRA_TITLE))) found[0] = n;
            }
            return found[0] != null;
        }, timeoutMillis);
        return found[0];
    }

    private static void await(String what, BooleanSupplier done, long timeoutMillis) throws Exception {
        // Checks every 50 ms, letting the app run in between, and fails with the description once
        // the timeout passes.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            TestHost.settle(50);
        }
    }
}
