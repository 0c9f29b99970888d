// Stand-in for AndroidX WorkManager's ConstraintController: only the member this app reads.
package app.ui.currentStore;

import app.tracking.ListenerTracker;

public class Constraint {
    public final ListenerTracker tracker;

    public Constraint(ListenerTracker tracker) {
        this.tracker = tracker;
    }
}
