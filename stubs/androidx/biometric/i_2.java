// Stand-in for AndroidX core's ActivityRecreator runnables (R8 merged them under this name): only the form this app builds.
package androidx.biometric;

public final class i_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public i_2(Object first, Object second, int kind, boolean unused) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9 && first instanceof android.app.Application && second instanceof android.app.Application.ActivityLifecycleCallbacks) {
            ((android.app.Application) first).unregisterActivityLifecycleCallbacks((android.app.Application.ActivityLifecycleCallbacks) second);
        }
    }
}
