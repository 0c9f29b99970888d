/*
 * Drives one server's WebView for MainActivity. It decides which links stay in the WebView,
 * injects a download and print bridge when a same-origin page finishes, and reports load events
 * back to the activity. The activity holds the state these callbacks share: pendingServers,
 * currentServer, currentWebView, cacheFallbackUsed and the root view. A main-frame error first
 * retries from cache, then replaces the screen with an error sheet.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import org.zalvotix.libremoney.MainActivity;

public final class ServerWebViewClient extends WebViewClient {
    public final String serverUrl;
    public final MainActivity activity;
    public final Server session;

    public ServerWebViewClient(String url, MainActivity activity, Server server) {
        super();
        this.serverUrl = url;
        this.activity = activity;
        this.session = server;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        String serverUrl = this.serverUrl;
        Intrinsics.checkNotNullParameter(serverUrl, "server");
        // Same-origin test: scheme and host are compared case-insensitively, then ports with
        // defaults filled in; a null url or any URI parse failure skips all work.
        if (url != null) {
            URI u, u2;
            try {
                u = new URI(serverUrl);
                u2 = new URI(url);
            } catch (Exception e) {
                return;
            }
            if (StringsKt.equals(u.getScheme(), u2.getScheme(), true) && StringsKt.equals(u.getHost(), u2.getHost(), true)) {
                int port = u.getPort() != -1 ? u.getPort() : (StringsKt.equals(u.getScheme(), "https", true) ? 443 : 80);
                int port2 = u2.getPort() != -1 ? u2.getPort() : (StringsKt.equals(u2.getScheme(), "https", true) ? 443 : 80);
                if (port == port2) {
                    // Routes blob downloads and window.print() of the page to the native file bridge.
                    view.evaluateJavascript("(() => {\n  if (window.__libreMoneyApp || !window.LibreMoneyFiles) return;\n  window.__libreMoneyApp = true;\n  const blobs = new Map();\n  const create = URL.createObjectURL.bind(URL), revoke = URL.revokeObjectURL.bind(URL);\n  URL.createObjectURL = o => { const u = create(o); if (o instanceof Blob) blobs.set(u, o); return u; };\n  URL.revokeObjectURL = u => { blobs.delete(u); revoke(u); };\n  const click = HTMLAnchorElement.prototype.click;\n  HTMLAnchorElement.prototype.click = function () {\n    const b = this.download && blobs.get(this.href);\n    if (!b) return click.call(this);\n    const name = this.download, r = new FileReader();\n    r.onload = () => LibreMoneyFiles.save(name, b.type || \"application/octet-stream\", String(r.result).split(\",\")[1] || \"\");\n    r.readAsDataURL(b);\n  };\n  window.print = () => LibreMoneyFiles.print();\n})();", null);
                    // CookieManager.flush writes the cookies of the manager returned for this
                    // session to storage after each same-origin page.
                    ProfileCookies.instance.cookieManagerFor(this.session).flush();
                    MainActivity mainActivity = this.activity;
                    // Starts a non-daemon thread named ll-push-ensure at once, so the task runs
                    // off the UI thread on every same-origin page finish.
                    ThreadsKt.thread(true, false, null, "ll-push-ensure", -1, new ServerRemoveTask(mainActivity.getApplicationContext(), this.session, mainActivity, 1));
                }
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(view, "view");
        MainActivity mainActivity = this.activity;
        // remove returns non-null only once per entry, so only the first page start after the
        // server was marked pending gets past here; the page is shown only if this server is still
        // current and this WebView is on screen.
        if (mainActivity.pendingServers.remove(this.session.id) != null) {
            Server currentServer = mainActivity.currentServer;
            if (Intrinsics.areEqual(currentServer != null ? currentServer.id : null, this.session.id) && mainActivity.currentWebView == view) {
                mainActivity.showServerPage(this.session, view);
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(error, "error");
        // Subresource errors such as images or scripts are ignored; only a failed top-level page
        // reaches the fallback path.
        if (!request.isForMainFrame()) {
            return;
        }
        MainActivity mainActivity = this.activity;
        // The flag sits on the activity, so once it is set a main-frame error goes straight to the
        // error screen instead of retrying.
        if (!mainActivity.cacheFallbackUsed) {
            // First failure: retry once, preferring the cached copy.
            mainActivity.cacheFallbackUsed = true;
            // Mode 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK, so the retry serves a cached copy of
            // serverUrl when one exists, even a stale one.
            view.getSettings().setCacheMode(1);
            view.loadUrl(this.serverUrl);
        } else {
            Server server = this.session;
            // Second failure: discard this server's state and replace whatever the root view shows
            // with a full-screen error sheet.
            mainActivity.dropServerState(server.id);
            ViewGroup viewGroup = mainActivity.rootView;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            viewGroup.removeAllViews();
            mainActivity.serverView = null;
            ViewGroup viewGroup2 = mainActivity.rootView;
            if (viewGroup2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            ServerActions serverActions = new ServerActions(mainActivity, server, 6);
            MainActions mainActions = new MainActions(mainActivity, 20);
            String origin = server.origin;
            Intrinsics.checkNotNullParameter(origin, "server");
            // The sheet fills the root, since -1 is MATCH_PARENT for both width and height; its
            // ScreenCallback receives the server origin and two action objects.
            viewGroup2.addView(PushUi.createSheet(mainActivity, "Can't reach LibreMoney", "Not answering. Check this phone is on the same network or VPN.", new ScreenCallback(mainActivity, origin, serverActions, mainActions, 2)), new FrameLayout.LayoutParams(-1, -1));
            mainActivity.refreshServerList();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        String url = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
        String str = this.serverUrl;
        Intrinsics.checkNotNullParameter(str, "server");
        // Stays in the WebView only for http(s) links to the server's host or its sibling subdomains.
        boolean isSameSite = false;
        sameSite:
        {
            URI u;
            URI u2;
            try {
                u = new URI(str);
                u2 = new URI(url);
            } catch (Exception e) {
                // An unparsable server or target URL counts as a different site, so the link is
                // handed to an external app.
                break sameSite;
            }
            String scheme = u2.getScheme();
            String lowerScheme;
            if (scheme != null) {
                lowerScheme = scheme.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerScheme, "toLowerCase(...)");
            } else {
                lowerScheme = null;
            }
            // Only the target's scheme is checked; non-web links such as mailto: or tel: always go
            // outside.
            if (!Intrinsics.areEqual(lowerScheme, "http") && !Intrinsics.areEqual(lowerScheme, "https")) {
                break sameSite;
            }
            String host = u.getHost();
            if (host == null) {
                break sameSite;
            }
            Locale locale = Locale.ROOT;
            String serverHost = host.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(serverHost, "toLowerCase(...)");
            String host2 = u2.getHost();
            if (host2 == null) {
                break sameSite;
            }
            String targetHost = host2.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(targetHost, "toLowerCase(...)");
            if (targetHost.equals(serverHost)) {
                isSameSite = true;
                break sameSite;
            }
            // A colon marks an IPv6 literal; such hosts, like the IPv4 addresses below, keep a
            // link only on the exact host match above.
            if (StringsKt.contains(serverHost, ':', false)) {
                break sameSite;
            }
            Pattern pattern = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            if (pattern.matcher(serverHost).matches()) {
                break sameSite;
            }
            List labels = StringsKt.split(serverHost, new char[]{'.'}, false, 0);
            // With one or two labels nothing is stripped: server example.org keeps a.example.org,
            // because it ends with .example.org.
            if (labels.size() < 3) {
                isSameSite = StringsKt.endsWith(targetHost, ".".concat(serverHost), false);
                break sameSite;
            }
            // Three or more labels drop the first: server app.example.org gives parent
            // example.org, so both example.org and api.example.org stay in the WebView.
            String parentDomain = CollectionsKt.joinToString(CollectionsKt.drop(labels, 1), ".", "", "", -1, "...", null);
            if (targetHost.equals(parentDomain) || StringsKt.endsWith(targetHost, ".".concat(parentDomain), false)) {
                isSameSite = true;
            }
        }
        if (isSameSite) {
            return false;
        }
        try {
            // Other links open through ACTION_VIEW; if no app can handle one, the exception is
            // swallowed, and true still stops the WebView from loading it.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", request.getUrl()));
        } catch (Exception e2) {
        }
        return true;
    }
}
