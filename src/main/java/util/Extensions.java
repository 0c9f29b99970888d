/*
 * Deletes a server's fingerprint key from the Android keystore, then its stored value in the given
 * PrefsStore.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;

import app.ui.PrefsStore;

/** The fingerprint key removal these files share. */
public final class Extensions {
    private Extensions() {
    }

    /**
     * Forgets a server's fingerprint unlock (as BiometricAuth.deleteKey): its keystore key
     * "libremoney.bio." + the first 32 hex characters of SHA-256(id), and its sealed value (PrefsStore.removeSession).
     */
    public static void removeKey(PrefsStore bioStore, String id) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits (-1 gives "ff"), so the 32 characters
                // taken below are the first 16 bytes of the digest.
                hex.append(String.format("%02x", b));
            }
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                keyStore.deleteEntry("libremoney.bio." + hex.substring(0, 32));
            } catch (Exception e) {
                // the stored value is dropped even when the key entry can't be removed
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            // Without SHA-256 no key name can be built, so this throws before removeSession and
            // the stored value stays.
            throw new IllegalStateException(e);
        }
        bioStore.removeSession(id);
    }
}
