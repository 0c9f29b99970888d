package api30;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/** R8's outline of an API 30 key-spec call: each use needs a fresh strong-biometric authentication. */
public final class KeySpecs {
    private KeySpecs() {
    }

    public static void setAuthenticators(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG);
    }
}
