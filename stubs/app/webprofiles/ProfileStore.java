// Stand-in for AndroidX webkit's ProfileStore (getInstance and the boundary store behind it): only the members this app calls. It keeps the named WebView profiles in memory, each with its own cookie store; "Default" uses the WebView's default CookieManager.
package app.webprofiles;

import android.webkit.CookieManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

public final class ProfileStore {
    private static ProfileStore instance;

    /** The ProfileStoreBoundaryInterface of the WebView (ProfileStoreImpl's mProfileStoreImpl). */
    public final Object boundary = new Store();

    private ProfileStore() {
    }

    public static synchronized ProfileStore getInstance() {
        if (instance == null) {
            instance = new ProfileStore();
        }
        return instance;
    }

    private static final class Store implements ProfileStoreBoundaryInterface {
        private final Map<String, Profile> profiles = new LinkedHashMap<>();

        @Override
        public synchronized InvocationHandler getOrCreateProfile(String name) {
            Profile profile = profiles.get(name);
            if (profile == null) {
                profile = new Profile(name);
                profiles.put(name, profile);
            }
            return profile;
        }

        @Override
        public synchronized InvocationHandler getProfile(String name) {
            // Returns null for "Default" until getOrCreateProfile has made it, and
            // getAllProfileNames leaves it out until then, while the WebView's store always holds
            // its default profile.
            return profiles.get(name);
        }

        @Override
        public synchronized List<String> getAllProfileNames() {
            return new ArrayList<>(profiles.keySet());
        }

        @Override
        public synchronized boolean deleteProfile(String name) {
            if ("Default".equals(name)) {
                throw new IllegalStateException("The default profile can't be deleted");
            }
            Profile profile = profiles.remove(name);
            if (profile == null) {
                return false;
            }
            if (profile.cookies != null) {
                profile.cookies.removeAllCookie();
            }
            return true;
        }
    }

    /** One profile, answering ProfileBoundaryInterface's calls. */
    private static final class Profile implements InvocationHandler {
        private final String name;
        private CookieManager cookies;

        Profile(String name) {
            this.name = name;
        }

        private synchronized CookieManager cookieManager() {
            if (cookies == null) {
                cookies = "Default".equals(name) ? CookieManager.getInstance() : new MemoryCookieManager();
            }
            return cookies;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "getName":
                    return name;
                case "getCookieManager":
                    return cookieManager();
                case "hashCode":
                    return System.identityHashCode(this);
                case "equals":
                    return args != null && args.length == 1 && args[0] == proxy;
                case "toString":
                    return "Profile(" + name + ")";
                default:
                    // Any other call, such as getWebStorage or getServiceWorkerController, throws
                    // here, unlike the WebView's profile, which answers them.
                    throw new UnsupportedOperationException(method.getName());
            }
        }
    }
}
