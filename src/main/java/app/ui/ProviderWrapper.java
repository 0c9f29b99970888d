/*
 * Each instance gets its index and delegate once, in the constructor, so a given wrapper always
 * takes the same path. The list path turns an SSLPeerUnverifiedException from the delegate into an
 * empty list. Every other exception, and any exception on the Unit path, passes through to the
 * caller.
 */
package app.ui;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Wraps a supplier. Indexes 0 to 13 call it, discard its result and return Unit.INSTANCE. Any other index
 * returns the supplier's result as a List.
 */
public final class ProviderWrapper extends Lambda implements Function0 {
    /**
     * Chooses the path. Any value above 13 or below 0 takes the list path.
     */
    public final int index;
    public final Function0 delegate;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 1:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 2:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 3:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 4:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 5:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 6:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 7:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 8:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 9:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 10:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 11:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 12:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 13:
                this.delegate.invoke();
                return Unit.INSTANCE;
            default:
                List list;
                try {
                    // The delegate may throw this without declaring it; this lets the catch below compile.
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // A result that is not a List fails here with a ClassCastException, which the
                    // catch does not handle.
                    list = (List) this.delegate.invoke();
                } catch (SSLPeerUnverifiedException e) {
                    // An unverified peer yields an empty list.
                    list = CollectionsKt.emptyList();
                }
                // A null from the delegate is returned as null and is not replaced by an empty
                // list.
                return list;
        }
    }

    /**
     * super(0) gives the lambda an arity of zero, matching Function0.
     */
    public ProviderWrapper(Function0 valueSupplier, int i) {
        super(0);
        this.index = i;
        this.delegate = valueSupplier;
    }
}
