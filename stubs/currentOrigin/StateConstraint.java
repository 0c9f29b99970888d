// Stand-in for AndroidX WorkManager's NetworkMeteredController: only the members this app calls.
package currentOrigin;

import trackers.ValueTracker;

public final class StateConstraint extends Constraint {
    public StateConstraint(ValueTracker tracker) {
        super(tracker);
    }
}
