package app.jobs;

import kotlin.jvm.functions.Function0;

/**
 * Base of SwitchState, and the named-thread starter that the callers use (Kotlin's
 * thread(name = ...) { }, through jobs.JobScheduler).
 */
public abstract class JobScheduler {
    public JobScheduler() {
    }

    /** Starts block on a new thread with this name. */
    public static Thread schedule(String name, Function0 block) {
        return jobs.JobScheduler.schedule(name, block);
    }

    /** Same as {@link #schedule}. */
    public static Thread startThread(String name, Function0 block) {
        return jobs.JobScheduler.schedule(name, block);
    }

    /** The addresses to try for a push server's base URL: the base itself, without a trailing slash. */
    public static java.util.List<String> candidates(String base) {
        return java.util.Collections.singletonList(kotlin.text.StringsKt.trimEnd(base, '/'));
    }

    /** A list of the one value (Kotlin's listOf(x)), as Checksums uses it. */
    public static java.util.List<String> single(String value) {
        return kotlin.collections.CollectionsKt.listOf(value);
    }
}
