/*
 * Timer task that, when run on its timer thread, logs and unbinds the shared PushState service
 * connection using the stored context.
 */
package symevik;

import android.content.Context;
import android.util.Log;

import java.util.TimerTask;

public final class UnbindTask extends TimerTask {
    public final Context context;

    public UnbindTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void run() {
        Log.d("SymeVik", "Unbinding");
        this.context.unbindService(PushState.info);
    }
}
