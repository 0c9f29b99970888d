/*
 * Offers an Authelia browser sign-in when the server reports support for it, and starts that
 * sign-in in the PKCE style. createOption asks the server client for the server's info and returns
 * an option only when the authelia flag is set. select creates a random verifier and state, hands
 * them to the pending-store function with the server id and a timestamp from the clock function,
 * then derives the SHA-256 challenge. It builds a login URL on the server origin carrying the
 * challenge, state and device name, and passes it to the activity on the UI thread. The pending
 * record is stored before the URL is built or opened.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import android.content.Context;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import org.zalvotix.libremoney.MainActivity;
import okhttp3.HttpUrl;

public final class AutheliaProvider implements LoginProvider {
    public final ServerClient api;
    /**
     * Called once per select with the new PendingAuth record.
     */
    public final Function1 prefs;
    /**
     * Clock function whose result is read as a Number and stored as the PendingAuth timestamp.
     */
    public final Function0 state;
    @Override
    public String getName() {
        return "authelia";
    }
    public AutheliaProvider(ServerClient api, Function1 pendingStore) {
        Function0 clock = ValueSupplier.clockSupplier;
        this.api = api;
        this.prefs = pendingStore;
        this.state = clock;
    }

    @Override
    public LoginOption createOption(Context context, Server server) {
        AppInfo info = this.api.fetchInfo(server.origin);
        // A null info and a server without Authelia both give no option, so the caller shows
        // nothing for this provider.
        if (info == null) {
            return null;
        }
        if (!info.authelia) {
            return null;
        }
        return new LoginOption("authelia", "Sign in with Authelia", "Opens your browser", 2131230846);
    }

    @Override
    public void select(Host host, Server server) {
        SecureRandom secureRandom = SignInJson.random;
        // 48 random bytes give a 64-character URL-safe verifier, since 48 × 4 / 3 = 64 and no
        // padding is needed.
        byte[] verifierBytes = new byte[48];
        secureRandom.nextBytes(verifierBytes);
        String verifier = Base64.getUrlEncoder().withoutPadding().encodeToString(verifierBytes);
        // 18 bytes encode to exactly 24 URL-safe characters, with no padding.
        byte[] stateBytes = new byte[18];
        secureRandom.nextBytes(stateBytes);
        String state = Base64.getUrlEncoder().withoutPadding().encodeToString(stateBytes);

        this.prefs.invoke(new PendingAuth(server.id, verifier, state, ((Number) this.state.invoke()).longValue()));

        MessageDigest sha256;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Written as a throw so the compiler sees that sha256 is assigned on every path that
            // continues.
            throw sneakyThrow(e);
        }
        // Only the challenge goes into the URL, never the verifier: the 32-byte digest encodes to
        // 43 unpadded base64url characters.
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(
                sha256.digest(verifier.getBytes(kotlin.text.Charsets.UTF_8)));

        String model = Build.MODEL;
        String origin = server.origin;
        HttpUrl.Builder originBuilder = new HttpUrl.Builder();
        // HttpUrl.get throws IllegalArgumentException when the origin is not a valid http or https
        // URL, which ends select after the pending record is already stored.
        originBuilder = HttpUrl.get(origin).newBuilder();
        HttpUrl.Builder urlBuilder = originBuilder.build().newBuilder();
        if (!kotlin.text.StringsKt.startsWith("/api/app/login", "/", false)) {
            throw new IllegalArgumentException("unexpected encodedPath: ".concat("/api/app/login"));
        }
        // Replaces the whole path with the login endpoint.
        urlBuilder.encodedPath("/api/app/login");
        urlBuilder.addQueryParameter("challenge", challenge);
        urlBuilder.addQueryParameter("state", state);
        // Build.MODEL gives the device name, and "Android phone" is used when it is null.
        urlBuilder.addQueryParameter("name", model != null ? model : "Android phone");
        HttpUrl url = urlBuilder.build();
        MainActivity activity = (MainActivity) host;
        String loginUrl = url.toString();
        activity.runOnUiThread(new ActivityAction(activity, loginUrl, 1));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
