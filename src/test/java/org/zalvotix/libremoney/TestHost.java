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
    private TestHost() {}

    /** Installs the keystore stand-in and starts a money-server stand-in on 127.0.0.1. */
    public static MoneyServer server() throws Exception {
        KeyStoreStandIn.install();
        return new MoneyServer().start(0);
    }

    /** Starts MainActivity (and the Application the manifest names) and lets its first work run. */
    public static ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        return controller;
    }

    /** A server signed in the way the app keeps one (saved as SESSION, its tokens with the keeper), then the app started on its page. */
    public static MainActivity openSignedIn(MoneyServer server) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore prefs = new PrefsStore(app, 2);
        ServerList list = ServerList.withServer(prefs.getServers(), server.origin(), SignInMode.SESSION, null, 4);
        prefs.saveServers(list);
        long now = System.currentTimeMillis();
        ClientHolder.instance.getClient(app).track(list.findSelected(), new Tokens("access-1", now + 600_000L, "refresh-1", now + 86_400_000L, "user-1", "session-1"));
        MainActivity activity = launch().get();
        long end = System.currentTimeMillis() + 5000;
        while (MainActivity.mode != MainActivity.MODE_SERVER || activity.currentWebView == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no server page:\n" + text(activity));
            settle(50);
        }
        return activity;
    }

    /** Runs the main looper for a while, so background answers posted to it are handled. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the screen shows this text, or fails after the timeout. */
    public static void await(MainActivity activity, String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence s = tv.getText();
            if ((s == null || s.length() == 0) && tv.getHint() != null) s = "[" + tv.getHint() + "]";
            if (s != null && s.length() > 0) out.append(s).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The clickable view that holds this text (the view itself or its nearest clickable parent). */
    public static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return v != null ? v : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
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
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        if (opened == null || opened.getData() == null) throw new AssertionError("no page was opened in the browser");
        String url = opened.getDataString();
        for (int hops = 0; url.startsWith("http") && hops < 5; hops++) {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            http.setInstanceFollowRedirects(false);
            int status = http.getResponseCode();
            String location = http.getHeaderField("Location");
            http.disconnect();
            if (status / 100 != 3 || location == null) throw new AssertionError(url + " answered " + status + " without a redirect");
            url = location;
        }
        return url;
    }

    /** The system hands a link (libremoney://…) to the running MainActivity (singleTask: onNewIntent). */
    public static void deliver(MainActivity activity, String link) throws InterruptedException {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link));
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
        provider.authority = org.zalvotix.stub.ManagerApp.AUTHORITY;
        provider.packageName = appInfo.packageName;
        provider.name = org.zalvotix.stub.ManagerApp.class.getName();
        provider.exported = true;
        provider.applicationInfo = appInfo;
        android.content.pm.PackageInfo pkg = new android.content.pm.PackageInfo();
        pkg.packageName = appInfo.packageName;
        pkg.applicationInfo = appInfo;
        pkg.providers = new android.content.pm.ProviderInfo[] {provider};
        shadowOf(app.getPackageManager()).installPackage(pkg);
        org.zalvotix.stub.ManagerApp manager = new org.zalvotix.stub.ManagerApp();
        manager.attachInfo(app, provider);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(provider.authority, manager);
        return manager;
    }

    /** Clicks the view labelled with this text in the activity's window, then settles. */
    public static void click(MainActivity activity, String label) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("no \"" + label + "\" on screen:\n" + text(activity));
        view.performClick();
        settle(100);
    }

    /** The text of the dialog shown last, or "" when none is showing. */
    public static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Clicks the view labelled with this text in the dialog shown last (DialogBuilder's Dialog), then settles. */
    public static void clickInDialog(String label) throws InterruptedException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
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
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : new java.util.ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            final android.content.BroadcastReceiver own = w.broadcastReceiver;
            if (!own.getClass().getName().startsWith("org.zalvotix.") && !own.getClass().getName().startsWith("symevik.")) continue;
            app.unregisterReceiver(own);
            app.registerReceiver(new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(android.content.Context context, android.content.Intent intent) {
                    if (intent.getPackage() == null || intent.getPackage().equals(context.getPackageName())) own.onReceive(context, intent);
                }
            }, w.intentFilter, android.content.Context.RECEIVER_EXPORTED);
        }
    }

    /** The services the app has running (by class name), run by runServices() as the system would. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> SERVICES =
            new java.util.LinkedHashMap<>();
    private static int startId;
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
        while ((intent = shadow.getNextStoppedService()) != null) {
            org.robolectric.android.controller.ServiceController<?> running = SERVICES.remove(intent.getComponent().getClassName());
            if (running != null) running.destroy();
        }
        while ((intent = shadow.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<?> running = SERVICES.get(name);
            if (running == null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(name);
                running = Robolectric.buildService(type, intent).create();
                SERVICES.put(name, running);
            }
            running.startCommand(0, ++startId);
        }
    }

    /** Destroys every service runServices() started (the end of the process, for a test's @After). */
    public static void stopServices() {
        for (org.robolectric.android.controller.ServiceController<?> running : SERVICES.values()) running.destroy();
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
        stopServices();
        app.ntfy.PushManager.syncEnabled = false;
        synchronized (app.ntfy.PushManager.INSTANCE) {
            for (Object value : app.ntfy.PushManager.streams.values()) {
                app.ntfy.SubscriptionConnection c = (app.ntfy.SubscriptionConnection) ((kotlin.Pair<?, ?>) value).getFirst();
                c.stopped = true;
                try {
                    if (c.activeStream != null) c.activeStream.close();
                } catch (Exception ignored) {
                }
                c.wakeups.release();
            }
            app.ntfy.PushManager.streams.clear();
        }
        long end = System.currentTimeMillis() + 3000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t == Thread.currentThread() || !(t.getName().startsWith("ll-") || t.getName().equals("lp-ntfy-stream"))) continue;
            try {
                t.join(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        app.ntfy.PushManager.client = null;
        app.ntfy.PushManager.connected = false;
        ClientHolder.clientInstance = null;
        MainActivity.instanceCount = 0;
        MainActivity.mode = MainActivity.MODE_WELCOME;
        try {
            synchronized (staticField(symevik.PushState.class, "pending")) {
                ((java.util.List<?>) staticField(symevik.PushState.class, "pending")).clear();
                symevik.PushState.service = null;
                setStatic(symevik.PushState.class, "binding", false);
                setStatic(symevik.PushState.class, "boundFrom", null);
                java.util.Timer timer = (java.util.Timer) staticField(symevik.PushState.class, "timer");
                if (timer != null) timer.cancel();
                setStatic(symevik.PushState.class, "timer", null);
            }
            setStatic(symevik.Connector.class, "shared", null);
            setStatic(app.webprofiles.ProfileStore.class, "instance", null);
            synchronized (c0.r_2.class) {
                c0.r_2 work = (c0.r_2) staticField(c0.r_2.class, "instance");
                if (work != null) {
                    ((java.util.concurrent.ExecutorService) field(c0.r_2.class, work, "timer")).shutdownNow();
                    ((java.util.concurrent.ExecutorService) field(c0.r_2.TaskExecutor.class, work.d, "serial")).shutdownNow();
                }
                setStatic(c0.r_2.class, "instance", null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Object staticField(Class<?> type, String name) throws ReflectiveOperationException {
        return field(type, null, name);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
