// Stand-in for AndroidX activity's OnBackPressedDispatcher: the platform back-invoked dispatcher it is given.
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

public class y_2 {
    public OnBackInvokedDispatcher invoker;

    /** setOnBackInvokedDispatcher. */
    public void setOnBackInvokedDispatcher(OnBackInvokedDispatcher invoker) {
        // Only stores it, registering no callbacks.
        this.invoker = invoker;
    }
}
