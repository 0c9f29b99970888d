package app.proxy;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Kotlin's Closeable.closeFinally (the end of use { }). */
public final class Utils {
    private Utils() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
