// Stand-in for AndroidX WorkManager's DefaultRunnableScheduler: the main-thread handler it posts on.
package app.scheduling;

import android.os.Handler;
import android.os.Looper;

public final class HandlerScheduler {
    public final Object handler;

    public HandlerScheduler() {
        this.handler = new Handler(Looper.getMainLooper());
    }
}
