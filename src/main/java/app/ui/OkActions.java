/*
 * Gives two dialog OK actions readable names; both are ValueSupplier's shared suppliers.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

/** The OK buttons' actions that only close their dialog (ValueSupplier's no-op kinds). */
public final class OkActions {
    private OkActions() {
    }

    public static final Function0 SAVE_ERROR_OK = ValueSupplier.emptySupplier;
    public static final Function0 FINGERPRINT_INFO_OK = ValueSupplier.emptySupplier2;
}
