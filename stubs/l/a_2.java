// Stand-in for AndroidX arch.core's ArchTaskExecutor: getInstance (y) and its default executor (d_2) with the disk-IO executor (e).
package l;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public final Default d_2 = new Default();

    public static a_2 y() {
        return INSTANCE;
    }

    /** DefaultTaskExecutor: e is its disk-IO pool. */
    public static final class Default {
        public final Executor e = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "arch_disk_io");
            t.setDaemon(true);
            return t;
        });
    }
}
