/*
 * Handles a result delivered to a(), with the action number choosing how. A scan result opens its
 * text as a link, and a file-chooser result answers the WebView file callback. A save result
 * writes the pending bytes to the chosen document, actions 3 and 4 only redraw settings, and the
 * default reports success to a one-shot callback. Each branch that uses a pending field on the
 * activity clears that field.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.io.IOException;
import java.io.OutputStream;

import app.session.DialogBuilder;
import org.zalvotix.libremoney.MainActivity;
import kotlin.io.CloseableKt;

public final class MainActivityCallback implements c.b_2 {
    public final int action;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // c.b_2
    public final void a(Object obj) {
        boolean z = true;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                T0.u_2 scan = (T0.u_2) obj;
                String contents = scan.a;
                // Null scan contents are ignored, so nothing opens.
                if (contents != null) {
                    mainActivity.openLink(contents, true);
                }
                return;
            case 1:
                c.a_2 r = (c.a_2) obj;
                ValueCallback valueCallback = mainActivity.filePathCallback;
                if (valueCallback != null) {
                    // parseResult turns the result code and returned intent into the chosen Uris
                    // or null. The callback is cleared afterwards even if it was null, so it is
                    // never answered twice.
                    valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(r.a, r.b));
                }
                mainActivity.filePathCallback = null;
                return;
            case 2:
                c.a_2 result = (c.a_2) obj;
                kotlin.Pair pending = mainActivity.pendingSave;
                if (pending != null) {
                    // The bytes are taken and pendingSave cleared before the result is checked, so
                    // a result other than -1 (Activity.RESULT_OK) or a missing Uri drops them
                    // without any message.
                    byte[] bytes = (byte[]) pending.getSecond();
                    mainActivity.pendingSave = null;
                    Intent data = result.b;
                    Uri uri = data != null ? data.getData() : null;
                    if (result.a == -1) {
                        if (uri != null) {
                            try {
                                OutputStream outputStreamOpenOutputStream = mainActivity.getContentResolver().openOutputStream(uri);
                                // A null stream from openOutputStream ends the save silently, with
                                // no dialog.
                                if (outputStreamOpenOutputStream == null) {
                                    return;
                                }
                                try {
                                    outputStreamOpenOutputStream.write(bytes);
                                } catch (Throwable th) {
                                    // closeFinally closes the stream and, if closing fails too,
                                    // adds that failure as suppressed before the write failure is
                                    // rethrown. An IOException then lands in the catch below and
                                    // shows the Not saved dialog, while other throwables
                                    // propagate.
                                    CloseableKt.closeFinally(outputStreamOpenOutputStream, th);
                                    throw th;
                                }
                                CloseableKt.closeFinally(outputStreamOpenOutputStream, null);
                                return;
                            } catch (IOException unused) {
                                DialogBuilder builder = new DialogBuilder((Activity) mainActivity);
                                builder.setTitle("Not saved");
                                builder.setMessage("The file couldn't be saved there.");
                                DialogBuilder.addButton(builder, "OK", OkActions.SAVE_ERROR_OK, 4);
                                builder.show();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Actions 3 and 4 behave the same, redrawing settings only while the settings
                // screen exists.
                if (mainActivity.settingsScreen != null) {
                    mainActivity.refreshSettings();
                    return;
                }
                return;
            case 4:
                if (mainActivity.settingsScreen != null) {
                    mainActivity.refreshSettings();
                    return;
                }
                return;
            default:
                c.a_2 r2 = (c.a_2) obj;
                // The callback is read and cleared before it runs, so it fires at most once per
                // result. It gets true only for -1; for example, result 0 gives false.
                Function1 callback = mainActivity.intentSenderCallback;
                mainActivity.intentSenderCallback = null;
                if (callback != null) {
                    if (r2.a != -1) {
                        z = false;
                    }
                    callback.invoke(Boolean.valueOf(z));
                    return;
                }
                return;
        }
    }
}
