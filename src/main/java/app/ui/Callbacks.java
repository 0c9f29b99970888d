/*
 * A single shared no-op: the constructor is private, so onDismiss is the only instance, and
 * invoking it only returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** What runs after DismissDialogTask closes a dialog when nothing else should: nothing. */
public final class Callbacks extends Lambda implements Function0 {
    public static final Callbacks onDismiss = new Callbacks();

    private Callbacks() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
