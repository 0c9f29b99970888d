// Stand-in for AndroidX biometric's handler-backed Executor (before API 28): runs each task on the handler's thread.
package androidx.biometric;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class n_2 implements Executor {
    public final int kind;
    public final Handler handler;

    public n_2(int kind, Handler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
