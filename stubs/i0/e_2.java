// Stand-in for AndroidX WorkManager's ConstraintTracker: its current state (e).
package i0;

public class e_2 {
    public volatile Object e;
}
