// Stand-in for AndroidX WorkManager's SynchronousExecutor: runs each task on the calling thread.
package app.execution;

import java.util.concurrent.Executor;

public final class ImmediateExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
