package org.zalvotix.libremoney;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.zalvotix.stub.KeyStoreStandIn;
import org.zalvotix.stub.MoneyServer;

/**
 * The start: does the host's part (the keystore stand-in, the money-server stand-in), then starts
 * the Application and MainActivity that the manifest names, prints the first screen's visible text
 * and writes its screenshot to target/start.png. Run: mvn -B test -Dtest=Start
 * With -Dstart.address=ADDRESS (or "server" for the stand-in) it then types that address, presses
 * Continue and shows the next screen too (target/start-2.png). With -Dstart.scan=CONTENTS (or
 * "server") it instead holds a code with those contents before the camera stand-in, allows the
 * camera and presses "Scan a code". With -Dstart.suggest=true the manager app's stand-in holds an
 * account whose guessed server name points at the stand-in: the suggestion shows (start-2.png) and is
 * chosen (start-3.png). With -Dstart.restart=true the app is then started again (start-restart.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        KeyStoreStandIn.install();
        MoneyServer server = new MoneyServer().start(Integer.getInteger("start.port", 0));
        System.out.println("Money server stand-in: " + server.origin());
        // The stand-in's sign-in service: /api/app/login, /api/app/token, /api/app/login/manager.
        org.zalvotix.stub.SignInService signIn = new org.zalvotix.stub.SignInService(server);
        // -Dstart.signin=manager: the manager app's stand-in holds an account on the stand-in.
        String signInWay = System.getProperty("start.signin", "");
        org.zalvotix.stub.ManagerApp manager = null;
        if (signInWay.equals("manager")) {
            server.manager = true;
            manager = TestHost.installManagerApp();
            manager.add(new org.zalvotix.stub.ManagerApp.Account(signIn, server.origin(), "Home", "Ana"));
        }
        // -Dstart.suggest=true: the manager app's stand-in holds an account on pay.example.test, and
        // money.example.test, one of the names guessed from it, points at the money-server stand-in.
        boolean suggest = Boolean.getBoolean("start.suggest");
        if (suggest) {
            server.manager = true;
            org.zalvotix.stub.HostNames.point("money.example.test", server.origin());
            TestHost.installManagerApp().add(new org.zalvotix.stub.ManagerApp.Account(
                    signIn, "http://pay.example.test", "Family money", "Ana"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        TestHost.settle(300);
        show(activity, "target/start.png");
        String address = System.getProperty("start.address");
        if (address != null && !address.isEmpty()) {
            if (address.equals("server")) address = server.origin();
            System.out.println("Typing " + address + " and pressing Continue");
            EditText edit = activity.welcomeHolder.input;
            edit.setText(address);
            TestHost.settle(100);
            View continueButton = TestHost.find(activity.getWindow().getDecorView(), "Continue");
            continueButton.performClick();
            TestHost.settle(3000);
            show(activity, "target/start-2.png");
        }
        String scan = System.getProperty("start.scan");
        if (scan != null && !scan.isEmpty()) {
            if (scan.equals("server")) scan = server.origin();
            System.out.println("Scanning a code with " + scan);
            com.journeyapps.barcodescanner.ScannerDevice.show(scan);
            shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
            TestHost.find(activity.getWindow().getDecorView(), "Scan a code").performClick();
            TestHost.settle(3000);
            show(activity, "target/start-2.png");
        }
        if (suggest) {
            TestHost.await(activity, "Uses your ZalvoTix app", 15000);
            show(activity, "target/start-2.png");
            System.out.println("Choosing the suggestion");
            TestHost.find(activity.getWindow().getDecorView(), "Ana · Family money").performClick();
            TestHost.settle(3000);
            show(activity, "target/start-3.png");
        }
        // -Dstart.signin=browser or manager (with -Dstart.address=server): signs in to the stand-in that
        // way. The start plays the browser (it follows the sign-in page's redirect back to the app) and
        // the user, who allows LibreMoney in the manager app when it asks (target/start-signin.png).
        if (!signInWay.isEmpty()) {
            String option = signInWay.equals("manager") ? "Continue as Ana on Home" : "Sign in with Authelia";
            TestHost.await(activity, option, 5000);
            System.out.println("Choosing \"" + option + "\"");
            TestHost.click(activity, option);
            if (manager != null) {
                org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
                for (int i = 0; i < 100 && shadow.getLastIntentSenderRequest() == null; i++) TestHost.settle(50);
                System.out.println("The manager app asks whether LibreMoney may use the account: allowed");
                manager.approve(signIn.serverId);
                shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, android.app.Activity.RESULT_OK, null);
            } else {
                String link = TestHost.follow(activity);
                System.out.println("The browser is sent back to " + link);
                TestHost.deliver(activity, link);
            }
            TestHost.settle(3000);
            show(activity, "target/start-signin.png");
            System.out.println("Session kept on the phone: " + signInKept(activity));
        }
        // -Dstart.share=true (after a sign-in): the server page finishes loading, the app registers
        // for push with its own distributor and gives the server its endpoint; a ledger is then
        // shared with the signed-in user (Ana) on the server, and the notification is printed.
        if (!signInWay.isEmpty() && Boolean.getBoolean("start.share")) {
            org.zalvotix.stub.LedgerShares ledgers = new org.zalvotix.stub.LedgerShares(server).sessionsOf(signIn, "Ana");
            android.app.Application app = activity.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new android.content.ComponentName(app, "org.zalvotix.libremoney.Push$Receiver"),
                    new app.binding.PushBinder(Robolectric.setupService(Push$Receiver.class)));
            shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
            TestHost.receiveOwnPackageOnly();
            android.webkit.WebView page = activity.currentWebView;
            System.out.println("The server page finishes loading");
            shadowOf(page).getWebViewClient().onPageFinished(page, server.origin() + "/");
            for (long end = System.currentTimeMillis() + 15000; ledgers.endpointOf("Ana") == null && System.currentTimeMillis() < end; ) TestHost.settle(50);
            System.out.println("The server keeps the app's endpoint: " + ledgers.endpointOf("Ana"));
            TestHost.runServices();
            System.out.println("Bob shares the ledger Household with Ana (edit) on the server");
            ledgers.share("Household", "Bob", "Ana", "edit");
            android.app.Notification note = null;
            for (long end = System.currentTimeMillis() + 15000; note == null && System.currentTimeMillis() < end; ) {
                TestHost.settle(50);
                for (android.app.Notification n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
                    if ("ledgers".equals(n.getChannelId())) note = n;
                }
            }
            System.out.println(note == null ? "No notification" : "Notification on \"ledgers\": " + note.extras.getString("android.title") + " / "
                    + note.extras.getCharSequence("android.text") + " -> opens " + shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
            TestHost.stopServices();
        }
        // -Dstart.restart=true: the app is closed and started again, and shows what it saved.
        if (Boolean.getBoolean("start.restart")) {
            System.out.println("Closing the app and starting it again");
            activity.finish();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestHost.settle(3000);
            show(activity, "target/start-restart.png");
        }
        // -Dstart.signout=true: signs out of the first server from the server list (target/start-signout.png).
        if (Boolean.getBoolean("start.signout")) {
            System.out.println("Session kept on the phone: " + signInKept(activity) + "; signing out from the server list");
            MainActivity.showServers(activity);
            TestHost.click(activity, "Sign out");
            TestHost.clickInDialog("Sign out");
            TestHost.settle(3000);
            show(activity, "target/start-signout.png");
            System.out.println("Session kept on the phone: " + signInKept(activity));
        }
        org.zalvotix.stub.HostNames.clear();
        server.stop();
    }

    /** Whether the phone keeps a session (sealed tokens) for the first saved server. */
    private static boolean signInKept(MainActivity activity) {
        java.util.List list = activity.servers.getServers().servers;
        return !list.isEmpty() && new app.session.TokenStore(activity).load(((app.ui.Server) list.get(0)).id) != null;
    }

    private static void show(MainActivity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        StringBuilder text = new StringBuilder();
        TestHost.collect(root, text);
        String[] screens = {"welcome", "sign-in", "servers", "server page"};
        System.out.println("---- screen: " + (activity.overlay != null ? "settings" : screens[MainActivity.mode]) + " ----");
        System.out.print(text);
        System.out.println("----------------");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
