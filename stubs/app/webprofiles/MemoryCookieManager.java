// Part of the AndroidX webkit ProfileStore stand-in: a named profile's own cookie store, kept in memory by host.
package app.webprofiles;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class MemoryCookieManager extends CookieManager {
    /** host -> cookie name -> [value, persistent ("1") or session ("0")] */
    private final Map<String, Map<String, String[]>> jar = new LinkedHashMap<>();
    private boolean accept = true;
    private boolean acceptFile;

    private static String hostOf(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host.toLowerCase(Locale.ROOT);
    }

    @Override
    public synchronized void setAcceptCookie(boolean accept) {
        this.accept = accept;
    }

    @Override
    public synchronized boolean acceptCookie() {
        return accept;
    }

    /**
     * The third-party setting is dropped, and acceptThirdPartyCookies always answers false.
     */
    @Override
    public void setAcceptThirdPartyCookies(WebView webview, boolean accept) {
    }

    @Override
    public boolean acceptThirdPartyCookies(WebView webview) {
        return false;
    }

    @Override
    public synchronized void setCookie(String url, String value) {
        if (value == null) {
            return;
        }
        String[] parts = value.split(";");
        int eq = parts[0].indexOf('=');
        if (eq <= 0) {
            return;
        }
        String name = parts[0].substring(0, eq).trim();
        String val = parts[0].substring(eq + 1).trim();
        boolean persistent = false;
        boolean expired = false;
        for (int i = 1; i < parts.length; i++) {
            String attr = parts[i].trim().toLowerCase(Locale.ROOT);
            // Any Expires marks the cookie persistent; its date is never read, so a past date
            // deletes nothing, unlike WebView.
            if (attr.startsWith("expires=")) {
                persistent = true;
            } else if (attr.startsWith("max-age=")) {
                persistent = true;
                try {
                    expired = Long.parseLong(attr.substring(8).trim()) <= 0;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Domain and Path are not read; cookies are filed by the URL's exact host, unlike WebView.
        Map<String, String[]> cookies = jar.computeIfAbsent(hostOf(url), h -> new LinkedHashMap<>());
        if (expired) {
            cookies.remove(name);
        } else {
            cookies.put(name, new String[]{val, persistent ? "1" : "0"});
        }
    }

    @Override
    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        setCookie(url, value);
        // Always true, even for a dropped value, where WebView reports false when nothing was set.
        if (callback != null) {
            callback.onReceiveValue(true);
        }
    }

    @Override
    public synchronized String getCookie(String url) {
        Map<String, String[]> cookies = jar.get(hostOf(url));
        if (cookies == null || cookies.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> e : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue()[0]);
        }
        return sb.toString();
    }

    @Override
    public String getCookie(String url, boolean privateBrowsing) {
        return getCookie(url);
    }

    @Override
    public synchronized void removeSessionCookie() {
        for (Map<String, String[]> cookies : jar.values()) {
            cookies.values().removeIf(v -> "0".equals(v[1]));
        }
    }

    @Override
    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        removeSessionCookie();
        if (callback != null) {
            callback.onReceiveValue(true);
        }
    }

    @Override
    public synchronized void removeAllCookie() {
        jar.clear();
    }

    @Override
    public void removeAllCookies(ValueCallback<Boolean> callback) {
        boolean had = hasCookies();
        removeAllCookie();
        if (callback != null) {
            callback.onReceiveValue(had);
        }
    }

    @Override
    public synchronized boolean hasCookies() {
        for (Map<String, String[]> cookies : jar.values()) {
            if (!cookies.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasCookies(boolean privateBrowsing) {
        return hasCookies();
    }

    @Override
    public void removeExpiredCookie() {
    }

    /**
     * Nothing is written to storage, so even persistent cookies last only as long as this object.
     */
    @Override
    public void flush() {
    }

    @Override
    protected synchronized boolean allowFileSchemeCookiesImpl() {
        return acceptFile;
    }

    @Override
    protected synchronized void setAcceptFileSchemeCookiesImpl(boolean accept) {
        acceptFile = accept;
    }
}
