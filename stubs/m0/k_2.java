// Stand-in for AndroidX WorkManager's SettableFuture (an AbstractFuture): only the members this app calls.
package m0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class k_2 implements com.google.common.util.concurrent.ListenableFuture<Object> {
    /** The current value: null while pending, then the result, a failure or an app.future.CancelledState. */
    public volatile Object state;
    private final List<Runnable> listeners = new ArrayList<>();

    /** set(value). */
    public boolean j(Object value) {
        // Passing null leaves the future pending (state stays null) yet returns true and runs the
        // listeners, whereas SettableFuture.set(null) completes it with a null value.
        return resolve(value);
    }

    /** setException(t). */
    public boolean k(Throwable t) {
        return resolve(t);
    }

    /** setFuture(other): completes with the other future's value once it completes. */
    public boolean l(Object other) {
        if (other instanceof java.util.concurrent.Future) {
            java.util.concurrent.Future o = (java.util.concurrent.Future) other;
            Runnable copy = () -> {
                try {
                    resolve(o.get());
                } catch (java.util.concurrent.ExecutionException e) {
                    resolve(e.getCause());
                } catch (Exception e) {
                    resolve(new app.future.CancelledState(false, e));
                }
            };
            if (other instanceof com.google.common.util.concurrent.ListenableFuture) {
                ((com.google.common.util.concurrent.ListenableFuture) other).addListener(copy, Runnable::run);
            } else {
                copy.run();
            }
            // Returns true even when this future is already done, and j or k can still complete it
            // while the other is pending, whereas SettableFuture.setFuture returns false when
            // already done and later set calls then fail.
            return true;
        }
        return resolve(other);
    }

    @Override
    public boolean cancel(boolean interrupt) {
        return resolve(new app.future.CancelledState(interrupt, null));
    }

    public boolean resolve(Object value) {
        List<Runnable> run;
        synchronized (this) {
            if (state != null) return false;
            state = value;
            run = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : run) r.run();
        return true;
    }

    /** addListener(listener, executor). */
    public void whenDone(Runnable listener, Executor executor) {
        synchronized (this) {
            if (state == null) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenDone(listener, executor);
    }

    @Override
    public boolean isCancelled() {
        return state instanceof app.future.CancelledState;
    }

    @Override
    public boolean isDone() {
        return state != null;
    }

    @Override
    public Object get() throws InterruptedException, java.util.concurrent.ExecutionException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        whenDone(done::countDown, Runnable::run);
        done.await();
        return value();
    }

    @Override
    public Object get(long timeout, java.util.concurrent.TimeUnit unit) throws InterruptedException, java.util.concurrent.ExecutionException, java.util.concurrent.TimeoutException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        whenDone(done::countDown, Runnable::run);
        if (!done.await(timeout, unit)) throw new java.util.concurrent.TimeoutException();
        return value();
    }

    private Object value() throws java.util.concurrent.ExecutionException {
        Object s = state;
        if (s instanceof app.future.CancelledState) throw new java.util.concurrent.CancellationException();
        if (s instanceof Throwable) throw new java.util.concurrent.ExecutionException((Throwable) s);
        return s;
    }
}
