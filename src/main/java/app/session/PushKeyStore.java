package app.session;

import android.content.SharedPreferences;

import java.security.Key;
import java.security.KeyStore;

/**
 * The push connector's key store for one instance: the instance name, the preferences that hold the
 * web-push values, and the keystore key that encrypts the private key.
 */
public final class PushKeyStore {
    public final String instance;
    public final SharedPreferences storage;

    public PushKeyStore(String instance, SharedPreferences storage) {
        this.instance = instance;
        this.storage = storage;
    }

    public static Key key() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.getKey("SymeVik", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
