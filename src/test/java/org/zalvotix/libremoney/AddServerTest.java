/*
 * Tests three ways of adding a money server from the welcome screen: a typed address, a suggestion
 * built from an account in the manager app, and a scanned code. setUp gives each test a fresh
 * process and a running test server. tearDown ends the process, clears host name mappings and
 * stops the server, so nothing leaks into the next test. Each test checks the result through the
 * activity's saved server list and its current server. The first test also restarts the activity
 * to show the server was saved.
 */
package org.zalvotix.libremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ui.Server;
import app.ui.SignInMode;

import com.journeyapps.barcodescanner.ScannerDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.zalvotix.stub.HostNames;
import org.zalvotix.stub.ManagerApp;
import org.zalvotix.stub.MoneyServer;
import org.zalvotix.stub.SignInService;

/** Adding a money server by address, by suggestion and by a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class AddServerTest {
    /**
     * The text of the sign-in page; waiting for it shows that a server was accepted and opened.
     */
    private static final String SIGN_IN = "Sign in with Authelia";
    private MoneyServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.newProcess();
        server = TestHost.server();
    }

    @After
    public void tearDown() {
        TestHost.newProcess();
        // addBySuggestion maps a host name onto the server; clearing the mapping keeps it from
        // reaching later tests.
        HostNames.clear();
        server.stop();
    }

    @Test
    public void addByAddressKeepsItAfterRestart() throws Exception {
        ActivityController<MainActivity> controller = TestHost.launch();
        MainActivity activity = controller.get();
        // An ftp address is refused with a message, and the list stays empty.
        activity.welcomeHolder.input.setText("ftp://money.example.org");
        TestHost.click(activity, "Continue");
        TestHost.await(activity, "That isn't an address LibreMoney can open.", 2000);
        assertTrue(activity.servers.getServers().servers.isEmpty());

        // The path and query are dropped: origin + "/ledgers?x=1" is kept as the bare origin, as
        // the assertion below checks.
        activity.welcomeHolder.input.setText(server.origin() + "/ledgers?x=1");
        TestHost.click(activity, "Continue");
        TestHost.await(activity, SIGN_IN, 10000);
        assertEquals(server.origin(), activity.currentServer.origin);

        // The full teardown and relaunch make the new activity read its server only from what was
        // saved.
        controller.pause().stop().destroy();
        MainActivity again = TestHost.launch().get();
        TestHost.await(again, SIGN_IN, 10000);
        assertEquals(1, again.servers.getServers().servers.size());
        assertEquals(server.origin(), again.currentServer.origin);
    }

    @Test
    public void unreachableServerIsNotSaved() throws Exception {
        // The origin is read before the server stops, so the address points at a closed server.
        // The error names that address, and nothing is saved.
        String origin = server.origin();
        server.stop();
        MainActivity activity = TestHost.launch().get();
        activity.welcomeHolder.input.setText(origin);
        TestHost.click(activity, "Continue");
        TestHost.await(activity, "Couldn't reach " + origin + ".", 10000);
        assertTrue(activity.servers.getServers().servers.isEmpty());
    }

    @Test
    public void addBySuggestion() throws Exception {
        // The manager app holds an account on pay.example.test; of the names guessed from it, only
        // money.example.test reaches a server (this stand-in, which offers the manager sign-in).
        server.manager = true;
        // The saved origin is this host name, not the server's own address, as the assertion on
        // saved.origin shows.
        HostNames.point("money.example.test", server.origin());
        SignInService signIn = new SignInService(server);
        ManagerApp manager = TestHost.installManagerApp().add(new ManagerApp.Account(signIn, "http://pay.example.test", "Family money", "Ana"));
        MainActivity activity = TestHost.launch().get();
        // The suggestion card shows the account holder and the account's label, joined by " · ",
        // and the next line taps it.
        TestHost.await(activity, "Uses your ZalvoTix app", 15000);
        TestHost.click(activity, "Ana · Family money");
        // It signs in with that account: the manager app asks the user once, who allows it.
        TestHost.allowInManagerApp(activity, manager, signIn.serverId);
        TestHost.awaitPage(activity);
        Server saved = (Server) activity.servers.getServers().servers.get(0);
        assertEquals("http://money.example.test", saved.origin);
        // A server added through the manager account is saved with SESSION sign-in.
        assertEquals(SignInMode.SESSION, saved.method);
        assertEquals(1, activity.servers.getServers().servers.size());
    }

    @Test
    public void aTypedServerWithNoManagerAccountGetsThePlainSignIn() throws Exception {
        // The same manager account exists here, but the address is typed; the plain sign-in page
        // shows with no "Continue as" offer.
        server.manager = true;
        TestHost.installManagerApp().add(new ManagerApp.Account(new SignInService(server), "http://pay.example.test", "Family money", "Ana"));
        MainActivity activity = TestHost.launch().get();
        activity.welcomeHolder.input.setText(server.origin());
        TestHost.click(activity, "Continue");
        TestHost.await(activity, SIGN_IN, 10000);
        assertFalse(TestHost.text(activity).contains("Continue as"));
    }

    @Test
    public void addByScannedCode() throws Exception {
        MainActivity activity = TestHost.launch().get();
        // The scanner is set to return the server's origin as the scanned code.
        ScannerDevice.show(server.origin());
        TestHost.click(activity, "Scan a code");
        // The scan first asks for CAMERA. The test grants it and passes result 0, which is
        // PERMISSION_GRANTED, the way the platform would.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", ask.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {0});
        TestHost.await(activity, SIGN_IN, 10000);
        assertEquals(server.origin(), activity.currentServer.origin);
    }
}
