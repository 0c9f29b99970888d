// Stand-in for AndroidX WorkManager's WorkConstraintsTracker log tag: only the member this app reads.
package work;

public final class ConstraintLog {
    public static final String TAG = "WM-WorkConstraintsTrack";

    private ConstraintLog() {
    }
}
