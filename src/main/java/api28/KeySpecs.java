package api28;

import android.security.keystore.KeyGenParameterSpec;

/** R8's outline of an API 28 key-spec call: the key is usable only while the device is unlocked. */
public final class KeySpecs {
    private KeySpecs() {
    }

    public static void requireUnlockedDevice(KeyGenParameterSpec.Builder builder) {
        builder.setUnlockedDeviceRequired(true);
    }
}
