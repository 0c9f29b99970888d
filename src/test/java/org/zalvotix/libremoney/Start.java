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
        // -Dstart.suggest=true: the manager app's stand-in holds an account on pay.example.test, and
        // money.example.test, one of the names guessed from it, points at the money-server stand-in.
        boolean suggest = Boolean.getBoolean("start.suggest");
        if (suggest) {
            server.manager = true;
            org.zalvotix.stub.HostNames.point("money.example.test", server.origin());
            TestHost.installManagerApp().add(new org.zalvotix.stub.ManagerApp.Account(
                    new org.zalvotix.stub.SignInService(server), "http://pay.example.test", "Family money", "Ana"));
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
        // -Dstart.restart=true: the app is closed and started again, and shows what it saved.
        if (Boolean.getBoolean("start.restart")) {
            System.out.println("Closing the app and starting it again");
            activity.finish();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestHost.settle(3000);
            show(activity, "target/start-restart.png");
        }
        org.zalvotix.stub.HostNames.clear();
        server.stop();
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
