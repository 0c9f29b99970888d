/*
 * Function1 that formats a number's low byte as two lowercase hex digits.
 */
package app.approval;

import java.util.Arrays;

public final class HexByteFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter(1);

    public HexByteFormatter(int i) {
        super(i);
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // byteValue keeps the low 8 bits, and %02x prints a negative Byte as unsigned: 255 gives
        // "ff", 256 gives "00", 26 gives "1a".
        return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
    }
}
