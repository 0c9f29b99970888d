/*
 * Queues push events until the app's push service is bound, runs them in arrival order against
 * that service, and lets the binding go after a quiet spell. deliver either handles an event at
 * once or adds it to pending and starts a single bindService. onServiceConnected takes the service
 * from the PushBinder, drains pending and starts the unbind countdown. All shared static state
 * (service, boundFrom, binding, timer and pending) is changed under the pending lock. Each handled
 * event restarts a 10-second countdown, so the service stays bound while events keep arriving.
 */
package symevik;

import app.binding.PushBinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The connection to the app's own push service (org.zalvotix.libremoney.Push$Receiver). Events
 * from the distributor wait here until the service is bound, are then handled in order, and the
 * service is unbound again once no event has come for a while.
 */
public final class PushState implements ServiceConnection {
    /** The bound push service; events read it while they are handled. */
    public static volatile Context service;
    /**
     * unbindService needs the same ServiceConnection that was given to bindService, so this one
     * instance is used for both.
     */
    public static final PushState info = new PushState();

    private static final long UNBIND_AFTER_MS = 10000;
    private static final ArrayList<PushEvent> pending = new ArrayList<>();
    private static Context boundFrom;
    private static boolean binding;
    private static Timer timer;

    private PushState() {
    }

    /** Handles the event now if the service is bound, else binds it and handles it then. */
    public static void deliver(Context context, PushEvent event) {
        synchronized (pending) {
            if (service != null) {
                event.handle();
                scheduleUnbind();
                return;
            }
            pending.add(event);
            // binding stays true while a bind is under way, so a burst of events before the
            // connection arrives starts only one bindService; a false result from bindService
            // leaves it false and the next event tries again.
            if (!binding) {
                // The application context keeps the binding from being tied to the caller's
                // shorter-lived context, and the unbind later uses this same object.
                boundFrom = context.getApplicationContext();
                Intent intent = new Intent().setClassName(boundFrom.getPackageName(), "org.zalvotix.libremoney.Push$Receiver");
                binding = boundFrom.bindService(intent, info, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (pending) {
            if (!(binder instanceof PushBinder)) {
                // Not the app's push service: let go, and bind again on the next event.
                try {
                    boundFrom.unbindService(info);
                } catch (RuntimeException ignored) {
                }
                binding = false;
                return;
            }
            service = ((PushBinder) binder).service;
            // Events queued during the bind run in the order they came, under the lock, so a
            // deliver on another thread waits until the queue is drained.
            for (PushEvent event : pending) {
                event.handle();
            }
            pending.clear();
            scheduleUnbind();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (pending) {
            // Clearing both means the next deliver queues its event and binds again.
            service = null;
            binding = false;
        }
    }

    private static void scheduleUnbind() {
        // Cancelling the previous timer means only the latest countdown fires: events at 0 s and 6
        // s unbind at 16 s, not at 10 s.
        if (timer != null) timer.cancel();
        timer = new Timer("symevik-unbind", true);
        final Context context = boundFrom;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (pending) {
                    // A stale countdown does nothing if a disconnect has cleared binding, or if
                    // boundFrom is no longer the context captured when it was scheduled.
                    if (!binding || boundFrom != context) return;
                    new UnbindTask(context).run();
                    service = null;
                    binding = false;
                }
            }
        }, UNBIND_AFTER_MS);
    }
}
