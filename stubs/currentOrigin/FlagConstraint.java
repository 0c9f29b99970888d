// Stand-in for AndroidX WorkManager's NetworkNotRoamingController: only the members this app calls.
package currentOrigin;

import trackers.ValueTracker;

public final class FlagConstraint extends Constraint {
    public FlagConstraint(ValueTracker tracker) {
        super(tracker);
    }
}
