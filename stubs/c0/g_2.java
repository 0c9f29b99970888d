// Stand-in for AndroidX WorkManager's Processor: its workers by id, listeners (j), lock (k) and log tag (l).
package c0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    public static final String l = b0.r_2.f("Processor");
    public final ArrayList<c_2> j = new ArrayList<>();
    public final Object k = new Object();
    private final Map<String, t_2> workers = new HashMap<>();

    /** cleanUpWorkerUnsafe(id). */
    public t_2 b(String workSpecId) {
        return workers.remove(workSpecId);
    }

    /** getWorkerWrapperUnsafe(id). */
    public t_2 c(String workSpecId) {
        return workers.get(workSpecId);
    }

    public void put(String workSpecId, t_2 wrapper) {
        workers.put(workSpecId, wrapper);
    }
}
