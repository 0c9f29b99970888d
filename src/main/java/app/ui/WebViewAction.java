/*
 * Runs one of three actions for a server's web view, picked by kind. Kind 0 handles back: on the
 * ledger page it asks the page's own script to return to its ledgers, and otherwise the activity
 * navigates back. Kind 1 reloads. Session servers reload by starting a thread that runs a kind 2
 * instance, which requests a token state and hands it to the UI thread.
 */
package app.ui;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.proxy.TokenState;
import app.session.Trackers;
import kotlin.concurrent.ThreadsKt;
import org.zalvotix.libremoney.MainActivity;

/** Actions on a server's web view, selected by {@code kind}. */
public final class WebViewAction extends Lambda implements Function0 {
    public final MainActivity activity;
    public final Server server;
    public final WebView webView;
    public final int kind;

    public WebViewAction(MainActivity activity, Server server, WebView web, int kind) { super(0); this.activity = activity; this.server = server; webView = web; this.kind = kind; }

    @Override public final Object invoke() {
        switch (kind) {
            case 0: {
                // A server with no bar state counts as not being on the ledger page, so back goes
                // to the activity.
                final BarState bs = (BarState) activity.barStates.get(server.id);
                if (Intrinsics.areEqual(bs != null ? bs.page : null, "ledger"))
                    webView.evaluateJavascript("(function(){try{window.libreMoneyHost&&window.libreMoneyHost.toLedgers()}catch(e){}})()", null);
                else activity.navigateBack();
                return Unit.INSTANCE;
            }
            case 1: {
                // Session servers are reloaded on a background thread
                if (server.method != SignInMode.SESSION) activity.reloadWebView(webView); else ThreadsKt.thread(true, false, null, "ll-reload", -1, new WebViewAction(activity, server, webView, 2));
                return Unit.INSTANCE;
            }
            default: {
                Trackers keeper = activity.keeper;
                // The token request runs on the calling thread. The result reaches the web view
                // only through UiActionTask kind 3, posted with runOnUiThread, since a WebView
                // must be used on the UI thread.
                TokenState result = keeper.request(server, 150000L);
                activity.runOnUiThread(new UiActionTask(activity, webView, result, server, 3));
                return Unit.INSTANCE;
            }
        }
    }
}
