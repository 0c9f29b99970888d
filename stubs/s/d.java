// Stand-in for AndroidX core's ContextCompat: only getMainExecutor.
package s;

import android.content.Context;

import java.util.concurrent.Executor;

public final class d {
    private d() {
    }

    public static Executor a(Context context) {
        // This calls getMainExecutor on every API level, unlike ContextCompat, which wraps a
        // main-looper Handler below API 28.
        return context.getMainExecutor();
    }
}
