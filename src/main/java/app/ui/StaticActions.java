/*
 * Offers one shared Function0 for OK buttons. The private constructor keeps the class from being
 * instantiated.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

/** An OK button's action that only closes its dialog (a ValueSupplier no-op kind). */
public final class StaticActions {
    private StaticActions() {
    }

    public static final Function0 OK_ACTION = ValueSupplier.emptySupplier3;
}
