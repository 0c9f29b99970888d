// Stand-in for AndroidX core's ActivityRecreator: the reflective handles it looks up (all absent here).
package app.compat;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class Recreator {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null here, where ActivityRecreator finds them by reflection.
     */
    public static final Field tokenField = null;
    public static final Field mainThreadField = null;
    public static final Method stopMethod = null;
    public static final Method stopMethodFallback = null;
    public static final Method relaunchMethod = null;

    private Recreator() {
    }
}
