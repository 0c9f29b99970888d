package app.download;

import java.util.concurrent.Executor;

/**
 * Mode is fixed when the executor is built, so one instance always dispatches tasks the same way.
 */
public final class SwitchableExecutor implements Executor {
    public final int mode;

    public SwitchableExecutor(int mode) {
        this.mode = mode;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        // Mode 0 runs the task on the calling thread; any other mode hands it to the shared background executor
        switch (this.mode) {
            case 0:
                command.run();
                return;
            default:
                l.a_2.y().d_2.e.execute(command);
                return;
        }
    }
}
