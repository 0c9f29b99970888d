// Stand-in for AndroidX WorkManager's BroadcastReceiverConstraintTracker: only the members this app calls.
package trackers;

public class ReceiverTracker extends ValueTracker {
}
