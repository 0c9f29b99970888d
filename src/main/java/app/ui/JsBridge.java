package app.ui;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.util.regex.Pattern;

import org.zalvotix.libremoney.MainActivity;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
/**
 * Methods marked JavascriptInterface are called by page script off the UI thread, so each posts
 * its work with runOnUiThread.
 */
public final class JsBridge {
    public final MainActivity activity;

    public JsBridge(MainActivity activity) {
        this.activity = activity;
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @JavascriptInterface
    public final void print() {
        TaskDispatcher task = new TaskDispatcher(0, this);
        this.activity.runOnUiThread(task);
    }

    @JavascriptInterface
    public final void save(String fileName, String mimeType, String base64) {
        // The page hands a file over as a name, a type and the bytes in base64; the name is sanitised before it is offered as a file name.
        if (base64 == null) return;
        byte[] bytes;
        try {
            bytes = Base64.decode(base64, 0);
        } catch (IllegalArgumentException unused) {
            return; // Not valid base64.
        }
        if (bytes.length > 67108864) return; // Files over 64 MiB are refused.
        // A null name falls back to the app's own name.
        String clean = fileName == null ? "libremoney" : fileName;
        // Any character outside letters, digits, dot, underscore, space and hyphen becomes an
        // underscore; "a/b?.pdf" becomes "a_b_.pdf".
        Pattern compile = Pattern.compile("[^A-Za-z0-9._ -]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        String safe0 = compile.matcher(clean).replaceAll("_");
        Intrinsics.checkNotNullExpressionValue(safe0, "replaceAll(...)");
        // The name is cut to 120 characters; a name that is blank after that falls back as well.
        String safe = StringsKt.take(safe0, 120);
        String string = StringsKt.isBlank(safe) ? "libremoney" : safe;
        // mimeType may still be null; the task substitutes a generic type.
        UiActionTask saved = new UiActionTask(this, string, mimeType, bytes, 0);
        this.activity.runOnUiThread(saved);
    }
}
