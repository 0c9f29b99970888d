/*
 * Each shared constant is a one-argument function picked by kind. Four of them format a number's
 * low byte as two lowercase hex digits, two accept a JSON object or a layout and do nothing with
 * it, and one builds a PendingIntent that opens MainActivity. Because they are fixed instances,
 * callers can pass them wherever a Function1 is needed without creating new objects.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.json.JSONObject;
import org.zalvotix.libremoney.MainActivity;

/** Small one-argument callbacks: byte-to-hex formatting, empty blocks and
 *  the intent that opens the main activity. */
public final class ViewAction extends Lambda implements Function1 {
    public static final ViewAction HEX_FIRST = new ViewAction(1, 0);
    public static final ViewAction JSON_IGNORE = new ViewAction(1, 1);
    public static final ViewAction HEX_SECOND = new ViewAction(1, 2);
    public static final ViewAction PENDING_INTENT = new ViewAction(1, 3);
    public static final ViewAction SCREEN_IGNORE = new ViewAction(1, 4);
    public static final ViewAction HEX_THIRD = new ViewAction(1, 5);
    public static final ViewAction HEX_FOURTH = new ViewAction(1, 6);
    public final int kind;

    /**
     * arity goes to Lambda; kind picks the branch in invoke, and any value other than 0 to 5 takes
     * the default hex branch.
     */
    public ViewAction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                // Only the low eight bits are kept: 255 becomes the byte -1, and %02x prints a
                // negative Byte as its unsigned value, giving ff, so the result is always exactly
                // two digits.
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1));
            case 1:
                // The check only rejects a null argument; the block itself does nothing.
                Intrinsics.checkNotNullParameter((JSONObject) value, "$this$null");
                return Unit.INSTANCE;
            case 2:
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1));
            case 3:
                {
                    Context ctx = (Context) value;
                    Intrinsics.checkNotNullParameter(ctx, "ctx");
                    // Request code 0 with an intent that names only MainActivity; the last
                    // argument is the flag set for the PendingIntent.
                    return PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), 67108864);
                }
            case 4:
                Intrinsics.checkNotNullParameter((LinearLayout) value, "$this$screen");
                return Unit.INSTANCE;
            case 5:
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1));
            default:
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1));
        }
    }
}
