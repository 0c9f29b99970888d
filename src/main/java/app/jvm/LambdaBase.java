package app.jvm;

/** Kotlin's lambda base class (kotlin.jvm.internal.Lambda) under the name these files use. */
public abstract class LambdaBase extends kotlin.jvm.internal.Lambda {
    public LambdaBase(int arity) {
        super(arity);
    }
}
