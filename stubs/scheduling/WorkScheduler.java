// Stand-in for AndroidX WorkManager's Scheduler: only the member this app calls.
package scheduling;

public interface WorkScheduler {
    void cancel(String workSpecId);
}
