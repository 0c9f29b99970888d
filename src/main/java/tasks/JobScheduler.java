package tasks;

import kotlin.jvm.functions.Function0;

/** The named-thread starter (Kotlin's thread(name = ...) { }), as jobs.JobScheduler. */
public final class JobScheduler {
    private JobScheduler() {
    }

    public static Thread schedule(String name, Function0 block) {
        return jobs.JobScheduler.schedule(name, block);
    }
}
