/*
 * Receives the page's JSON messages, dispatches them on "op", and answers through Trackers.reply
 * with the message's id and a send function built around the reply proxy. seal and unlock both
 * prepare an AES-GCM cipher first and only then start the prompt with it. The prompt's result goes
 * to a ResultHandler (mode 0 for seal, 1 for unlock) and a CryptoLambda that does the cipher work.
 * The keystore alias and the "s:" preference entry are both keyed by the server id, so each server
 * has its own sealed secret.
 */
package app.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.webkit.WebView;

import androidx.biometric.BiometricPrompt;
import androidx.webkit.WebViewCompat;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalvotix.libremoney.MainActivity;

import app.session.Trackers;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * The page's fingerprint calls, posted as {"id", "op"} messages to window.LibreMoneyFingerprint:
 * "available" answers {available, enrolled}; "seal" keeps {"secret"} sealed with a new key that
 * only the prompt "Unlock LibreMoney" opens; "unlock" opens it behind the prompt and answers
 * {"secret"}. Every answer is {"id", "ok", "error"} (Trackers.reply), posted back to the page.
 * The secret is the server's one (named by its id), as "Turn off fingerprint unlock" forgets it.
 */
public final class FingerprintBridge implements WebViewCompat.WebMessageListener {
    public final MainActivity activity;
    public final Server server;

    public FingerprintBridge(MainActivity activity, Server server) {
        this.activity = activity;
        this.server = server;
    }

    @Override
    public final void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame, a0.g_2 replyProxy) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            // A message that isn't a JSON object gets no answer at all, since there is no id to
            // answer to.
            return;
        }
        // A missing or non-numeric id becomes -1, and the answer still goes out with that id.
        int id = call.optInt("id", -1);
        // send is the function that reply calls with the answer text; it carries the reply proxy.
        ClosureLambda send = new ClosureLambda(5, replyProxy);
        BiometricAuth auth = this.activity.getBiometrics();
        String name = this.server.id;
        switch (call.optString("op")) {
            case "available":
                // Mask 8 leaves out the error. The fill, built from a bridge-form Trackers and the
                // server id, adds the availability fields.
                Trackers.reply(send, id, true, null, new ActionLambda(new Trackers(auth), 0, name), 8);
                return;
            case "seal":
                // A missing "secret" arrives as null, which seal answers with "failed".
                seal(auth, send, id, name, call.optString("secret", null));
                return;
            case "unlock":
                unlock(auth, send, id, name);
                return;
            default:
                // An unknown op is answered with ok false and "unknown". Mask 16 means there is no
                // fill.
                Trackers.reply(send, id, false, "unknown", null, 16);
        }
    }

    /** The keystore alias of a secret: "libremoney.bio." and the first 32 hex digits of SHA-256(name). */
    public static String alias(String name) throws GeneralSecurityException {
        // Hashing gives every server id an alias of the same fixed length. joinToString with limit
        // -1 joins all 32 digest bytes, then take keeps the first 32 characters.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(name.getBytes(Charsets.UTF_8));
        return "libremoney.bio.".concat(StringsKt.take(ArraysKt.joinToString(hash, "", "", "", -1, "...", ViewAction.HEX_FIRST), 32));
    }

    private void seal(BiometricAuth auth, ClosureLambda send, int id, String name, String secret) {
        if (secret == null) {
            Trackers.reply(send, id, false, "failed", null, 16);
            return;
        }
        BioAvailability availability = auth.checkAvailability();
        // An unavailable sensor or no enrolment is answered with the availability's own message,
        // before any key is made.
        if (!availability.ok) {
            Trackers.reply(send, id, false, availability.message, null, 16);
            return;
        }
        Cipher cipher;
        try {
            // The key is created under the server's alias before the prompt, so the cipher given
            // to the prompt is already bound to it.
            SecretKey key = BiometricAuth.createKey(alias(name), true);
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Encrypt mode without an IV lets the cipher choose a new one.
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (GeneralSecurityException e) {
            Trackers.reply(send, id, false, "failed", null, 16);
            return;
        }
        // The prompt shows the server's host. The cipher goes in as its CryptoObject, and the
        // secret to seal goes to the CryptoLambda.
        auth.authenticate(this.server.getHost(), new BiometricPrompt.CryptoObject(cipher), new ResultHandler(send, id, 0), new CryptoLambda(auth, name, secret, 0));
    }

    private void unlock(BiometricAuth auth, ClosureLambda send, int id, String name) {
        // The sealed entry is read from the auth store's preferences under "s:" plus the server
        // id; a null pair is answered as "gone".
        Pair sealed = showServerPicker.AuthResult.parse(((SharedPreferences) auth.store.prefs).getString("s:".concat(name), null));
        if (sealed == null) {
            Trackers.reply(send, id, false, "gone", null, 16);
            return;
        }
        Cipher cipher;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android keystore has to be loaded before any key can be read from it.
            keyStore.load(null);
            Key key = keyStore.getKey(alias(name), null);
            // Without its key the sealed value never opens again: both are forgotten.
            if (!(key instanceof SecretKey)) {
                auth.deleteKey(name);
                Trackers.reply(send, id, false, "gone", null, 16);
                return;
            }
            // The cipher for the prompt is built from the key and the first element of the stored
            // pair.
            cipher = showServerPicker.AuthResult.verify((SecretKey) key, (byte[]) sealed.getFirst());
        } catch (KeyPermanentlyInvalidatedException e) {
            auth.deleteKey(name);
            Trackers.reply(send, id, false, "gone", null, 16);
            return;
        } catch (Exception e) {
            // For any other error the stored entry is kept, so a later unlock can try again.
            Trackers.reply(send, id, false, "failed", null, 16);
            return;
        }
        // Mode 1 tells the handler this is an unlock. The CryptoLambda gets the sealed pair so it
        // can open it once the prompt succeeds.
        auth.authenticate(this.server.getHost(), new BiometricPrompt.CryptoObject(cipher), new ResultHandler(send, id, 1), new CryptoLambda(sealed, name, auth));
    }
}
