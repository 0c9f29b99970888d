package app.session;

import android.content.SharedPreferences;

import java.security.Key;
import java.security.KeyStore;

/**
 * The push connector's key store for one instance: the instance name (d), the preferences that hold the
 * web-push values (e), and the keystore key (h) that encrypts the private key.
 */
public final class r_2 {
    public final String d;
    public final SharedPreferences e;

    public r_2(String instance, SharedPreferences storage) {
        this.d = instance;
        this.e = storage;
    }

    public static Key h() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.getKey("SymeVik", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
