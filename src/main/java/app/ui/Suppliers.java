package app.ui;

import kotlin.jvm.functions.Function0;

/** The device name a sign-in sends with its code: ValueSupplier kind 10 (Build.MODEL). */
public final class Suppliers {
    private Suppliers() {
    }

    /**
     * One supplier is built once and reused. DEVICE_NAME casts each of its results to String when
     * a sign-in asks for the device name.
     */
    private static final app.ui.ValueSupplier MODEL = new app.ui.ValueSupplier(0, 10);

    public static final Function0<String> DEVICE_NAME = () -> (String) MODEL.invoke();
}
