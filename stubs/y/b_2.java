// Stand-in for AndroidX core's BundleCompat: only getParcelable (a), which the platform call does from API 33.
package y;

import android.os.Bundle;
import android.os.Parcelable;

public final class b_2 {
    private b_2() {
    }

    public static <T> T a(Bundle bundle, String key, Class<T> clazz) {
        // This always makes the typed platform call, unlike BundleCompat, which makes it only from
        // API 34 and otherwise checks clazz itself.
        return bundle.getParcelable(key, clazz);
    }
}
