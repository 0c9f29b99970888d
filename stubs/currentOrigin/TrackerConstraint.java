// Stand-in for AndroidX WorkManager's battery, storage and network ConstraintControllers: only the members this app calls.
package currentOrigin;

import trackers.ReceiverTracker;
import trackers.ValueTracker;

public final class TrackerConstraint extends Constraint {
    public final int kind;

    public TrackerConstraint(ValueTracker tracker, int kind) {
        super(tracker);
        this.kind = kind;
    }

    public TrackerConstraint(ReceiverTracker tracker) {
        super(tracker);
        this.kind = 1;
    }
}
