// Stand-in for AndroidX WorkManager's Schedulers.schedule: hands nothing on here (no work specs are stored).
package scheduling;

import androidx.work.impl.WorkDatabase;
import java.util.List;
import settings.WorkConfig;

public final class WorkSchedulers {
    private WorkSchedulers() {
    }

    public static void schedule(WorkConfig configuration, WorkDatabase database, List schedulers) {
    }
}
