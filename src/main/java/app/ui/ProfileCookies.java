/*
 * cookieManagerFor gets a name from profileFor, which reads MULTI_PROFILE support and passes it to
 * profileOf. It then gets or creates that profile through ProfileStore's boundary interface and
 * returns that profile's cookie manager. Any failure on the profile path falls back to
 * CookieManager.getInstance(), so cookies for a profiled server can land in the shared default
 * store. INSTANCE and instance are the same object.
 */
package app.ui;

import android.webkit.CookieManager;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import app.support.Compat;
import app.webfeatures.WebFeature;
import app.webfeatures.WebFeatures;
import app.webprofiles.ProfileStore;

// Picks the WebView cookie store for a server: its own named profile when it has one and multi-profile is supported, else the default store.
public final class ProfileCookies {
    public static final ProfileCookies instance = new ProfileCookies();
    /** The same instance, under the name ClosureLambda uses. */
    public static final ProfileCookies INSTANCE = instance;
    public static final Regex PROFILE_PATTERN = new Regex("^lm_[0-9a-f]{12}$");

    /**
     * Prefixes uuid with "lm_", so "0123456789ab" gives "lm_0123456789ab". It gives "" when
     * multi-profile is unsupported or the check throws. The result is not checked against
     * PROFILE_PATTERN.
     */
    public static String profileName(String uuid) {
        boolean supported = false;
        try {
            supported = Compat.isFeatureSupported("MULTI_PROFILE");
        } catch (Throwable e) {
        }
        return supported ? "lm_".concat(uuid) : "";
    }

    public static String profileOf(Server server, boolean flagOn) {
        Intrinsics.checkNotNullParameter(server, "server");
        // An empty store name or an unsupported feature gives null, which selects the default
        // store.
        if (server.store.length() <= 0 || !flagOn) {
            return null;
        }
        return server.store;
    }

    public static String profileFor(ProfileCookies cookies, Server server) {
        cookies.getClass();
        boolean supported = false;
        try {
            supported = Compat.isFeatureSupported("MULTI_PROFILE");
        } catch (Throwable e) {
        }
        return profileOf(server, supported);
    }

    public final CookieManager cookieManagerFor(Server server) {
        CookieManager cookieManager;
        Intrinsics.checkNotNullParameter(server, "server");
        String name = profileFor(this, server);
        if (name == null) {
            CookieManager defaultManager = CookieManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(defaultManager, "getInstance(...)");
            return defaultManager;
        }
        try {
            ProfileStore store = ProfileStore.getInstance();
            store.getClass();
            WebFeature feature = WebFeatures.PROFILE_FEATURE;
            // The feature is checked before each boundary call; the unsupported error thrown here
            // is caught below like any other failure.
            if (!feature.isSupported()) {
                throw WebFeatures.unsupported();
            }
            ProfileBoundaryInterface compatProfile = (ProfileBoundaryInterface) Compat.castTo(ProfileBoundaryInterface.class, ((ProfileStoreBoundaryInterface) store.boundary).getOrCreateProfile(name));
            if (!feature.isSupported()) {
                throw WebFeatures.unsupported();
            }
            cookieManager = compatProfile.getCookieManager();
            Intrinsics.checkNotNull(cookieManager);
        } catch (Throwable th) {
            cookieManager = CookieManager.getInstance();
            Intrinsics.checkNotNull(cookieManager);
        }
        return cookieManager;
    }
}
