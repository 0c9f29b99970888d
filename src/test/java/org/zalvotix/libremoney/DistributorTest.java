/*
 * Checks the app acting as a push distributor for another installed app. Most tests add a server
 * first, because the endpoints are made on that server. They then register the other app with a
 * token and read its answer intents. runServices lets the distributor service open its stream
 * before anything is published. Publishing to the endpoint then shows which messages reach the
 * app. Other tests cover an unregister, an uninstalled client and a refused registration, and each
 * checks that PushManager.streams ends up empty.
 */
package org.zalvotix.libremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.ntfy.PushManager;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalvotix.stub.MoneyServer;

/**
 * The app as a push distributor for other apps. Another app (a package registered with
 * Robolectric) sends REGISTER/UNREGISTER with its PendingIntent and receives the answers; its
 * endpoint is a topic on the money-server stand-in, where a message is published by POST.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorTest {
    /**
     * The client app's package name, which is also used to uninstall it in
     * appThatIsGoneLosesItsRegistration.
     */
    private static final String OTHER = "org.example.pushclient";

    private MoneyServer server;
    private MainActivity activity;
    private Application app;
    private TestHost.OtherApp other;

    @Before
    public void setUp() throws Exception {
        // A new process: no push client cached from an earlier test's Application.
        TestHost.newProcess();
        server = TestHost.server();
        activity = TestHost.launch().get();
        app = RuntimeEnvironment.getApplication();
        // The other app: installed, with a receiver for the distributor's answers.
        other = TestHost.OtherApp.install(OTHER);
    }

    @After
    public void tearDown() {
        // The end of the process: the service goes, and with it the streams and the cached client.
        TestHost.newProcess();
        server.stop();
    }

    @Test
    public void registeredAppGetsAnEndpointOnTheServer() throws Exception {
        // A server has to be added before registering; without one the answer is
        // REGISTRATION_FAILED (see the last test).
        TestHost.addServer(activity, server.origin());
        Intent answer = other.register("tok-1");
        assertEquals("org.symevik.android.connector.NEW_ENDPOINT", answer.getAction());
        String endpoint = answer.getStringExtra("endpoint");
        // The endpoint is the server origin followed by "/up" and 24 lowercase letters or digits.
        // Pattern.quote makes the dots and colon of the origin match only themselves.
        assertTrue(endpoint, endpoint.matches(java.util.regex.Pattern.quote(server.origin()) + "/up[a-z0-9]{24}"));
        // The same app and token registering again gets the same endpoint.
        other.answers.clear();
        // The answers are cleared first, so the endpoint read here can only come from the second
        // REGISTER.
        assertEquals(endpoint, other.register("tok-1").getStringExtra("endpoint"));
    }

    @Test
    public void messagePublishedOnTheServerReachesTheApp() throws Exception {
        TestHost.addServer(activity, server.origin());
        String endpoint = other.register("tok-2").getStringExtra("endpoint");
        // The stream has to be opened by the service before the publish, or the message would have
        // no path to the app.
        TestHost.runServices();
        TestHost.publish(endpoint, "{\"hello\":1}");
        Intent message = other.await("org.symevik.android.connector.MESSAGE", 10000);
        assertEquals("tok-2", message.getStringExtra("token"));
        // The message bytes, decoded as UTF-8, are exactly the JSON that was posted.
        assertEquals("{\"hello\":1}", new String(message.getByteArrayExtra("bytesMessage"), StandardCharsets.UTF_8));
        assertNotNull(message.getStringExtra("id"));
        // The service's notification says the stream is up.
        android.app.Notification status = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(7001);
        // Notification 7001 on channel lp_push_connection is the service's stream status.
        assertEquals("lp_push_connection", status.getChannelId());
        assertEquals("Connected to your server for notifications", status.extras.getCharSequence("android.text").toString());
    }

    @Test
    public void appThatIsGoneLosesItsRegistration() throws Exception {
        TestHost.addServer(activity, server.origin());
        String endpoint = other.register("tok-5").getStringExtra("endpoint");
        TestHost.runServices();
        // The client is uninstalled after registering, so the next message has no receiver.
        shadowOf(app.getPackageManager()).deletePackage(OTHER);
        TestHost.publish(endpoint, "to nobody");
        long end = System.currentTimeMillis() + 10000;
        // Polls the stored registrations every 50 ms for up to 10 s; publishing to a removed app
        // is what makes the distributor drop its registration.
        while (!new app.session.SessionStore(new app.ntfy.NtfyPrefs(app, 0)).all().isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("registration kept");
            TestHost.settle(50);
        }
        // The extra 200 ms lets the stream close before the checks that no message arrived and no
        // stream is left.
        TestHost.settle(200);
        assertNull(other.find("org.symevik.android.connector.MESSAGE"));
        assertTrue(PushManager.streams.isEmpty());
    }

    @Test
    public void unregisteringStopsTheMessages() throws Exception {
        TestHost.addServer(activity, server.origin());
        String endpoint = other.register("tok-3").getStringExtra("endpoint");
        TestHost.runServices();
        TestHost.publish(endpoint, "first");
        other.await("org.symevik.android.connector.MESSAGE", 10000);
        // An UNREGISTER with no PendingIntent that only names the app in its extras changes nothing.
        app.sendBroadcast(new Intent("org.symevik.android.distributor.UNREGISTER").setPackage(app.getPackageName())
                .putExtra("token", "tok-3").putExtra("application", OTHER));
        // A forged UNREGISTER gets no UNREGISTERED answer, which shows it was ignored.
        TestHost.settle(100);
        assertNull(other.find("org.symevik.android.connector.UNREGISTERED"));
        // This UNREGISTER comes from the client itself, with its PendingIntent, and is answered
        // with the token.
        other.send("org.symevik.android.distributor.UNREGISTER", "tok-3");
        assertEquals("tok-3", other.await("org.symevik.android.connector.UNREGISTERED", 5000).getStringExtra("token"));
        // After the services run with no registration left, the second publish goes undelivered
        // for 1.5 s and no stream remains.
        TestHost.runServices();
        other.answers.clear();
        TestHost.publish(endpoint, "second");
        TestHost.settle(1500);
        assertNull(other.find("org.symevik.android.connector.MESSAGE"));
        assertTrue(PushManager.streams.isEmpty());
    }

    @Test
    public void registrationWithoutAServerIsRefused() throws Exception {
        // No server has been added, so registration is refused with reason ACTION_REQUIRED and the
        // same token.
        Intent answer = other.register("tok-4");
        assertEquals("org.symevik.android.connector.REGISTRATION_FAILED", answer.getAction());
        assertEquals("tok-4", answer.getStringExtra("token"));
        assertEquals("ACTION_REQUIRED", answer.getStringExtra("reason"));
        TestHost.runServices();
        assertTrue(PushManager.streams.isEmpty());
    }
}
