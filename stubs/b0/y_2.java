// Stand-in for the push connector's base64 helper: decodes URL-safe base64 without padding.
package b0;

import android.util.Base64;

public final class y_2 {
    private y_2() {
    }

    public static byte[] d(String value) {
        return Base64.decode(value, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
