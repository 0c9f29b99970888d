/*
 * Passes WebView file-input requests to the activity. Each request replaces the activity's stored
 * filePathCallback and launches the chooser intent that WebView builds, through the activity's
 * launcher. The callback is kept on the activity so it outlives this call.
 */
package app.ui;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import c.g_2;
import kotlin.jvm.internal.Intrinsics;
import org.zalvotix.libremoney.MainActivity;

public final class FileChooserClient extends WebChromeClient {
    public final MainActivity activity;

    public FileChooserClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(filePathCallback, "callback");
        Intrinsics.checkNotNullParameter(fileChooserParams, "params");
        MainActivity mainActivity = this.activity;
        // Cancel any chooser still waiting so its callback is not left pending.
        ValueCallback valueCallback = mainActivity.filePathCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        // Stored before launching so the callback is already in place when the chooser activity
        // starts.
        mainActivity.filePathCallback = filePathCallback;
        try {
            g_2 activityLauncher = mainActivity.launcher;
            Intent intent = fileChooserParams.createIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "createIntent(...)");
            activityLauncher.y(intent);
            return true;
        } catch (Exception e) {
            // Launch failed: clear the stored callback and return false so WebView applies its
            // default handling instead of waiting on this one.
            mainActivity.filePathCallback = null;
            return false;
        }
    }
}
