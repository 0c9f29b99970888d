// Stand-in for an unidentified AndroidX internal: a batch of pending runnables.
package app.scheduling;

import java.util.ArrayList;
import java.util.List;

public final class PendingWork {
    public final List<Runnable> tasks = new ArrayList<>();

    public static void runAll(PendingWork work) {
        for (Runnable r : new ArrayList<>(work.tasks)) r.run();
    }
}
