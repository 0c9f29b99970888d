/*
 * Tests signing in end to end against a MoneyServer with a SignInService on top: through the
 * browser, the server's own page and the manager app, as well as refused answers, stale pending
 * sign-ins, restarts, session refresh and sign-out. The helpers build on each other. addServer
 * launches the app and submits the server's address, signInWithBrowser follows on until
 * MODE_SERVER, and restart tears down the controller and clears ClientHolder.clientInstance to act
 * as a new process. Checks read the saved Server from the activity's list and the tokens through a
 * new TokenStore, so they see only what was kept, together with the session counts SignInService
 * keeps.
 */
package org.zalvotix.libremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.session.TokenStore;
import app.ui.ClientHolder;
import app.ui.PendingAuth;
import app.ui.Server;
import app.ui.SignInMode;
import app.ui.Tokens;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.zalvotix.stub.ManagerApp;
import org.zalvotix.stub.MoneyServer;
import org.zalvotix.stub.SignInService;

/** Signing in through the browser and the manager app, keeping the session, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private MoneyServer server;
    private SignInService signIn;
    /**
     * Held so restart can pause, stop and destroy the same activity before launching a new one.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh install in a new process.
        TestHost.newProcess();
        server = TestHost.server();
        signIn = new SignInService(server);
    }

    @After
    public void tearDown() {
        TestHost.newProcess();
        server.stop();
    }

    /** Starts the app, types the stand-in's address and presses Continue; the sign-in options show. */
    private MainActivity addServer(String option) throws Exception {
        controller = TestHost.launch();
        MainActivity activity = controller.get();
        activity.welcomeHolder.input.setText(server.origin());
        TestHost.click(activity, "Continue");
        // Waits up to 10 s for the given sign-in option to appear after Continue.
        TestHost.await(activity, option, 10000);
        return activity;
    }

    /** Adds the stand-in and signs in through the browser; the server's page opens. */
    private MainActivity signInWithBrowser() throws Exception {
        MainActivity activity = addServer("Sign in with Authelia");
        TestHost.click(activity, "Sign in with Authelia");
        String link = TestHost.browse(activity);
        assertTrue(link, link.startsWith("libremoney://signin?code="));
        until(() -> MainActivity.mode == MainActivity.MODE_SERVER);
        return activity;
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s; the final assert makes a timeout fail with "timed
        // out" instead of passing silently.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) TestHost.settle(50);
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Server saved(MainActivity activity) {
        // Each test adds only one server, so the first entry is it.
        return (Server) activity.servers.getServers().servers.get(0);
    }

    /** The tokens kept on the phone for the server (read from the sealed store, as after a restart). */
    private static Tokens stored(MainActivity activity) {
        // A new TokenStore reads what was kept rather than what is in memory, so null here means
        // no tokens were saved.
        return new TokenStore(activity).load(saved(activity).id);
    }

    /** The app ends and starts again: a new process (no keeper in memory), a new MainActivity. */
    private MainActivity restart() throws Exception {
        controller.pause().stop().destroy();
        // The client is held statically; clearing it drops what a real new process would lose.
        ClientHolder.clientInstance = null;
        controller = TestHost.launch();
        return controller.get();
    }

    @Test
    public void browserSignInOpensTheServer() throws Exception {
        MainActivity activity = signInWithBrowser();
        assertEquals(SignInMode.SESSION, saved(activity).method);
        Tokens tokens = stored(activity);
        assertNotNull(tokens);
        assertTrue(signIn.isValidAccess(tokens.accessToken));
        // A finished sign-in leaves no pending sign-in behind.
        assertNull(activity.prefs.getPendingAuth());
    }

    @Test
    public void theServersOwnPageSignsInInsideTheApp() throws Exception {
        MainActivity activity = addServer("Sign in with Authelia");
        TestHost.click(activity, "Other ways");
        TestHost.click(activity, "Use the server's page");
        // The server's own page keeps the WEB method, opens inside the app's WebView and starts no
        // other activity.
        assertEquals(SignInMode.WEB, saved(activity).method);
        TestHost.awaitPage(activity);
        assertEquals(server.origin(), shadowOf(activity.currentWebView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After a restart the page opens again, and the list says how the server signs in.
        activity = restart();
        TestHost.awaitPage(activity);
        assertEquals(server.origin(), shadowOf(activity.currentWebView).getLastLoadedUrl());
        MainActivity.showServers(activity);
        assertTrue(TestHost.text(activity).contains("Signs in on its own page"));
    }

    @Test
    public void managerAppSignInAfterApproval() throws Exception {
        server.manager = true;
        ManagerApp manager = TestHost.installManagerApp();
        manager.add(new ManagerApp.Account(signIn, server.origin(), "Home", "Ana"));
        MainActivity activity = addServer("Continue as Ana on Home");
        TestHost.click(activity, "Continue as Ana on Home");
        // The manager app asks the user first: its approval screen opens, and the user allows.
        TestHost.allowInManagerApp(activity, manager, signIn.serverId);
        until(() -> MainActivity.mode == MainActivity.MODE_SERVER);
        assertEquals(SignInMode.SESSION, saved(activity).method);
        assertTrue(signIn.isValidAccess(stored(activity).accessToken));
    }

    @Test
    public void refusedCodeSignsNothingIn() throws Exception {
        MainActivity activity = addServer("Sign in with Authelia");
        TestHost.click(activity, "Sign in with Authelia");
        String link = TestHost.follow(activity);
        // An answer for another sign-in (its state isn't the pending one's) is refused by the app.
        TestHost.deliver(activity, link.replaceFirst("state=[^&]+", "state=other"));
        until(() -> TestHost.dialogText().contains("That sign-in didn't work. Please try again."));
        TestHost.clickInDialog("OK");
        // A code the server never gave for this challenge is refused at /api/app/token.
        TestHost.deliver(activity, link.replaceFirst("code=[^&]+", "code=not-a-code"));
        until(() -> TestHost.dialogText().contains("That sign-in didn't work. Please try again."));
        // After both refusals nothing was signed in: method UNSET, no tokens, no sessions on the
        // server.
        assertEquals(SignInMode.UNSET, saved(activity).method);
        assertNull(stored(activity));
        assertEquals(0, signIn.sessionCount());
        // The refusals left the pending sign-in as it was: the real answer still signs in.
        TestHost.clickInDialog("OK");
        TestHost.deliver(activity, link);
        until(() -> MainActivity.mode == MainActivity.MODE_SERVER);
        assertEquals(1, signIn.sessionCount());
    }

    @Test
    public void stuckBrowserSignInStartsAgain() throws Exception {
        MainActivity activity = addServer("Sign in with Authelia");
        TestHost.click(activity, "Sign in with Authelia");
        TestHost.follow(activity);
        // The browser never came back, and the app is opened again three minutes later.
        PendingAuth p = activity.prefs.getPendingAuth();
        // Only the start time changes, 180_000 ms (three minutes) earlier, so after the restart
        // the app treats the sign-in as stuck and offers "Start again".
        activity.prefs.savePending(new PendingAuth(p.serverId, p.verifier, p.state, p.startedMs - 180_000L));
        activity = restart();
        TestHost.await(activity, "Start again", 10000);
        TestHost.click(activity, "Start again");
        // Starting again makes a new pending sign-in with a new state.
        assertNotEquals(p.state, activity.prefs.getPendingAuth().state);
        TestHost.browse(activity);
        until(() -> MainActivity.mode == MainActivity.MODE_SERVER);
        assertNotNull(stored(activity));
    }

    @Test
    public void restartRestoresAndRefreshesTheSession() throws Exception {
        signIn.accessLifetime = 30; // due at once: the next use refreshes it
        MainActivity activity = signInWithBrowser();
        Tokens first = stored(activity);
        activity = restart();
        MainActivity restarted = activity;
        // A final copy for the lambda, which needs the page's WebView as well as the mode before
        // reading tokens.
        until(() -> MainActivity.mode == MainActivity.MODE_SERVER && restarted.currentWebView != null);
        assertEquals(saved(activity).id, activity.currentServer.id);
        Tokens refreshed = stored(activity);
        assertNotEquals(first.accessToken, refreshed.accessToken);
        // A refresh changes the access token but keeps the session id, and the old access token is
        // no longer accepted.
        assertEquals(first.sessionId, refreshed.sessionId);
        assertTrue(signIn.isValidAccess(refreshed.accessToken));
        assertFalse(signIn.isValidAccess(first.accessToken));
    }

    @Test
    public void sessionEndedOnTheServerSignsOut() throws Exception {
        signIn.accessLifetime = 30;
        MainActivity activity = signInWithBrowser();
        signIn.endSessions();
        // The user leaves the app and comes back: the due refresh is refused.
        controller.pause().resume();
        TestHost.await(activity, "You were signed out. Sign in again to carry on.", 10000);
        assertNull(stored(activity));
    }

    @Test
    public void signOutForgetsTheSession() throws Exception {
        server.manager = true;
        ManagerApp manager = TestHost.installManagerApp();
        manager.add(new ManagerApp.Account(signIn, server.origin(), "Home", "Ana"));
        // Approving beforehand means no approval screen opens during this sign-in.
        manager.approve(signIn.serverId);
        MainActivity activity = addServer("Continue as Ana on Home");
        TestHost.click(activity, "Continue as Ana on Home");
        until(() -> MainActivity.mode == MainActivity.MODE_SERVER);
        MainActivity.showServers(activity);
        TestHost.click(activity, "Sign out");
        TestHost.clickInDialog("Sign out");
        // Back to the sign-in options, and it stays there: the manager app's sign-in waits to be chosen.
        TestHost.await(activity, "Continue as Ana on Home", 10000);
        // After a pause the mode is still MODE_SIGN_IN: the manager app's sign-in does not start
        // on its own.
        TestHost.settle(300);
        assertEquals(MainActivity.MODE_SIGN_IN, MainActivity.mode);
        assertEquals(SignInMode.UNSET, saved(activity).method);
        MainActivity signedOut = activity;
        // Polled, since the stored tokens may be removed after the dialog closes; a restart must
        // still find none.
        until(() -> stored(signedOut) == null);
        activity = restart();
        TestHost.await(activity, "Continue as Ana on Home", 10000);
        assertNull(stored(activity));
    }
}
