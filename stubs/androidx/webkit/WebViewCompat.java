// Stand-in for AndroidX webkit's WebViewCompat (setProfile, addWebMessageListener with its
// WebMessageListener): only what this app calls. A WebView here runs no page script, so post() is
// the page's side: what window.<name>.postMessage(data) does in a page of the WebView's origin.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

import a0.g_2;
import app.webprofiles.ProfileStore;

public final class WebViewCompat {
    /** WebViewCompat.WebMessageListener (the message's data as a string). */
    public interface WebMessageListener {
        void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame, g_2 replyProxy);
    }

    private static final class Registration {
        final Set<String> origins;
        final WebMessageListener listener;

        Registration(Set<String> origins, WebMessageListener listener) {
            this.origins = origins;
            this.listener = listener;
        }
    }

    private static final WeakHashMap<WebView, Map<String, Registration>> LISTENERS = new WeakHashMap<>();
    private static final WeakHashMap<WebView, String> PROFILES = new WeakHashMap<>();

    private WebViewCompat() {
    }

    /** Puts window.jsObjectName into the pages of the allowed origins; their messages go to listener. */
    public static synchronized void addWebMessageListener(WebView view, String jsObjectName, Set<String> allowedOriginRules, WebMessageListener listener) {
        if (!a0.k_2.c.b()) {
            throw a0.k_2.a();
        }
        Map<String, Registration> named = LISTENERS.get(view);
        if (named == null) {
            named = new HashMap<>();
            LISTENERS.put(view, named);
        }
        if (named.containsKey(jsObjectName)) {
            throw new IllegalArgumentException(jsObjectName + " is already in use");
        }
        named.put(jsObjectName, new Registration(allowedOriginRules, listener));
    }

    /** Gives the WebView the named profile (made when missing), whose cookie store it then uses. */
    public static synchronized void setProfile(WebView view, String profileName) {
        if (!a0.k_2.d.b()) {
            throw a0.k_2.a();
        }
        ((ProfileStoreBoundaryInterface) ProfileStore.getInstance().boundary).getOrCreateProfile(profileName);
        PROFILES.put(view, profileName);
    }

    /** The name of the WebView's profile ("Default" unless one was set). */
    public static synchronized String getProfileName(WebView view) {
        String name = PROFILES.get(view);
        return name != null ? name : "Default";
    }

    /**
     * The page's side: a script of the page loaded in view posts data to window.jsObjectName; the
     * listener's answers reach the page's onmessage, here the given sink. False when the page has no
     * such object (no listener under that name for the page's origin).
     */
    public static boolean post(WebView view, String jsObjectName, String data, g_2.ReplyProxy page) {
        Registration registration;
        synchronized (WebViewCompat.class) {
            Map<String, Registration> named = LISTENERS.get(view);
            registration = named != null ? named.get(jsObjectName) : null;
        }
        Uri url = view.getUrl() != null ? Uri.parse(view.getUrl()) : null;
        if (registration == null || url == null || url.getHost() == null) {
            return false;
        }
        String origin = url.getScheme() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "");
        // Only "*" or an exact origin string matches here, while AndroidX also accepts rules with
        // a wildcard subdomain.
        if (!registration.origins.contains("*") && !registration.origins.contains(origin)) {
            return false;
        }
        // isMainFrame is always true here, where the real listener is told whether the posting
        // frame was the main frame.
        registration.listener.onPostMessage(view, data, Uri.parse(origin), true, new g_2(page));
        return true;
    }
}
