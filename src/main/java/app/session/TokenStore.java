/*
 * Seals each server's Tokens as JSON with AES-GCM under the key from
 * ValueSupplier.keyStoreSupplier, and keeps the result as Base64 text in the "sessions"
 * preferences under "t:" plus the server id. save writes one length byte, then the IV, then the
 * ciphertext with its tag. load reads that layout back and gives null for anything missing or
 * unopenable, and remove drops the entry. All three methods are synchronized on the store, so a
 * save and a load on one instance never interleave.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

import app.ui.Tokens;
import app.ui.ValueSupplier;

/**
 * Keeps each server's tokens, sealed with AES-GCM under the keystore key "libremoney.tokens.v1"
 * (ValueSupplier.keyStoreSupplier), in the "sessions" preferences under "t:" and the server id.
 */
public class TokenStore {
    public final SharedPreferences preferences;

    public TokenStore(Context context) {
        // The application context keeps the store from holding on to whatever Context was passed
        // in, and mode 0 is the private mode.
        this.preferences = context.getApplicationContext().getSharedPreferences("sessions", 0);
    }

    public final synchronized void save(String serverId, Tokens tokens) {
        try {
            JSONObject json = new JSONObject();
            json.put("access", tokens.accessToken);
            json.put("accessExp", tokens.accessExpiryMs);
            json.put("refresh", tokens.refreshToken);
            json.put("refreshExp", tokens.refreshExpiryMs);
            json.put("uid", tokens.userId);
            json.put("session", tokens.sessionId);
            // The cipher is set up without an IV, so it picks a new one on every save; getIV then
            // reads that IV back so it can be stored.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) ValueSupplier.keyStoreSupplier.invoke());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8));
            // As an example, a 12-byte IV and 100 sealed bytes give 1 + 12 + 100 = 113 bytes laid
            // out as [12][IV][ciphertext and tag]. The leading byte is what lets load split the
            // record again.
            byte[] out = ByteBuffer.allocate(1 + iv.length + sealed.length).put((byte) iv.length).put(iv).put(sealed).array();
            // commit writes synchronously, so the entry is stored before save returns.
            preferences.edit().putString("t:" + serverId, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // Any failure, whether in JSON, cipher or key lookup, reaches the caller as one
            // unchecked exception that keeps the cause.
            throw new IllegalStateException("The session could not be stored.", e);
        }
    }

    /** The stored tokens, or null when none are stored or they no longer open. */
    public final synchronized Tokens load(String serverId) {
        String stored = preferences.getString("t:" + serverId, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            // This is the IV length that save wrote. An empty decode throws here, and the catch
            // turns that into null.
            int ivLength = in[0];
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read in place from bytes 1 to ivLength, and the 128-bit tag length matches
            // the GCM default that save used.
            cipher.init(Cipher.DECRYPT_MODE, (SecretKey) ValueSupplier.keyStoreSupplier.invoke(), new GCMParameterSpec(128, in, 1, ivLength));
            // A different key or altered bytes fail the tag check here and end in null, not in
            // wrong tokens.
            byte[] plain = cipher.doFinal(in, 1 + ivLength, in.length - 1 - ivLength);
            JSONObject json = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            // A missing field throws a JSONException, which also ends in null.
            return new Tokens(json.getString("access"), json.getLong("accessExp"), json.getString("refresh"), json.getLong("refreshExp"), json.getString("uid"), json.getString("session"));
        } catch (Exception e) {
            return null;
        }
    }

    public final synchronized void remove(String serverId) {
        preferences.edit().remove("t:" + serverId).commit();
    }
}
