package org.zalvotix.libremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.ntfy.PushManager;
import app.ui.PrefsStore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalvotix.stub.MoneyServer;

/**
 * Issue 11: the app as a push distributor for other apps. Another app (a package registered with
 * Robolectric) sends REGISTER/UNREGISTER with its PendingIntent and receives the answers; its
 * endpoint is a topic on the money-server stand-in, where a message is published by POST.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorTest {
    private static final String OTHER = "org.example.pushclient";

    private MoneyServer server;
    private MainActivity activity;
    private Application app;
    private final List<Intent> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new process: no push client cached from an earlier test's Application.
        TestHost.newProcess();
        server = TestHost.server();
        activity = TestHost.launch().get();
        app = RuntimeEnvironment.getApplication();
        // The other app: installed, with a receiver for the distributor's answers.
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = OTHER;
        shadowOf(app.getPackageManager()).installPackage(info);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"NEW_ENDPOINT", "REGISTRATION_FAILED", "UNREGISTERED", "MESSAGE"}) {
            filter.addAction("org.symevik.android.connector." + action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (OTHER.equals(intent.getPackage())) answers.add(intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    @After
    public void tearDown() {
        // The end of the process: the service goes, and with it the streams and the cached client.
        TestHost.newProcess();
        server.stop();
    }

    @Test
    public void registeredAppGetsAnEndpointOnTheServer() throws Exception {
        addServer();
        Intent answer = register("tok-1");
        assertEquals("org.symevik.android.connector.NEW_ENDPOINT", answer.getAction());
        String endpoint = answer.getStringExtra("endpoint");
        assertTrue(endpoint, endpoint.matches(java.util.regex.Pattern.quote(server.origin()) + "/up[a-z0-9]{24}"));
        // The same app and token registering again gets the same endpoint.
        answers.clear();
        assertEquals(endpoint, register("tok-1").getStringExtra("endpoint"));
    }

    @Test
    public void messagePublishedOnTheServerReachesTheApp() throws Exception {
        addServer();
        String endpoint = register("tok-2").getStringExtra("endpoint");
        TestHost.runServices();
        publish(endpoint, "{\"hello\":1}");
        Intent message = await("org.symevik.android.connector.MESSAGE", 10000);
        assertEquals("tok-2", message.getStringExtra("token"));
        assertEquals("{\"hello\":1}", new String(message.getByteArrayExtra("bytesMessage"), StandardCharsets.UTF_8));
        assertNotNull(message.getStringExtra("id"));
        // The service's notification says the stream is up.
        android.app.Notification status = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(7001);
        assertEquals("lp_push_connection", status.getChannelId());
        assertEquals("Connected to your server for notifications", status.extras.getCharSequence("android.text").toString());
    }

    @Test
    public void appThatIsGoneLosesItsRegistration() throws Exception {
        addServer();
        String endpoint = register("tok-5").getStringExtra("endpoint");
        TestHost.runServices();
        shadowOf(app.getPackageManager()).deletePackage(OTHER);
        publish(endpoint, "to nobody");
        long end = System.currentTimeMillis() + 10000;
        while (!new app.session.SessionStore(new app.ntfy.NtfyPrefs(app, 0)).all().isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("registration kept");
            TestHost.settle(50);
        }
        TestHost.settle(200);
        assertNull(find("org.symevik.android.connector.MESSAGE"));
        assertTrue(PushManager.streams.isEmpty());
    }

    @Test
    public void unregisteringStopsTheMessages() throws Exception {
        addServer();
        String endpoint = register("tok-3").getStringExtra("endpoint");
        TestHost.runServices();
        publish(endpoint, "first");
        await("org.symevik.android.connector.MESSAGE", 10000);
        send("org.symevik.android.distributor.UNREGISTER", "tok-3");
        assertEquals("tok-3", await("org.symevik.android.connector.UNREGISTERED", 5000).getStringExtra("token"));
        TestHost.runServices();
        answers.clear();
        publish(endpoint, "second");
        TestHost.settle(1500);
        assertNull(find("org.symevik.android.connector.MESSAGE"));
        assertTrue(PushManager.streams.isEmpty());
    }

    @Test
    public void registrationWithoutAServerIsRefused() throws Exception {
        Intent answer = register("tok-4");
        assertEquals("org.symevik.android.connector.REGISTRATION_FAILED", answer.getAction());
        assertEquals("tok-4", answer.getStringExtra("token"));
        assertEquals("ACTION_REQUIRED", answer.getStringExtra("reason"));
        TestHost.runServices();
        assertTrue(PushManager.streams.isEmpty());
    }

    /** The user adds the stand-in server: its address typed on the first screen, then Continue. */
    private void addServer() throws Exception {
        activity.welcomeHolder.input.setText(server.origin());
        TestHost.click(activity, "Continue");
        long end = System.currentTimeMillis() + 10000;
        while (new PrefsStore(app, 2).getServers().servers.isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no server saved:\n" + TestHost.text(activity));
            TestHost.settle(50);
        }
    }

    /** The other app registers with this token and waits for the distributor's answer. */
    private Intent register(String token) throws Exception {
        send("org.symevik.android.distributor.REGISTER", token);
        long end = System.currentTimeMillis() + 5000;
        Intent answer;
        while ((answer = find("org.symevik.android.connector.NEW_ENDPOINT")) == null
                && (answer = find("org.symevik.android.connector.REGISTRATION_FAILED")) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer to REGISTER");
            TestHost.settle(50);
        }
        return answer;
    }

    /** Sends a distributor action as the other app: its token, and a PendingIntent it created. */
    private void send(String action, String token) throws InterruptedException {
        PendingIntent identity = PendingIntent.getBroadcast(app, 0, new Intent("org.example.pushclient.ID").setPackage(OTHER),
                PendingIntent.FLAG_IMMUTABLE);
        shadowOf(identity).setCreatorPackage(OTHER);
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("pi", identity).putExtra("token", token).putExtra("application", OTHER)
                .putExtra("message", "Example push client"));
        TestHost.settle(100);
    }

    private Intent find(String action) {
        for (Intent intent : answers) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    private Intent await(String action, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent intent;
        while ((intent = find(action)) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + action + "; got " + answers);
            TestHost.settle(50);
        }
        return intent;
    }

    /** Publishes a message on the endpoint, as the other app's server would: a POST to it. */
    private static void publish(String endpoint, String message) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(endpoint).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(message.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }
}
