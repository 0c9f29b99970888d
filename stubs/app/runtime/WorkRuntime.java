// Stand-in for AndroidX WorkManager's WorkManagerImpl: only the members this app calls (no work is stored here).
package app.runtime;

import android.content.Context;
import app.session.ConstraintRequest;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class WorkRuntime {
    private static WorkRuntime instance;

    public final Database database = new Database();
    /** The constraint checks built from the trackers (battery, storage, network). */
    public final List trackers = new ArrayList();
    public final TaskExecutor taskExecutor = new TaskExecutor();

    public static synchronized WorkRuntime of(Context context) {
        if (instance == null) instance = new WorkRuntime();
        return instance;
    }

    /** WorkDatabase: its WorkSpec DAO. */
    public static final class Database {
        public SpecDao specDao() {
            return new SpecDao();
        }
    }

    /** WorkSpecDao.getWorkSpec: no work specs are kept here. */
    public static final class SpecDao {
        public ConstraintRequest findById(String id) {
            return null;
        }
    }

    /** TaskExecutor: its coroutine dispatcher. */
    public static final class TaskExecutor {
        /**
         * The shared Default pool, where WorkManager's task executor dispatches on its own serial
         * executor.
         */
        public final CoroutineDispatcher dispatcher = Dispatchers.getDefault();
    }
}
