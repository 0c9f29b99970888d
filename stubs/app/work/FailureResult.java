// Stand-in for AndroidX WorkManager's ListenableWorker.Result.Failure.
package app.work;

public final class FailureResult {
}
