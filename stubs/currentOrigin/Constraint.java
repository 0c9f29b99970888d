// Stand-in for AndroidX WorkManager's ConstraintController: only the members this app calls.
package currentOrigin;

import app.session.ConstraintRequest;
import trackers.ValueTracker;

public abstract class Constraint {
    public final ValueTracker tracker;

    protected Constraint(ValueTracker tracker) {
        this.tracker = tracker;
    }

    /** hasConstraint: the requests here carry no constraints, so none applies. */
    public boolean appliesTo(ConstraintRequest request) {
        return false;
    }

    /** isConstrained: blocked while the tracked value is not a plain true. */
    public boolean isConstrained(Object value) {
        return !Boolean.TRUE.equals(value);
    }
}
