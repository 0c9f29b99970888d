// Stand-in for AndroidX biometric's BiometricManager.DefaultInjector: the context it reads from.
package Q1;

import android.content.Context;

public final class b_2 {
    public final Context context;
    public final int kind;

    public b_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
