// Stand-in for AndroidX profileinstaller's Handler compat: Handler.createAsync (a).
package N;

import android.os.Handler;
import android.os.Looper;

public final class k_2 {
    private k_2() {
    }

    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}
