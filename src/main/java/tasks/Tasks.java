package tasks;

import kotlin.Unit;

/** The named-thread starter (Kotlin's thread(name = ...) { }) for a Runnable. */
public final class Tasks {
    private Tasks() {
    }

    public static Thread launch(String name, kotlin.jvm.functions.Function0 block) {
        return jobs.JobScheduler.schedule(name, block);
    }

    public static Thread launch(String name, Runnable task) {
        return jobs.JobScheduler.schedule(name, () -> {
            task.run();
            return Unit.INSTANCE;
        });
    }
}
