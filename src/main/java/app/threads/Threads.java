package app.threads;

import kotlin.jvm.functions.Function0;

/** The named-thread starter (Kotlin's thread(name = ...) { }), as jobs.JobScheduler. */
public final class Threads {
    private Threads() {
    }

    public static Thread start(String name, Function0 block) {
        return jobs.JobScheduler.schedule(name, block);
    }
}
