/*
 * Abstract base with no state that also offers static helpers to start a block on a new named
 * thread; schedule and start do the same and return the thread, already started.
 */
package jobs;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

/**
 * Base of the field-less state singletons (Idle, StaleResult), and the named-thread starter that
 * the callers use (Kotlin's thread(name = ...) { }).
 */
public abstract class JobScheduler {
    public JobScheduler() {
    }

    /** Starts block on a new thread with this name (kotlin.concurrent.thread). */
    public static Thread schedule(String name, Function0 block) {
        // The arguments ask for a thread started at once, not a daemon, with the default class
        // loader, and priority -1, which leaves the priority unchanged.
        return ThreadsKt.thread(true, false, null, name, -1, block);
    }

    /** Same as {@link #schedule}. */
    public static Thread start(String name, Function0 block) {
        return schedule(name, block);
    }
}
