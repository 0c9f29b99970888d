package util;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;

import app.ui.PrefsStore;

/** Small helpers these files share: Kotlin's Closeable.use ending, and the fingerprint key removal. */
public final class Extensions {
    private Extensions() {
    }

    /** kotlin.io.CloseableKt.closeFinally: closes, keeping the first error when there was one. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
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
            throw new IllegalStateException(e);
        }
        bioStore.removeSession(id);
    }
}
