// Stand-in for AndroidX WorkManager's ConstraintTracker: only the members this app calls.
package trackers;

public class ValueTracker {
    /** The last state the tracker saw; null until one is known. */
    public volatile Object state;

    public Object currentState() {
        return state;
    }
}
