package app.text;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's ByteArray.joinToString("") with a byte formatter. */
public final class HexEncoder {
    private HexEncoder() {
    }

    public static String encode(byte[] bytes, Function1 format) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", format);
    }
}
