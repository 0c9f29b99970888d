/*
 * Runnable that holds one activity and one string, and its kind decides what the string is used
 * for. With kind 0 the string is shown as a message for the activity's current server. Any other
 * kind treats the string as a web address. It then tries a helper-built intent with its options
 * bundle, then a plain view intent, and finally shows an error.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.zalvotix.libremoney.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityAction implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String text;
    public ActivityAction(MainActivity activity, String text, int kind) { this.kind = kind; this.activity = activity; this.text = text; }
    @Override
    public final void run() {
        String text = this.text;
        MainActivity mainActivity = this.activity;
        // Every kind value other than 0 takes the default branch, so kinds 1, 2 or 99 all open the
        // address.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(text, "$message");
                Server server = mainActivity.currentServer;
                // With no current server the message is dropped and nothing is shown.
                if (server != null) {
                    MainActivity.showServerMessage(mainActivity, server, text, 4);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(text, "$url");
                // Open the page in a custom tab, falling back to any browser.
                try {
                    k0.e_2 customTabs = new O.e_2().a();
                    // Uri.parse does not validate its input, so a malformed address fails only
                    // when startActivity finds no handler and throws.
                    Uri uri = Uri.parse(text);
                    Intent intent = (Intent) customTabs.b;
                    intent.setData(uri);
                    mainActivity.startActivity(intent, (Bundle) customTabs.c);
                    return;
                } catch (Exception unused) {
                    try {
                        // The second attempt drops the extra options and asks the system for any
                        // activity that handles ACTION_VIEW on the URI.
                        mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(text)));
                        return;
                    } catch (Exception unused2) {
                        // Reached only when both starts throw, so the user sees an error message
                        // instead of the exception escaping run.
                        mainActivity.showError("No browser could open the sign-in page.");
                        return;
                    }
                }
        }
    }
}
