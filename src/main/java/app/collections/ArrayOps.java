package app.collections;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's ByteArray.joinToString("") with a byte formatter, as AppUpdater calls it. */
public final class ArrayOps {
    private ArrayOps() {
    }

    public static String joinBytes(byte[] bytes, Function1 format) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", format);
    }
}
