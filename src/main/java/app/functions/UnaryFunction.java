package app.functions;

import kotlin.jvm.functions.Function1;

/** Kotlin's Function1 under the name these files use; apply(x) is invoke(x). */
public interface UnaryFunction<P, R> extends Function1<P, R> {
    default R apply(P value) {
        return invoke(value);
    }
}
