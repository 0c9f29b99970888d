package app.util;

/** Kotlin's lambda base class (kotlin.jvm.internal.Lambda) under the name these files use. */
public abstract class FunctionBase extends kotlin.jvm.internal.Lambda {
    public FunctionBase(int arity) {
        super(arity);
    }
}
