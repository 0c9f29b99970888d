/*
 * Drives a signed-in server's WebView page through its bridges under Robolectric. Each test opens
 * the app signed in against a fresh MoneyServer, then calls WebBridge, JsBridge (through
 * TestHost.bridge and TestHost.files) or the fingerprint channel the way the page would. It then
 * checks the activity's fields, the screen text and the Robolectric shadows. Static state shared
 * between tests is reset both before and after each test, so one test's leftovers cannot change
 * another's result: the process set up by TestHost.newProcess, the print job list and
 * p_2.Sensor.next. The nested Chooser and ChooserResult act as the page's file input and the
 * engine's reading of the chooser result for the upload test.
 */
package org.zalvotix.libremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalvotix.libremoney.TestHost.bridge;
import static org.zalvotix.libremoney.TestHost.files;
import static org.zalvotix.libremoney.TestHost.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.biometric.p_2;
import androidx.webkit.WebViewCompat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.zalvotix.stub.MoneyServer;

import app.bridge.PendingCall;
import app.request.PendingRequest;
import app.ui.BarState;
import app.ui.JsBridge;
import app.ui.MainActions;
import app.ui.PrefsStore;
import app.ui.ProfileCookies;
import app.ui.Server;
import app.ui.WebBridge;
import kotlin.Unit;

/**
 * A signed-in server's page in its WebView, the page's bridge calls, and the fingerprint
 * unlock. A WebView runs no page script here: the tests call the bridge as the page would. The
 * phone's WebView engine (printing, file-chooser results) and the print service are devices: the
 * shadows below stand in for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestHost.PageEngine.class, TestHost.PrintService.class, ServerPageTest.ChooserResult.class})
public class ServerPageTest {
    // Started fresh in setUp and stopped in tearDown; every test signs in against this one server.
    private MoneyServer server;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh install in a new process.
        TestHost.newProcess();
        server = TestHost.server();
        // PrintService.jobs is static, so it must be emptied here or the print test would count
        // jobs from earlier tests.
        TestHost.PrintService.jobs.clear();
        // p_2.Sensor.next is static; nulling it keeps an answer queued by one test from deciding a
        // prompt in the next.
        p_2.Sensor.next = null;
    }

    @After
    public void tearDown() {
        // Resetting after the test as well as before leaves no app state behind for whichever test
        // class runs next.
        TestHost.newProcess();
        server.stop();
        p_2.Sensor.next = null;
    }

    @Test
    public void signedInServerOpensInItsWebViewWithItsCookieProfile() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        WebView view = activity.currentWebView;
        assertEquals(server.origin(), shadowOf(view).getLastLoadedUrl());
        Server saved = new PrefsStore(activity, 2).getServers().findSelected();
        // The store name must match ProfileCookies.PROFILE_PATTERN; passing it as the message
        // shows the offending name when it does not.
        assertTrue(saved.store, ProfileCookies.PROFILE_PATTERN.matches(saved.store));
        // The WebView's profile carries the server's store name, and the next line checks its
        // cookie manager differs from the default one, so cookies are kept per server.
        assertEquals(saved.store, WebViewCompat.getProfileName(view));
        assertNotSame(CookieManager.getInstance(), ProfileCookies.instance.cookieManagerFor(saved));
        assertTrue(shadowOf(view).getJavascriptInterface("LibreMoneyFiles") instanceof JsBridge);
        assertTrue(shadowOf(view).getJavascriptInterface("LibreMoney") instanceof WebBridge);
    }

    @Test
    public void stateShowsTheCurrentLedgerAndBackGoesToTheLedgers() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        WebView view = activity.currentWebView;
        // The third ledger has no id, and the count asserted below is 2, so entries without an id
        // are dropped; "current" set to l2 is why "Trip" must show.
        bridge(activity).state("{\"page\":\"ledger\",\"current\":\"l2\",\"canCreate\":true,"
                + "\"ledgers\":[{\"id\":\"l1\",\"title\":\"Household\"},{\"id\":\"l2\",\"title\":\"Trip\",\"role\":\"owner\"},{\"title\":\"no id\"}]}");
        // barStates is keyed by server id, so this reads the bar of the server that is open now.
        BarState state = (BarState) activity.barStates.get(activity.currentServer.id);
        assertEquals(2, state.ledgers.size());
        assertTrue(TestHost.text(activity).contains("Trip"));
        // Back on a ledger page does not leave the server: mode stays MODE_SERVER and the host
        // instead asks the page to go to its ledgers by evaluating libreMoneyHost.toLedgers().
        activity.onBackPressed();
        assertEquals(MainActivity.MODE_SERVER, MainActivity.mode);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("libreMoneyHost.toLedgers()"));
    }

    @Test
    public void doneRunsThePendingCallOnceAndAckMarksTheRequest() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        // A one-element array, so the lambda below can count its runs.
        int[] runs = {0};
        activity.pendingCall = new PendingCall(7, () -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        WebBridge bridge = bridge(activity);
        // "8" names another call and "7a" is not the id 7, so neither may run the pending call;
        // the second done("7") below checks the call runs only once.
        bridge.done("8", "ok");
        bridge.done("7a", "ok");
        assertEquals(0, runs[0]);
        bridge.done("7", "ok");
        bridge.done("7", "ok");
        assertEquals(1, runs[0]);
        // A reply with no result runs its pending call once too; ack marks only its own request done.
        activity.pendingCall = new PendingCall(9, () -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        // A null result still counts as the reply to call 9, so the count rises from 1 to 2.
        bridge.done("9", null);
        assertEquals(2, runs[0]);
        // ack must match the request's id exactly: ack("5") leaves request 4 open, ack("4") closes
        // it.
        activity.pendingRequest = new PendingRequest(4);
        bridge.ack("5");
        assertFalse(activity.pendingRequest.done);
        bridge.ack("4");
        assertTrue(activity.pendingRequest.done);
    }

    @Test
    public void reloadReloadsThePageAndChangeServerOnTheUnreachableSheetShowsTheList() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        WebView view = activity.currentWebView;
        new MainActions(activity, 19).invoke();
        // The reload action is not run at once; waiting 500 ms lets it happen before the reload
        // count is read.
        TestHost.settle(500);
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // Two failed main-frame loads: the first retries from the cache, the second shows the sheet.
        TestHost.pageFails(view);
        TestHost.pageFails(view);
        assertTrue(TestHost.text(activity).contains("Can't reach LibreMoney"));
        // The sheet's "Change server" button switches the static mode to the server list.
        TestHost.click(activity, "Change server");
        assertEquals(MainActivity.MODE_SERVERS, MainActivity.mode);
    }

    @Test
    public void saveWritesThePageFileWhereTheUserChose() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        // The page hands over file contents as Base64 without line breaks; the bytes written below
        // must equal the decoded original.
        String data = Base64.encodeToString("ledger,1,2\n".getBytes("UTF-8"), Base64.NO_WRAP);
        // The suggested name "a/b?.csv" comes back as "a_b_.csv": the slash and the question mark
        // are each replaced by an underscore.
        files(activity).save("a/b?.csv", "text/csv", data);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.intent.getAction());
        assertEquals("a_b_.csv", asked.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("text/csv", asked.intent.getType());
        Uri chosen = Uri.parse("content://documents/ledger.csv");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Registering an output stream for the chosen Uri lets the test read exactly what the app
        // writes to the document.
        shadowOf(activity.getContentResolver()).registerOutputStream(chosen, written);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals("ledger,1,2\n", written.toString("UTF-8"));
        // pendingSave is null after the write, so the save is finished and nothing is left waiting
        // for another result.
        assertNull(activity.pendingSave);
    }

    @Test
    public void printSendsThePageToThePrintService() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        files(activity).print();
        // The print job is posted; 50 ms lets it reach the PrintService shadow, which records the
        // job name "LibreMoney".
        TestHost.settle(50);
        assertEquals(1, TestHost.PrintService.jobs.size());
        assertEquals("LibreMoney", TestHost.PrintService.jobs.get(0));
    }

    @Test
    public void uploadHandsTheChosenFileToThePage() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        WebView view = activity.currentWebView;
        List<Object> answers = new ArrayList<>();
        // Every value the app hands back to the page's file input is collected in answers.
        ValueCallback<Uri[]> page = answers::add;
        // Returning true means the app took over the chooser and owes the callback an answer.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, page, new Chooser()));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Uri chosen = Uri.parse("content://documents/receipt.pdf");
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        // Exactly one answer arrives, holding the chosen Uri, and filePathCallback is cleared, so
        // the callback cannot be answered twice.
        assertEquals(1, answers.size());
        assertEquals(chosen, ((Uri[]) answers.get(0))[0]);
        assertNull(activity.filePathCallback);
    }

    @Test
    public void aSealedSecretComesBackOnlyAfterThePrompt() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        WebView view = activity.currentWebView;
        // Before anything is sealed, the sensor reports available but not enrolled.
        JSONObject available = fingerprint(view, "{\"id\":1,\"op\":\"available\"}");
        assertTrue(available.getBoolean("available"));
        assertFalse(available.getBoolean("enrolled"));

        // The seal itself needs a prompt; queuing success lets it finish, after which "enrolled"
        // turns true.
        p_2.Sensor.next = p_2.Answer.SUCCEED;
        JSONObject sealed = fingerprint(view, "{\"id\":2,\"op\":\"seal\",\"secret\":\"correct horse\"}");
        assertTrue(sealed.toString(), sealed.getBoolean("ok"));
        assertTrue(fingerprint(view, "{\"id\":3,\"op\":\"available\"}").getBoolean("enrolled"));

        // Nobody touches the sensor: the prompt stays open and nothing comes back.
        List<String> page = new ArrayList<>();
        // Posting directly with page::add, instead of through the helper, lets the test see that
        // no reply arrives while the prompt is left unanswered.
        assertTrue(WebViewCompat.post(view, "LibreMoneyFingerprint", "{\"id\":4,\"op\":\"unlock\"}", page::add));
        TestHost.settle(50);
        assertTrue(page.isEmpty());
        assertEquals("Unlock LibreMoney", p_2.Sensor.lastPrompt.title.toString());

        p_2.Sensor.next = p_2.Answer.SUCCEED;
        JSONObject unlocked = fingerprint(view, "{\"id\":5,\"op\":\"unlock\"}");
        // The reply carries id 5, the request that got a successful prompt, not the still-open
        // request 4.
        assertEquals(5, unlocked.getInt("id"));
        assertEquals("correct horse", unlocked.getString("secret"));
    }

    @Test
    public void aCancelledPromptGivesNoSecret() throws Exception {
        MainActivity activity = TestHost.openSignedIn(server);
        WebView view = activity.currentWebView;
        p_2.Sensor.next = p_2.Answer.SUCCEED;
        assertTrue(fingerprint(view, "{\"id\":1,\"op\":\"seal\",\"secret\":\"s3cret\"}").getBoolean("ok"));
        // With the prompt cancelled, the reply has ok false and error "cancelled", and holds no
        // "secret" key at all.
        p_2.Sensor.next = p_2.Answer.CANCEL;
        JSONObject answer = fingerprint(view, "{\"id\":2,\"op\":\"unlock\"}");
        assertFalse(answer.getBoolean("ok"));
        assertEquals("cancelled", answer.getString("error"));
        assertFalse(answer.has("secret"));
    }

    // ---- the host's part ----


    /** The page's file input: one file of any type. */
    static final class Chooser extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"*/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * The intent the app starts is checked by the test for ACTION_GET_CONTENT.
         */
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"); }
    }

    /** The WebView engine's reading of a file chooser's result (FileChooserParams.parseResult). */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ChooserResult {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return null;
            return new Uri[]{data.getData()};
        }
    }
}
