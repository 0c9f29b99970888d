// Stand-in for AndroidX WorkManager's constraint Trackers: only the members this app reads.
package trackers;

public final class Trackers {
    /** batteryChargingTracker. */
    public final Object primaryTracker = new ValueTracker();
    /** batteryNotLowTracker. */
    public final Object receiverTracker = new ReceiverTracker();
    /** storageNotLowTracker. */
    public final Object auxTracker = new ValueTracker();
    /** networkStateTracker. */
    public final Object sharedTracker = new ValueTracker();
}
