// Stand-in for AndroidX WorkManager's ConstraintTracker: only the members this app calls.
package app.tracking;

import java.util.LinkedHashSet;

public class ListenerTracker {
    public final Object lock = new Object();
    public final LinkedHashSet listeners = new LinkedHashSet();

    /** stopTracking: nothing is tracked here. */
    public void stop() {
    }
}
