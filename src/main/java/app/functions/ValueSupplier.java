package app.functions;

import kotlin.jvm.functions.Function0;

/** Kotlin's Function0 under the name these files use; get() is invoke(). */
public interface ValueSupplier<R> extends Function0<R> {
    default R get() {
        return invoke();
    }
}
