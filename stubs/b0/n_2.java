// Stand-in for AndroidX WorkManager's ListenableWorker.Result.Retry.
package b0;

public final class n_2 {
    @Override
    public String toString() {
        return "Retry {}";
    }
}
