/*
 * Under the scheduler constructor, type holds the handler wrapper, messageId a provider, time a
 * 90-minute delay, topic a lock object and payload a token-to-runnable map.
 */
package app.ntfy;

import android.os.Handler;

import app.download.DispatchTask;
import app.scheduling.HandlerScheduler;
import app.store.Provider;
import app.work.Token;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

/**
 * A parsed stream event. The scheduler constructor reuses the same fields for runnables posted
 * per token after a delay, which {@link #cancel} withdraws.
 */
public final class PushEvent {
    public final Object type;
    public final Object messageId;
    public final long time;
    public final Object topic;
    public final Object payload;

    /**
     * schedule and cancel cast the fields to scheduler types, so they work only on instances built
     * by the scheduler constructor.
     */
    public void cancel(Token token) {
        Intrinsics.checkNotNullParameter(token, "token");
        Runnable remove;
        // The map is guarded by the lock object in topic; removeCallbacks runs after the lock is
        // released.
        synchronized (topic) {
            remove = (Runnable) ((LinkedHashMap) payload).remove(token);
        }
        if (remove != null) ((Handler) ((HandlerScheduler) type).handler).removeCallbacks(remove);
    }

    /**
     * Each call restarts the timer for the token. The new runnable replaces the map entry and
     * fires after the full delay.
     */
    public void schedule(Token token) {
        Runnable dispatchTask = new DispatchTask(this, 6, token);
        Runnable remove;
        synchronized (topic) {
            remove = (Runnable) ((LinkedHashMap) payload).put(token, dispatchTask);
        }
        HandlerScheduler runnableScheduler = (HandlerScheduler) type;
        // A runnable still pending for the token is replaced, not left to fire as well.
        if (remove != null) ((Handler) runnableScheduler.handler).removeCallbacks(remove);
        long time = this.time;
        ((Handler) runnableScheduler.handler).postDelayed(dispatchTask, time);
    }

    public PushEvent(HandlerScheduler runnableScheduler, Provider provider) {
        Intrinsics.checkNotNullParameter(runnableScheduler, "runnableScheduler");
        // 90 minutes is 5,400,000 ms, and schedule uses this delay for every token.
        long j = TimeUnit.MINUTES.toMillis(90);
        type = runnableScheduler;
        messageId = provider;
        time = j;
        topic = new Object();
        payload = new LinkedHashMap();
    }

    /**
     * In the event constructor, payload is null except for message events, and time is the
     * server's time field or 0.
     */
    public PushEvent(EventType type, String messageId, String topic, long time, byte[] payload) {
        this.type = type;
        this.messageId = messageId;
        this.topic = topic;
        this.time = time;
        this.payload = payload;
    }
}
