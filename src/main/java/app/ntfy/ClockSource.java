/*
 * Exposes the wall-clock time in milliseconds as a Kotlin no-argument function through the shared
 * instance clock.
 */
package app.ntfy;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Function reference to {@link System#currentTimeMillis()}. */
public final class ClockSource extends FunctionReferenceImpl implements Function0 {
    public static final ClockSource clock = new ClockSource(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        // The long is boxed to a Long to fit Function0's Object return type.
        return System.currentTimeMillis();
    }

    public ClockSource(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
