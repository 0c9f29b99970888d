// Stand-in for AndroidX WorkManager's WorkConstraintsTrackerKt.listen: gives the job that watches the constraints.
package app.tracking;

import app.approval.ConstraintChecker;
import app.session.ConstraintRequest;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class ConstraintTracking {
    private ConstraintTracking() {
    }

    public static Job listen(ConstraintChecker checker, ConstraintRequest spec, CoroutineDispatcher dispatcher, Object listener) {
        // All arguments are ignored; the job watches nothing.
        return JobKt.Job(null);
    }
}
