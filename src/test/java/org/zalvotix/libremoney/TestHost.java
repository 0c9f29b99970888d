/*
 * Drives the app inside Robolectric the way a phone and its system would. It saves servers and
 * tokens as the app does, starts MainActivity, then runs the main looper in short settle() passes
 * and polls the screen text until an expected state shows or a timeout throws AssertionError.
 * Other helpers act for the outside parties: browser redirects, the manager app's provider and
 * approval, other distributor clients, the print service, package signatures and archive reads.
 * runServices() carries out the service starts and stops that Robolectric only records.
 * newProcess() must run before and after each test class, because the JVM and its statics outlive
 * each test's Application.
 */
package org.zalvotix.libremoney;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.zalvotix.stub.KeyStoreStandIn;
import org.zalvotix.stub.MoneyServer;

import app.ui.ClientHolder;
import app.ui.PrefsStore;
import app.ui.ServerList;
import app.ui.SignInMode;
import app.ui.Tokens;

/** The host's part for the tests and the start: keystore and money-server stand-ins, the app's screens. */
public final class TestHost {
    /**
     * Only static helpers, so no instance is ever made.
     */
    private TestHost() {}

    /** Installs the keystore stand-in and starts a money-server stand-in on 127.0.0.1. */
    public static MoneyServer server() throws Exception {
        KeyStoreStandIn.install();
        return new MoneyServer().start(0);
    }

    /** Starts MainActivity (and the Application the manifest names) and lets its first work run. */
    public static ActivityController<MainActivity> launch() throws InterruptedException {
        // setup() runs create, start, resume and visible, so the Application and the first layout
        // exist on return; settle(300) then handles what that start posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        return controller;
    }

    /** A server signed in the way the app keeps one (saved as SESSION, its tokens with the keeper), then the app started on its page. */
    public static MainActivity openSignedIn(MoneyServer server) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore prefs = new PrefsStore(app, 2);
        // The list is read back from prefs and extended, so servers saved earlier in the test stay
        // in it.
        ServerList list = ServerList.withServer(prefs.getServers(), server.origin(), SignInMode.SESSION, null, 4);
        prefs.saveServers(list);
        // Tokens are kept for the list's selected server before launch(), so the started app finds
        // the saved list and those tokens together.
        keepSession(list.findSelected());
        MainActivity activity = launch().get();
        awaitPage(activity);
        return activity;
    }

    /** The server's tokens with the keeper, as a sign-in leaves them. */
    public static void keepSession(app.ui.Server server) {
        // Both expiries count from now: the access token lasts 600_000 ms (10 minutes) and the
        // refresh token 86_400_000 ms (24 hours), so neither runs out during a test.
        long now = System.currentTimeMillis();
        ClientHolder.instance.getClient(RuntimeEnvironment.getApplication()).track(server, new Tokens("access-1", now + 600_000L, "refresh-1", now + 86_400_000L, "user-1", "session-1"));
    }

    /** Settles until the activity shows a server page in its WebView, or fails after 5 s. */
    public static void awaitPage(MainActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Waits for both, since callers go on to use currentWebView (bridge(), files(),
        // pageFails()).
        while (MainActivity.mode != MainActivity.MODE_SERVER || activity.currentWebView == null) {
            // The deadline is checked before each pass, and the failure carries the screen text to
            // show what was there instead.
            if (System.currentTimeMillis() > end) throw new AssertionError("no server page:\n" + text(activity));
            settle(50);
        }
    }

    /** These stand-ins saved as the app saves its servers, in this order with this sign-in mode; the first is selected. */
    @SuppressWarnings("unchecked")
    public static java.util.List<app.ui.Server> saveServers(SignInMode method, java.util.List<MoneyServer> stands) {
        // Unlike openSignedIn, this starts from an empty ServerList, so whatever prefs held before
        // is replaced.
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication(), 2);
        ServerList list = new ServerList();
        for (MoneyServer s : stands) list = ServerList.withServer(list, s.origin(), method, null, 4);
        // An empty stands list fails here, since get(0) has no server to select.
        prefs.saveServers(list.withSelected(((app.ui.Server) list.servers.get(0)).id));
        // Read back from prefs, so the returned servers are exactly what the app will load, ids
        // included.
        return (java.util.List<app.ui.Server>) prefs.getServers().servers;
    }

    /** Runs the main looper for a while, so background answers posted to it are handled. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each pass runs every task due on the main looper, then sleeps 20 ms so background
        // threads can post their answers; settle(300) makes about 15 passes, and settle(0) still
        // makes one.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A last idle() handles whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the screen shows this text, or fails after the timeout. */
    public static void await(MainActivity activity, String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The text is rebuilt on every pass, and a substring of any visible TextView or hint
        // anywhere in the window ends the wait.
        while (!text(activity).contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no \"" + text + "\" on screen:\n" + text(activity));
            settle(50);
        }
    }

    /** The text of every visible TextView of the activity's window (an empty field shows its hint). */
    public static String text(MainActivity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, even if its
        // children are VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence s = tv.getText();
            // An empty field shows its hint in brackets: an empty input hinted Address gives the
            // line [Address].
            if ((s == null || s.length() == 0) && tv.getHint() != null) s = "[" + tv.getHint() + "]";
            // Views with neither text nor hint add nothing; each text ends with a newline, giving
            // one line per TextView.
            if (s != null && s.length() > 0) out.append(s).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, which is the order the lines come out.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The clickable view that holds this text (the view itself or its nearest clickable parent). */
    public static View find(View view, String label) {
        // contentEquals compares the shown characters, so a styled label matches too, but only if
        // it is the whole text, not a part of it.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            // Climbs parents until one is clickable; if none is, the TextView itself is returned,
            // so click() still performs a click on it.
            return v != null ? v : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The first match in depth-first order wins, so with a label shown twice the
                // earlier one in the tree is used.
                View found = find(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        // null means no TextView under view shows exactly this label; unlike collect(), invisible
        // views are searched too.
        return null;
    }

    /**
     * The browser's part in a sign-in: loads the page that the app last opened, follows the
     * server's redirects and hands the libremoney:// link it ends at to MainActivity, as the system
     * would. Returns that link.
     */
    public static String browse(MainActivity activity) throws Exception {
        String link = follow(activity);
        deliver(activity, link);
        return link;
    }

    /** The browser loads the page that the app last opened and follows its redirects to the link it ends at. */
    public static String follow(MainActivity activity) throws Exception {
        // Takes the next recorded start from the activity's queue, so each call consumes one
        // opened page; a start without data fails.
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        if (opened == null || opened.getData() == null) throw new AssertionError("no page was opened in the browser");
        String url = opened.getDataString();
        for (int hops = 0; url.startsWith("http") && hops < 5; hops++) {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            // Redirects are taken by hand so every Location is seen, including the last one, whose
            // scheme HttpURLConnection could not open.
            http.setInstanceFollowRedirects(false);
            int status = http.getResponseCode();
            String location = http.getHeaderField("Location");
            http.disconnect();
            // status / 100 accepts any 3xx: 302 / 100 = 3 passes, 200 / 100 = 2 fails, and a 3xx
            // without Location fails too.
            if (status / 100 != 3 || location == null) throw new AssertionError(url + " answered " + status + " without a redirect");
            // Each Location is opened with new URL() as it stands, so the server must send
            // absolute ones.
            url = location;
        }
        return url;
    }

    /** The system hands a link (libremoney://…) to the running MainActivity (singleTask: onNewIntent). */
    public static void deliver(MainActivity activity, String link) throws InterruptedException {
        // ACTION_VIEW with the link as data, the form the system uses for a link the app handles.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link));
        // Goes to onNewIntent of this same instance rather than starting a new activity;
        // settle(100) lets the app's handling run.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(activity, intent);
        settle(100);
    }

    /**
     * Installs the manager app's stand-in as the package org.zalvotix.app with its provider
     * content://org.zalvotix.app.portal, in Robolectric's package manager and content resolver.
     */
    public static org.zalvotix.stub.ManagerApp installManagerApp() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo appInfo = new android.content.pm.ApplicationInfo();
        appInfo.packageName = org.zalvotix.stub.ManagerApp.PACKAGE;
        android.content.pm.ProviderInfo provider = new android.content.pm.ProviderInfo();
        // The provider names ManagerApp as its class and points at an ApplicationInfo of the
        // manager's package, so the package manager lists it under that package.
        provider.authority = org.zalvotix.stub.ManagerApp.AUTHORITY;
        provider.packageName = appInfo.packageName;
        provider.name = org.zalvotix.stub.ManagerApp.class.getName();
        // Exported, so the app may query it from its own package.
        provider.exported = true;
        provider.applicationInfo = appInfo;
        android.content.pm.PackageInfo pkg = new android.content.pm.PackageInfo();
        pkg.packageName = appInfo.packageName;
        pkg.applicationInfo = appInfo;
        pkg.providers = new android.content.pm.ProviderInfo[] {provider};
        // This only makes the package known to the package manager; queries to the authority are
        // routed by the registration below.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        org.zalvotix.stub.ManagerApp manager = new org.zalvotix.stub.ManagerApp();
        // attachInfo gives the provider its context and info and runs its onCreate, as the system
        // does when it starts a provider.
        manager.attachInfo(app, provider);
        // This very instance is registered, so the test's calls on the returned manager and the
        // app's queries share one state.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(provider.authority, manager);
        return manager;
    }

    /**
     * The manager app's approval screen, opened by a manager sign-in: waits (10 s) until the app opens
     * it, the user allows LibreMoney there for this server, and the app gets the answer.
     */
    public static void allowInManagerApp(MainActivity activity, org.zalvotix.stub.ManagerApp manager, String serverId) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        // Up to 200 passes of settle(50), about 10 s, until the app has called
        // startIntentSenderForResult; it stops as soon as a request is recorded.
        for (int i = 0; i < 200 && shadow.getLastIntentSenderRequest() == null; i++) settle(50);
        if (shadow.getLastIntentSenderRequest() == null) throw new AssertionError("the manager app asked nothing:\n" + text(activity));
        // The approval is stored before the result arrives, so the manager already holds it when
        // the app handles RESULT_OK.
        manager.approve(serverId);
        // Answers with the app's own request code, so the app matches it to its request; the data
        // intent is null.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, android.app.Activity.RESULT_OK, null);
    }

    /** Clicks the view labelled with this text in the activity's window, then settles. */
    public static void click(MainActivity activity, String label) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("no \"" + label + "\" on screen:\n" + text(activity));
        // performClick runs the listener directly, with no touch events; settle(100) then handles
        // what the listener posted.
        view.performClick();
        settle(100);
    }

    /** The text of the dialog shown last, or "" when none is showing. */
    public static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        // getLatestDialog can return a dismissed dialog, hence isShowing(); the text follows the
        // same visibility and hint rules as text().
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Clicks the view labelled with this text in the dialog shown last (DialogBuilder's Dialog), then settles. */
    public static void clickInDialog(String label) throws InterruptedException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Searched with find(), so the label must be a TextView's whole text.
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("no dialog with \"" + label + "\"");
        view.performClick();
        settle(100);
    }

    /**
     * The platform gives a broadcast addressed to a package (setPackage) only to that package's
     * receivers; Robolectric gives it to every receiver in the process. This puts the app's own
     * receivers behind that rule, so what the app sends to another app (e.g. REGISTER to the
     * manager app) doesn't reach its own receivers. Call it after the Application is up.
     */
    public static void receiveOwnPackageOnly() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Walks a copy, because unregisterReceiver and registerReceiver below change the
        // registered list.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : new java.util.ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            final android.content.BroadcastReceiver own = w.broadcastReceiver;
            // The wrapper below is itself a class under org.zalvotix., so a second call would wrap
            // again, and an OtherApp receiver registered earlier would be wrapped too; call this
            // once, before OtherApp.install.
            if (!own.getClass().getName().startsWith("org.zalvotix.") && !own.getClass().getName().startsWith("symevik.")) continue;
            // The original is unregistered and a wrapper registered with the same filter, so each
            // broadcast reaches the app's receiver once, through the check.
            app.unregisterReceiver(own);
            app.registerReceiver(new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(android.content.Context context, android.content.Intent intent) {
                    // An intent with no package or with the app's own goes through; e.g.
                    // NEW_ENDPOINT addressed to an OtherApp's package is dropped here and reaches
                    // only that OtherApp.
                    if (intent.getPackage() == null || intent.getPackage().equals(context.getPackageName())) own.onReceive(context, intent);
                }
            }, w.intentFilter, android.content.Context.RECEIVER_EXPORTED);
        }
    }

    /** The services the app has running (by class name), run by runServices() as the system would. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> SERVICES =
            new java.util.LinkedHashMap<>();
    /**
     * Counts up across all runServices() calls and is never reset, so each onStartCommand gets a
     * larger startId than the one before.
     */
    private static int startId;
    /**
     * The Application the entries of SERVICES belong to; a different current Application marks a
     * new test.
     */
    private static android.app.Application servicesApp;

    /**
     * Does the system's part for the services the app asked to stop or start since the last call
     * (Robolectric only records those requests): destroys the stopped ones, creates the new ones
     * and delivers each start to onStartCommand. Call it after the app's work is settled.
     */
    public static void runServices() throws ClassNotFoundException {
        // Services left from an earlier test's Application (one without stopServices()) end first.
        if (servicesApp != org.robolectric.RuntimeEnvironment.getApplication()) stopServices();
        servicesApp = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowApplication shadow = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        android.content.Intent intent;
        // Stops are handled before starts, so a service stopped and started again in one batch is
        // destroyed and then created anew; a stop for a service never created here is dropped.
        while ((intent = shadow.getNextStoppedService()) != null) {
            org.robolectric.android.controller.ServiceController<?> running = SERVICES.remove(intent.getComponent().getClassName());
            if (running != null) running.destroy();
        }
        // A start for a running service only delivers another onStartCommand, without onCreate, as
        // the system does.
        while ((intent = shadow.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<?> running = SERVICES.get(name);
            if (running == null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(name);
                // The controller is built with this first start's intent and created once, then
                // kept under the class name.
                running = Robolectric.buildService(type, intent).create();
                SERVICES.put(name, running);
            }
            // startCommand uses the intent the controller was built with, flags 0 and the next
            // startId.
            running.startCommand(0, ++startId);
        }
    }

    /** Destroys every service runServices() started (the end of the process, for a test's @After). */
    public static void stopServices() {
        for (org.robolectric.android.controller.ServiceController<?> running : SERVICES.values()) running.destroy();
        // Cleared after destroying, so the next runServices() creates fresh controllers.
        SERVICES.clear();
    }

    /**
     * The end of the app's process and the start of a new one, for every test class's @Before and
     * @After. Robolectric gives each test a new Application and new prefs, but the JVM is shared:
     * this ends the services, the push streams and (waiting up to 3 s) the app's "ll-" job threads,
     * and clears what the app keeps per process, e.g. push events PushState still holds for a push
     * service an earlier test's Application never bound. PushManager.config stays: the new
     * Application's onCreate has set it.
     */
    public static void newProcess() {
        // Services end first, so none keeps using the push state or threads cleared below.
        stopServices();
        app.ntfy.PushManager.syncEnabled = false;
        synchronized (app.ntfy.PushManager.INSTANCE) {
            for (Object value : app.ntfy.PushManager.streams.values()) {
                // Each streams value is a kotlin Pair whose first part is the
                // SubscriptionConnection.
                app.ntfy.SubscriptionConnection c = (app.ntfy.SubscriptionConnection) ((kotlin.Pair<?, ?>) value).getFirst();
                // Per connection: mark it stopped, close its open stream (a failure to close is
                // ignored, since it is ending anyway), then release wakeups so a thread waiting
                // there wakes and sees stopped.
                c.stopped = true;
                try {
                    if (c.activeStream != null) c.activeStream.close();
                } catch (Exception ignored) {
                }
                c.wakeups.release();
            }
            app.ntfy.PushManager.streams.clear();
        }
        // One 3 s deadline is shared by all joins, not 3 s per thread.
        long end = System.currentTimeMillis() + 3000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Skips the calling thread, which can't end while it joins, and every thread not named
            // ll-… or lp-ntfy-stream.
            if (t == Thread.currentThread() || !(t.getName().startsWith("ll-") || t.getName().equals("lp-ntfy-stream"))) continue;
            try {
                // Math.max keeps the wait positive: join(0) would wait without limit, so once the
                // deadline has passed each remaining thread gets 1 ms.
                t.join(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set rather than dropping it.
                Thread.currentThread().interrupt();
            }
        }
        // These statics go back to their fresh-process values: no push client, not connected, no
        // held client, no counted MainActivity and the welcome mode.
        app.ntfy.PushManager.client = null;
        app.ntfy.PushManager.connected = false;
        ClientHolder.clientInstance = null;
        MainActivity.instanceCount = 0;
        MainActivity.mode = MainActivity.MODE_WELCOME;
        try {
            // Locks the pending list object itself, read by reflection, and clears it together
            // with the PushState statics it goes with.
            synchronized (staticField(symevik.PushState.class, "pending")) {
                ((java.util.List<?>) staticField(symevik.PushState.class, "pending")).clear();
                symevik.PushState.service = null;
                setStatic(symevik.PushState.class, "binding", false);
                setStatic(symevik.PushState.class, "boundFrom", null);
                java.util.Timer timer = (java.util.Timer) staticField(symevik.PushState.class, "timer");
                // Cancelling ends the timer's thread and drops its scheduled tasks, so none fires
                // into a later test.
                if (timer != null) timer.cancel();
                setStatic(symevik.PushState.class, "timer", null);
            }
            // Set to null, so the next Application finds nothing held from this one.
            setStatic(symevik.Connector.class, "shared", null);
            setStatic(app.webprofiles.ProfileStore.class, "instance", null);
            synchronized (c0.r_2.class) {
                c0.r_2 work = (c0.r_2) staticField(c0.r_2.class, "instance");
                if (work != null) {
                    ((java.util.concurrent.ExecutorService) field(c0.r_2.TaskExecutor.class, work.d, "serial")).shutdownNow();
                }
                setStatic(c0.r_2.class, "instance", null);
            }
        } catch (ReflectiveOperationException e) {
            // Every field here is reached by name; a missing one makes newProcess fail loudly
            // rather than leave state behind.
            throw new IllegalStateException(e);
        }
    }

    // ---- the server list ----

    /** The card of this server on the list screen (its view tagged with the server's id). */
    public static View card(MainActivity activity, app.ui.Server server) {
        // Searches the whole window for a view whose tag equals server.id.
        View card = activity.getWindow().getDecorView().findViewWithTag(server.id);
        if (card == null) throw new AssertionError("no card for " + server.getHost());
        return card;
    }

    /** The first view under root with this content description. */
    public static View described(View root, String description) {
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        // Content descriptions are matched case-insensitively as substrings, and the first match
        // in tree order is returned.
        root.findViewsWithText(out, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (out.isEmpty()) throw new AssertionError("no view described \"" + description + "\"");
        return out.get(0);
    }

    /** A finger's touch event on the view (x 10, this y). */
    public static void touch(View view, int action, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        // Time is now for both down and event time, x is fixed at 10 and metaState is 0, so only
        // the action and y vary between calls.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, 10f, y, 0);
        view.dispatchTouchEvent(event);
        // Returned to the pool after dispatch, so the view must not keep the event.
        event.recycle();
    }

    /** Opens the card's details and presses its Remove: the app asks in a dialog (clickInDialog("Remove") confirms). */
    public static void askToRemove(MainActivity activity, app.ui.Server server) throws InterruptedException {
        View card = card(activity, server);
        // Details must be open before Remove can be found; find() then climbs to Remove's
        // clickable parent.
        described(card, "Show details").performClick();
        find(card, "Remove").performClick();
        // Lets the dialog show before the caller uses clickInDialog or dialogText.
        settle(100);
    }

    // ---- the server page ----

    /** The page bridge the page calls as window.LibreMoney. */
    public static app.ui.WebBridge bridge(MainActivity activity) {
        // Reads the object the app registered with addJavascriptInterface under that name.
        return (app.ui.WebBridge) shadowOf(activity.currentWebView).getJavascriptInterface("LibreMoney");
    }

    /** The page bridge the page calls as window.LibreMoneyFiles (print, save). */
    public static app.ui.JsBridge files(MainActivity activity) {
        return (app.ui.JsBridge) shadowOf(activity.currentWebView).getJavascriptInterface("LibreMoneyFiles");
    }

    /** The page posts a fingerprint call and waits (3 s) for the answer, which carries the call's id. */
    public static org.json.JSONObject fingerprint(android.webkit.WebView view, String call) throws Exception {
        java.util.List<String> page = new java.util.ArrayList<>();
        // The call must hold a numeric id; replies posted back are collected in page.
        if (!androidx.webkit.WebViewCompat.post(view, "LibreMoneyFingerprint", call, page::add)) throw new AssertionError("no listener for " + call);
        long end = System.currentTimeMillis() + 3000;
        // Only the first reply counts; it is polled with settle(20) for up to 3 s.
        while (page.isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer to " + call);
            settle(20);
        }
        org.json.JSONObject answer = new org.json.JSONObject(page.get(0));
        // A reply with another id, e.g. {"id":2} for a call with id 1, fails the test rather than
        // being used.
        if (answer.getInt("id") != new org.json.JSONObject(call).getInt("id")) throw new AssertionError("answer to another call: " + answer);
        return answer;
    }

    /** The phone's WebView engine reports that the page's main frame could not load (connection refused). */
    public static void pageFails(android.webkit.WebView view) {
        // Read once, so the request reports the URL the view held when the error was made.
        String url = view.getUrl();
        android.webkit.WebResourceRequest page = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            // True marks the failure as the page's own load, not a subresource's.
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        android.webkit.WebResourceError error = new android.webkit.WebResourceError() {
            // ERROR_CONNECT with the engine's refused-connection text.
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // Calls the app's WebViewClient directly, the way the engine reports a failed load.
        shadowOf(view).getWebViewClient().onReceivedError(view, page, error);
    }

    /** The phone's WebView engine: the page's print adapter. */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class PageEngine extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.Implementation
        protected android.print.PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
            // A non-null adapter whose callbacks do nothing, so print() receives an adapter and
            // PrintService only records the job.
            return new android.print.PrintDocumentAdapter() {
                @Override
                public void onLayout(android.print.PrintAttributes oldAttributes, android.print.PrintAttributes newAttributes, android.os.CancellationSignal cancellationSignal, LayoutResultCallback callback, android.os.Bundle extras) {
                }

                @Override
                public void onWrite(android.print.PageRange[] pages, android.os.ParcelFileDescriptor destination, android.os.CancellationSignal cancellationSignal, WriteResultCallback callback) {
                }
            };
        }
    }

    /** The phone's print service: keeps the names of the jobs it was given. */
    @org.robolectric.annotation.Implements(android.print.PrintManager.class)
    public static class PrintService {
        /**
         * Static: names build up in call order across print() calls in the JVM.
         */
        public static final java.util.List<String> jobs = new java.util.ArrayList<>();

        @org.robolectric.annotation.Implementation
        protected android.print.PrintJob print(String printJobName, android.print.PrintDocumentAdapter documentAdapter, android.print.PrintAttributes attributes) {
            // A null adapter fails the test at once.
            if (documentAdapter == null) throw new AssertionError("no print adapter");
            jobs.add(printJobName);
            // Returns null rather than a PrintJob, so a caller must not use print()'s result.
            return null;
        }
    }

    // ---- Settings and updates ----

    /** The release key's certificate: the app's own signer, and the signer of a genuine update. */
    public static final android.content.pm.Signature RELEASE_KEY = new android.content.pm.Signature("release-key-certificate".getBytes());

    /** Opens Settings from the server page's menu, as the user does. */
    public static MainActivity openSettings(MainActivity activity) throws InterruptedException {
        click(activity, "\u22ee");
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            android.view.MenuItem item = menu.getMenu().getItem(i);
            // Every item titled Settings is performed, in menu order.
            if ("Settings".contentEquals(item.getTitle())) menu.getMenu().performIdentifierAction(item.getItemId(), 0);
        }
        // Look for updates on screen marks Settings as shown; waits up to 2 s.
        await(activity, "Look for updates", 2000);
        return activity;
    }

    /** The installed app signed with the release key, as on a phone. */
    public static void signWithReleaseKey() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Replaces the signing info in the package manager's own record of the app, so later reads
        // of its signatures give RELEASE_KEY alone.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signedBy(RELEASE_KEY);
    }

    /** Where the app downloads this version's APK. */
    public static java.io.File updateFile(String version) {
        // Version "x" gives cacheDir/updates/libremoney-x.apk.
        return new java.io.File(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "updates"), "libremoney-" + version + ".apk");
    }

    /** What the package manager reads from this file: this app, signed by signer. */
    public static void archiveSignedBy(java.io.File file, android.content.pm.Signature signer) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = app.getPackageName();
        info.signingInfo = signedBy(signer);
        // Registered by path, so only a read of exactly file.getPath() returns this info, whatever
        // bytes the file holds.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
    }

    private static android.content.pm.SigningInfo signedBy(android.content.pm.Signature signer) {
        android.content.pm.SigningInfo info = new android.content.pm.SigningInfo();
        // A single signer in the signatures list.
        shadowOf(info).setSignatures(new android.content.pm.Signature[] {signer});
        return info;
    }

    /** A small APK-named file's bytes: some 200 KB, different for each version. */
    public static byte[] apk(String version) {
        byte[] bytes = new byte[200_000];
        // Seeded with version.hashCode(), so a version always gives the same 200_000 bytes, and
        // versions with different hashes give different ones.
        new java.util.Random(version.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** The ACTION_VIEW of an APK that the app started, if any. */
    public static android.content.Intent installIntent(MainActivity activity) {
        android.content.Intent found = null;
        // Drains every recorded start and keeps the last APK view, so afterwards the
        // started-activity queue is empty.
        for (android.content.Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Matched by action and the APK MIME type; other starts are consumed and ignored.
            if (android.content.Intent.ACTION_VIEW.equals(started.getAction()) && "application/vnd.android.package-archive".equals(started.getType())) found = started;
        }
        return found;
    }

    /**
     * The package manager's reading of an archive. Android's getPackageArchiveInfo(path, int) hands
     * over to the PackageInfoFlags form (API 33+), which the app calls; Robolectric shadows only the
     * int form (its setPackageArchiveInfo registry). This hands the flags form to it, so both forms
     * read the same registry, and paths not in it get the platform's own parser.
     */
    @org.robolectric.annotation.Implements(android.content.pm.PackageManager.class)
    public static class ArchiveInfo extends org.robolectric.shadows.ShadowPackageManager {
        /**
         * Per thread, so one thread's re-entry flag doesn't change another's reads.
         */
        private static final ThreadLocal<Boolean> HANDING_OVER = ThreadLocal.withInitial(() -> false);

        @org.robolectric.annotation.Implementation(minSdk = 33)
        protected static android.content.pm.PackageInfo getPackageArchiveInfo(String path, android.content.pm.PackageManager.PackageInfoFlags flags) {
            android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            // True only while this method is handing over; if the int form leads back here, the
            // @Direct reflector calls the platform's own method rather than looping.
            if (HANDING_OVER.get()) return org.robolectric.util.reflector.Reflector.reflector(Platform.class, pm).getPackageArchiveInfo(path, flags);
            HANDING_OVER.set(true);
            try {
                // The long flags value is cast to int for the shadowed int form, which reads the
                // setPackageArchiveInfo registry.
                return pm.getPackageArchiveInfo(path, (int) flags.getValue());
            } finally {
                // Reset in finally so an exception can't leave later calls on this thread skipping
                // the registry.
                HANDING_OVER.set(false);
            }
        }

        @org.robolectric.util.reflector.ForType(android.content.pm.PackageManager.class)
        interface Platform {
            @org.robolectric.util.reflector.Direct
            android.content.pm.PackageInfo getPackageArchiveInfo(String path, android.content.pm.PackageManager.PackageInfoFlags flags);
        }
    }

    // ---- the push distributor ----

    /** The user adds this server: its address typed on the first screen, then Continue; waits (10 s) until it is saved. */
    public static void addServer(MainActivity activity, String origin) throws InterruptedException {
        // Sets the address straight on the welcome field, with no key events, then presses
        // Continue.
        activity.welcomeHolder.input.setText(origin);
        click(activity, "Continue");
        long end = System.currentTimeMillis() + 10000;
        // A new PrefsStore on each pass rereads what the app saved; any saved server ends the
        // wait, not only this origin.
        while (new PrefsStore(activity, 2).getServers().servers.isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no server saved:\n" + text(activity));
            settle(50);
        }
    }

    /** Publishes a message on a push endpoint, as another app's server would: a POST to it. */
    public static void publish(String endpoint, String message) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(endpoint).openConnection();
        http.setRequestMethod("POST");
        // Allows a body, which is written as UTF-8 bytes and closed before the status is read.
        http.setDoOutput(true);
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(message.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // Sends the request and waits for the answer; anything but 200, even another 2xx, fails.
        int status = http.getResponseCode();
        http.disconnect();
        if (status != 200) throw new AssertionError(endpoint + " answered " + status);
    }

    /**
     * Another app on the phone that uses the distributor: a package registered with Robolectric,
     * with a receiver that keeps the distributor's answers (NEW_ENDPOINT, REGISTRATION_FAILED,
     * UNREGISTERED, MESSAGE) sent to it.
     */
    public static final class OtherApp {
        public final String packageName;
        /**
         * CopyOnWriteArrayList, so find() can walk answers while the receiver adds to it, without
         * a ConcurrentModificationException.
         */
        public final java.util.List<android.content.Intent> answers = new java.util.concurrent.CopyOnWriteArrayList<>();

        private OtherApp(String packageName) {
            this.packageName = packageName;
        }

        /** Installs the package and registers its receiver for the distributor's answers. */
        public static OtherApp install(String packageName) {
            android.app.Application app = RuntimeEnvironment.getApplication();
            final OtherApp other = new OtherApp(packageName);
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // Makes packageName an installed package in the package manager, so the app can
            // resolve it.
            shadowOf(app.getPackageManager()).installPackage(info);
            android.content.IntentFilter filter = new android.content.IntentFilter();
            for (String action : new String[] {"NEW_ENDPOINT", "REGISTRATION_FAILED", "UNREGISTERED", "MESSAGE"}) {
                // Each action gets the org.symevik.android.connector. prefix the distributor's
                // answers use.
                filter.addAction("org.symevik.android.connector." + action);
            }
            app.registerReceiver(new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(Context context, android.content.Intent intent) {
                    // Keeps only intents addressed to this package, since Robolectric hands each
                    // broadcast to every matching receiver.
                    if (packageName.equals(intent.getPackage())) other.answers.add(intent);
                }
            }, filter, Context.RECEIVER_EXPORTED);
            return other;
        }

        /** Registers with this token and waits (5 s) for the distributor's answer. */
        public android.content.Intent register(String token) throws InterruptedException {
            send("org.symevik.android.distributor.REGISTER", token);
            long end = System.currentTimeMillis() + 5000;
            android.content.Intent answer;
            // NEW_ENDPOINT is checked first, so it wins if both kinds arrived; answers kept from
            // earlier calls count as well.
            while ((answer = find("org.symevik.android.connector.NEW_ENDPOINT")) == null
                    && (answer = find("org.symevik.android.connector.REGISTRATION_FAILED")) == null) {
                if (System.currentTimeMillis() > end) throw new AssertionError("no answer to REGISTER");
                settle(50);
            }
            return answer;
        }

        /** Sends a distributor action as this app: its token, and a PendingIntent it created. */
        public void send(String action, String token) throws InterruptedException {
            android.app.Application app = RuntimeEnvironment.getApplication();
            // Request code 0 and an action built from the package name make this the app's own
            // PendingIntent; FLAG_IMMUTABLE as current platforms require a mutability flag.
            android.app.PendingIntent identity = android.app.PendingIntent.getBroadcast(app, 0,
                    new android.content.Intent(packageName + ".ID").setPackage(packageName), android.app.PendingIntent.FLAG_IMMUTABLE);
            // Robolectric records no creator for it, so this package is set by hand, and the
            // distributor can read it as the sender.
            shadowOf(identity).setCreatorPackage(packageName);
            // Addressed to the app's own package, so the distributor inside the app receives it
            // with the token, application and message extras.
            app.sendBroadcast(new android.content.Intent(action).setPackage(app.getPackageName())
                    .putExtra("pi", identity).putExtra("token", token).putExtra("application", packageName)
                    .putExtra("message", "Example push client"));
            settle(100);
        }

        /** The first answer with this action, or null. */
        public android.content.Intent find(String action) {
            for (android.content.Intent intent : answers) {
                // Oldest first, so among several answers with one action the earliest is returned.
                if (action.equals(intent.getAction())) return intent;
            }
            return null;
        }

        /** Settles until an answer with this action arrives, or fails after the timeout. */
        public android.content.Intent await(String action, long timeoutMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            android.content.Intent intent;
            // Answers that came before the call count, so an action already received returns at
            // once.
            while ((intent = find(action)) == null) {
                // The failure lists every answer received, to show what came instead.
                if (System.currentTimeMillis() > end) throw new AssertionError("no " + action + "; got " + answers);
                settle(50);
            }
            return intent;
        }
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared by type itself, not inherited ones;
        // setAccessible opens private ones.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Object staticField(Class<?> type, String name) throws ReflectiveOperationException {
        // A null owner reads a static field.
        return field(type, null, name);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // Sets a static field even when private; a primitive field takes a boxed value, e.g. false
        // for binding.
        f.set(null, value);
    }
}
