/*
 * Tests the saved-server list screen. Test servers are started and saved the way the app saves
 * them, the app is launched on the selected one, and Back leads to the list. There the tests
 * switch, reorder by drag and by menu, and remove servers. Results are checked through PrefsStore
 * and through the screen's text, the order being read from where each host appears. Most tests
 * restart the activity to show the change was saved. The removal test also checks that the
 * server's push registration, session, prefs and WebView profile go with it.
 */
package org.zalvotix.libremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalvotix.libremoney.TestHost.card;
import static org.zalvotix.libremoney.TestHost.described;
import static org.zalvotix.libremoney.TestHost.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.zalvotix.stub.LedgerShares;
import org.zalvotix.stub.MoneyServer;

import app.ui.ClientHolder;
import app.ui.ClosureLambda;
import app.ui.PrefsStore;
import app.ui.ProfileCookies;
import app.ui.PushUi;
import app.ui.Server;
import app.ui.SignInMode;
import app.ui.Tokens;
import app.webprofiles.ProfileStore;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

/**
 * The list of saved servers. Three servers (each its own money-server stand-in) are saved
 * as the app saves them (ServerList, PrefsStore); the app starts on the selected one, Back shows the
 * list, and the user switches, reorders and removes there; each result is checked after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    /**
     * Every server a test starts is kept here so stopServers can stop them all.
     */
    private final List<MoneyServer> stands = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @After
    public void stopServers() {
        // The process is ended before the servers stop, so nothing in it keeps using them.
        TestHost.newProcess();
        for (MoneyServer s : stands) s.stop();
    }

    /** Three stand-ins, saved in this order with this sign-in mode; the first is selected. */
    private List<Server> saveThree(SignInMode method) throws Exception {
        stands.add(TestHost.server());
        stands.add(new MoneyServer().start(0));
        stands.add(new MoneyServer().start(0));
        // The returned Servers come in saved order, and the first is the selected one.
        return TestHost.saveServers(method, stands);
    }

    /** Starts the app (it opens the selected server) and goes Back to the list. */
    private static MainActivity startAtList(ActivityController<MainActivity> controller) throws Exception {
        MainActivity activity = controller.get();
        // Waits up to 5 s for the selected server's page, then checks the static MainActivity.mode
        // is the server view before going Back.
        long end = System.currentTimeMillis() + 5000;
        while (activity.currentWebView == null && System.currentTimeMillis() < end) TestHost.settle(50);
        assertEquals(MainActivity.MODE_SERVER, MainActivity.mode);
        activity.onBackPressed();
        TestHost.settle(100);
        assertEquals(MainActivity.MODE_SERVERS, MainActivity.mode);
        return activity;
    }

    private static ActivityController<MainActivity> restart(ActivityController<MainActivity> old) throws Exception {
        // Full teardown first, so the relaunched activity knows only what was saved.
        old.pause().stop().destroy();
        return TestHost.launch();
    }

    private List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (Object s : new PrefsStore(app, 2).getServers().servers) ids.add(((Server) s).id);
        return ids;
    }

    private static List<String> ids(Server... servers) {
        List<String> ids = new ArrayList<>();
        for (Server s : servers) ids.add(s.id);
        return ids;
    }

    /** The hosts in the order the list screen shows them. */
    private static List<String> shownHosts(MainActivity activity, List<Server> servers) {
        String text = TestHost.text(activity);
        List<Server> shown = new ArrayList<>(servers);
        // A host counts as shown only when it is followed by a line break, so a host that is the
        // start of a longer one is not matched.
        shown.removeIf(s -> !text.contains(s.getHost() + "\n"));
        // Sorted by where each host first appears in the screen text: with "b\na\n" shown, the
        // result is [b, a].
        shown.sort((x, y) -> text.indexOf(x.getHost() + "\n") - text.indexOf(y.getHost() + "\n"));
        List<String> hosts = new ArrayList<>();
        for (Server s : shown) hosts.add(s.getHost());
        return hosts;
    }

    @Test
    public void switchesToAnotherServerAndKeepsItAfterRestart() throws Exception {
        List<Server> s = saveThree(SignInMode.WEB);
        ActivityController<MainActivity> controller = TestHost.launch();
        // The first saved server opens at launch.
        assertEquals(s.get(0).id, controller.get().currentServer.id);
        MainActivity activity = startAtList(controller);
        assertEquals(List.of(s.get(0).getHost(), s.get(1).getHost(), s.get(2).getHost()), shownHosts(activity, s));

        TestHost.click(activity, s.get(1).getHost());
        assertEquals(MainActivity.MODE_SERVER, MainActivity.mode);
        assertEquals(s.get(1).id, activity.currentServer.id);
        // Tapping a card loads that server's origin and saves it as the selected one, which the
        // restart then keeps.
        assertEquals(s.get(1).origin, shadowOf(activity.currentWebView).getLastLoadedUrl());
        assertEquals(s.get(1).id, new PrefsStore(app, 2).getServers().selectedId);

        controller = restart(controller);
        assertEquals(MainActivity.MODE_SERVER, MainActivity.mode);
        assertEquals(s.get(1).id, controller.get().currentServer.id);
    }

    @Test
    public void reordersByDragAndByMenuAndKeepsTheOrderAfterRestart() throws Exception {
        List<Server> s = saveThree(SignInMode.WEB);
        Server a = s.get(0), b = s.get(1), c = s.get(2);
        ActivityController<MainActivity> controller = TestHost.launch();
        MainActivity activity = startAtList(controller);

        // Drag a's handle down past b: the cards swap and the new order is saved.
        View cardA = card(activity, a);
        View handleA = described(cardA, "Move " + a.getHost());
        // One step is b's card height plus 10 dp in pixels; a 200 px card at density 2 gives 220.
        // The check below shows the cards were laid out.
        int step = card(activity, b).getHeight() + (int) (10 * activity.getResources().getDisplayMetrics().density);
        assertTrue("cards not laid out", step > 100);
        touch(handleA, MotionEvent.ACTION_DOWN, 100f);
        // A quarter step first, then the full step, moves a's handle past b.
        touch(handleA, MotionEvent.ACTION_MOVE, 100f + step / 4f);
        touch(handleA, MotionEvent.ACTION_MOVE, 100f + step);
        touch(handleA, MotionEvent.ACTION_UP, 100f + step);
        TestHost.settle(200);
        // After release the card's offset is back to 0 within half a pixel, and the swap is in the
        // saved order.
        assertEquals(0f, cardA.getTranslationY(), 0.5f);
        assertEquals(ids(b, a, c), savedIds());

        // A tap on c's handle opens its menu; "Move up" puts it before a.
        View handleC = described(card(activity, c), "Move " + c.getHost());
        // Down and up at the same point is a tap, which opens the handle's menu. Item 1 moves the
        // card up; item 2, moving down, is disabled for the last card.
        touch(handleC, MotionEvent.ACTION_DOWN, 300f);
        touch(handleC, MotionEvent.ACTION_UP, 300f);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no menu after a tap on the handle", menu);
        assertTrue(menu.getMenu().findItem(1).isEnabled());
        assertFalse("the last card can't move down", menu.getMenu().findItem(2).isEnabled());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        TestHost.settle(100);
        assertEquals(ids(b, c, a), savedIds());
        // Reordering does not change which server is selected.
        assertEquals(a.id, new PrefsStore(app, 2).getServers().selectedId);

        // Drag b past c, then the finger back beside where it went down: still a drag, so no menu and the swap is saved.
        View handleB = described(card(activity, b), "Move " + b.getHost());
        touch(handleB, MotionEvent.ACTION_DOWN, 100f);
        touch(handleB, MotionEvent.ACTION_MOVE, 100f + step / 4f);
        touch(handleB, MotionEvent.ACTION_MOVE, 100f + step);
        // The finger returns to 1 px from where it went down; since it moved a full step before,
        // this is still a drag.
        touch(handleB, MotionEvent.ACTION_MOVE, 101f);
        touch(handleB, MotionEvent.ACTION_UP, 101f);
        TestHost.settle(200);
        // The popup is the same object as before, so the drag opened no new menu.
        assertEquals(menu, ShadowPopupMenu.getLatestPopupMenu());
        assertEquals(ids(c, b, a), savedIds());

        controller = restart(controller);
        activity = startAtList(controller);
        assertEquals(List.of(c.getHost(), b.getHost(), a.getHost()), shownHosts(activity, s));
    }

    @Test
    public void movesTheOldSingleServerKeyOverOnce() throws Exception {
        stands.add(TestHost.server());
        String origin = stands.get(0).origin();
        // What an older version kept: one address under "server".
        SharedPreferences p = app.getSharedPreferences("libremoney", 0);
        // The old single "server" key, with a path, is moved into a one-server list: bare origin,
        // WEB sign-in, and the key removed.
        p.edit().putString("server", origin + "/ledgers").commit();
        ActivityController<MainActivity> controller = TestHost.launch();
        assertEquals(origin, controller.get().currentServer.origin);
        assertEquals(SignInMode.WEB, controller.get().currentServer.method);
        assertFalse(p.contains("server"));
        List<String> migrated = savedIds();
        assertEquals(1, migrated.size());

        controller = restart(controller);
        // After a restart the id is unchanged, so the move ran only once.
        assertEquals(migrated, savedIds());
        assertEquals(migrated.get(0), controller.get().currentServer.id);
    }

    @Test
    public void removesAServerWithItsPushSessionProfileAndPrefs() throws Exception {
        // SESSION sign-in, so each server gets tokens and a push registration to remove.
        List<Server> s = saveThree(SignInMode.SESSION);
        // b gets a WebView profile of its own, as ClosureLambda 4 names it, and its page's cookie store.
        PrefsStore prefs = new PrefsStore(app, 2);
        prefs.saveServers(prefs.getServers().replaceById(s.get(1).id, new ClosureLambda(4, "0a1b2c3d4e5f")));
        s = (List<Server>) prefs.getServers().servers;
        Server a = s.get(0), b = s.get(1), c = s.get(2);
        String profile = b.store;
        // b's WebView profile name, checked later to be deleted.
        assertEquals("lm_0a1b2c3d4e5f", profile);
        ProfileCookies.instance.cookieManagerFor(b);
        // Each is signed in (the keeper keeps its tokens) and has been given the app's push endpoint
        // (kept under "endpoint" as the distributor's answer leaves it) through PushUi.
        List<LedgerShares> shares = new ArrayList<>();
        // A distributor endpoint stored in advance, which registerPushEndpoint passes to each
        // server.
        app.getSharedPreferences("libremoney", 0).edit().putString("endpoint", "http://127.0.0.1:9/up/ana").commit();
        for (int i = 0; i < 3; i++) {
            LedgerShares share = new LedgerShares(stands.get(i));
            shares.add(share);
            long now = System.currentTimeMillis();
            // Access tokens expire in 600,000 ms (ten minutes) and refresh tokens in 3,600,000 ms
            // (one hour).
            ClientHolder.instance.getClient(app).track(s.get(i), new Tokens(share.signIn("ana"), now + 600_000, "r" + i, now + 3_600_000, "ana", "s" + i));
            PushUi.registerPushEndpoint(app, s.get(i));
            assertNotNull(share.endpointOf("ana"));
        }
        SharedPreferences p = app.getSharedPreferences("libremoney", 0);
        assertTrue(p.contains("server_pushes:" + b.getStoreKey()));

        ActivityController<MainActivity> controller = TestHost.launch();
        MainActivity activity = startAtList(controller);
        TestHost.askToRemove(activity, b);
        TestHost.clickInDialog("Remove");

        long end = System.currentTimeMillis() + 10_000;
        // Removal finishes in the background; polls every 100 ms for up to 10 s until b's server
        // has dropped the endpoint and the client holds no tokens for b.
        while ((shares.get(1).endpointOf("ana") != null || ClientHolder.instance.getClient(app).tokensFor(b) != null)
                && System.currentTimeMillis() < end) {
            TestHost.settle(100);
        }
        assertNull("the server still pushes to the app", shares.get(1).endpointOf("ana"));
        assertNull("the session is kept", ClientHolder.instance.getClient(app).tokensFor(b));
        // Each per-server pref is the prefix plus the store key; only b's entries go, and a's and
        // c's stay.
        for (String prefix : new String[]{"sent:", "sent_at:", "server_pushes:", "server_addresses:"}) {
            assertFalse(prefix, p.contains(prefix + b.getStoreKey()));
            assertTrue(prefix, p.contains(prefix + a.getStoreKey()));
            assertTrue(prefix, p.contains(prefix + c.getStoreKey()));
        }
        // b's WebView profile has been deleted as well.
        assertFalse(((ProfileStoreBoundaryInterface) ProfileStore.getInstance().boundary).getAllProfileNames().contains(profile));
        // a's session and c's push registration are untouched by removing b.
        assertNotNull(ClientHolder.instance.getClient(app).tokensFor(a));
        assertNotNull(shares.get(2).endpointOf("ana"));
        assertEquals(MainActivity.MODE_SERVERS, MainActivity.mode);
        assertEquals(List.of(a.getHost(), c.getHost()), shownHosts(activity, s));

        // After a restart the list still holds only a and c, in that order.
        controller = restart(controller);
        activity = startAtList(controller);
        assertEquals(ids(a, c), savedIds());
        assertEquals(List.of(a.getHost(), c.getHost()), shownHosts(activity, s));

        // With the last two removed, the welcome screen shows.
        for (Server left : new Server[]{a, c}) {
            TestHost.askToRemove(activity, left);
            TestHost.clickInDialog("Remove");
        }
        // Once the list is empty the app shows the welcome screen.
        assertEquals(MainActivity.MODE_WELCOME, MainActivity.mode);
        assertTrue(savedIds().isEmpty());
    }
}
