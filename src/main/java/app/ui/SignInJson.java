/*
 * Static sign-in helpers: one shared SecureRandom, a check for the app's sign-in URIs, and parsers
 * for server-info and token JSON. Each helper answers false or null on malformed input instead of
 * throwing.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import java.net.URI;
import java.security.SecureRandom;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public abstract class SignInJson {
    /**
     * Shared random source; AutheliaProvider draws its verifier and state bytes from it.
     */
    public static final SecureRandom random = new SecureRandom();

    public static boolean isSignInUri(String uri) {
        boolean matches = false;
        try {
            URI uri2 = new URI(uri);
            if (StringsKt.equals(uri2.getScheme(), "libremoney", true) && StringsKt.equals(uri2.getHost(), "signin", true)) {
                matches = true;
            }
            return matches;
        } catch (Exception e) {
            return false;
        }
    }

    public static AppInfo parseServerInfo(String body) {
        try {
            JSONObject root = new JSONObject(body);
            // Any other "app" value, or none, means the body is not this app's server info.
            if (!Intrinsics.areEqual(root.optString("app"), "libremoney")) {
                return null;
            }
            String version = root.optString("version");
            JSONObject signin = root.optJSONObject("signin");
            // When the signin object is missing, both the authelia and manager flags are false.
            boolean authelia = signin != null ? signin.optBoolean("authelia") : false;
            JSONObject signin2 = root.optJSONObject("signin");
            return new AppInfo(version, authelia, signin2 != null ? signin2.optBoolean("manager") : false);
        } catch (Exception e) {
            return null;
        }
    }

    public static Tokens parseTokens(String body, long now) {
        try {
            JSONObject root = new JSONObject(body);
            // getString and getLong throw on a missing field, so all six fields are required and
            // any gap returns null.
            String access = root.getString("access");
            long accessExpiresIn = root.getLong("accessExpiresIn");
            // The access token is treated as expired 30 seconds early.
            long accessExpiresAt = now + (1000 * (Math.max(accessExpiresIn - 30, 0L)));
            String refresh = root.getString("refresh");
            long refreshExpiresAt = now + (root.getLong("refreshExpiresIn") * 1000);
            String uid = root.getString("uid");
            String session = root.getString("session");
            return new Tokens(access, accessExpiresAt, refresh, refreshExpiresAt, uid, session);
        } catch (Exception e) {
            return null;
        }
    }
}
