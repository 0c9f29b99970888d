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
 * Continue and shows the next screen too (target/start-2.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        KeyStoreStandIn.install();
        MoneyServer server = new MoneyServer().start(Integer.getInteger("start.port", 0));
        System.out.println("Money server stand-in: " + server.origin());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        settle(activity, 300);
        show(activity, "target/start.png");
        String address = System.getProperty("start.address");
        if (address != null && !address.isEmpty()) {
            if (address.equals("server")) address = server.origin();
            System.out.println("Typing " + address + " and pressing Continue");
            EditText edit = activity.welcomeHolder.input;
            edit.setText(address);
            settle(activity, 100);
            View continueButton = find(activity.getWindow().getDecorView(), "Continue");
            continueButton.performClick();
            settle(activity, 3000);
            show(activity, "target/start-2.png");
        }
        server.stop();
    }

    /** Runs the main looper for a while, so background answers posted to it are handled. */
    private static void settle(MainActivity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(MainActivity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        StringBuilder text = new StringBuilder();
        collect(root, text);
        String[] screens = {"welcome", "sign-in", "servers", "server page", "settings"};
        System.out.println("---- screen: " + screens[MainActivity.mode] + " ----");
        System.out.print(text);
        System.out.println("----------------");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /** The text of every visible TextView (an empty field shows its hint), in view order. */
    private static void collect(View view, StringBuilder out) {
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
    private static View find(View view, String label) {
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
}
