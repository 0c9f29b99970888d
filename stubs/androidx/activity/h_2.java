// Stand-in for AndroidX activity's back-invoker observer: on ON_CREATE it hands the activity's OnBackInvokedDispatcher to the OnBackPressedDispatcher.
package androidx.activity;

import android.app.Activity;

public final class h_2 implements n_2.Observer {
    public final y_2 dispatcher;
    public final Activity activity;

    public h_2(y_2 dispatcher, Activity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void onStateChanged(n_2 owner, String event) {
        if ("ON_CREATE".equals(event)) {
            dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
        }
    }
}
