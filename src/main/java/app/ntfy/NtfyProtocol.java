/*
 * Handles the ntfy JSON streaming format. buildUrl forms the subscription URL, and parse turns
 * each received line into a PushEvent. parse answers lines that are not objects, and bad JSON,
 * with null. It maps the event name to an EventType, and for message events it yields the payload
 * bytes, decoding base64 by hand when the encoding field says so. An absent id or topic becomes
 * null, and an absent time becomes 0.
 */
package app.ntfy;

import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public abstract class NtfyProtocol {
    /** Assigned in the static initialiser, so reading it initialises this class. */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        Intrinsics.checkNotNullExpressionValue(
                Pattern.compile("^[A-Za-z0-9_-]{1,64}$"), "compile(...)");
    }

    /** Decode one streamed line; null for anything that is not an envelope we surface. */
    public static PushEvent parse(String line) throws IOException {
        byte[] bytes;
        String obj = StringsKt.trim((CharSequence) line).toString();
        // Blank lines and lines not starting with a brace give null without invoking the JSON
        // parser.
        if (obj.length() == 0 || obj.charAt(0) != '{') {
            return null;
        }
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(obj);
        } catch (Exception unused) {
            return null;
        }
        EventType eventType = EventType.OTHER;
        // optString returns an empty string for a missing key, and that falls through to OTHER.
        String oPTString = jSONObject.optString("event");
        // This works as a switch on the string. Each hash code only preselects a branch and equals
        // confirms the exact name, so a colliding string still becomes OTHER.
        EventType eventType2 =
                oPTString != null
                        ? ((oPTString == null || oPTString.hashCode() != -1745954712)
                                ? ((oPTString == null || oPTString.hashCode() != 3417674)
                                        ? ((oPTString == null || oPTString.hashCode() != 954925063)
                                                ? EventType.OTHER
                                                : oPTString.equals("message")
                                                        ? EventType.MESSAGE
                                                        : EventType.OTHER)
                                        : oPTString.equals("open") ? EventType.OPEN : EventType.OTHER)
                                : oPTString.equals("keepalive")
                                        ? EventType.KEEPALIVE
                                        : EventType.OTHER)
                        : eventType;
        if (eventType2 == EventType.MESSAGE) {
            // A missing message field yields an empty string, so a message event without text
            // carries zero bytes in both encodings.
            String oPTString2 = jSONObject.optString("message");
            boolean zAreEqual = Intrinsics.areEqual(jSONObject.optString("encoding"), "base64");
            Intrinsics.checkNotNull(oPTString2);
            if (zAreEqual) {
                StringBuilder sb = new StringBuilder();
                int length = oPTString2.length();
                for (int i = 0; i < length; i++) {
                    char cCharAt = oPTString2.charAt(i);
                    // Whitespace characters are dropped before decoding.
                    if (!CharsKt.isWhitespace(cCharAt)) {
                        ((Appendable) sb).append(cCharAt);
                    }
                }
                String string = sb.toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                // Padding is trimmed so only data characters remain. A remainder of 1 after
                // dividing by 4 cannot come from whole bytes, so such input gives a null event.
                String strTrimEnd = StringsKt.trimEnd(string, '=');
                byte[] bytes3 = null;
                if (strTrimEnd.length() % 4 != 1) {
                    // The buffer is sized at three bytes per four characters, so 8 characters
                    // reserve 6 bytes.
                    var outputStream = new ByteArrayOutputStream((strTrimEnd.length() * 3) / 4);
                    int length2 = strTrimEnd.length();
                    int i2 = 0;
                    int i3 = 0;
                    int i4 = 0;
                    while (true) {
                        if (i4 >= length2) {
                            bytes3 = outputStream.toByteArray();
                            break;
                        }
                        // Only the standard alphabet is accepted. A URL-safe '-' or '_', or any
                        // other character, stops the loop with bytes3 still null, and the whole
                        // event is dropped.
                        int iIndexOf =
                                StringsKt.indexOf(
                                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/",
                                        strTrimEnd.charAt(i4),
                                        0,
                                        false);
                        if (iIndexOf < 0) {
                            break;
                        }
                        // i2 accumulates 6 bits per character and i3 counts the bits not yet
                        // written; once 8 or more are pending, the top 8 are emitted. For TWE
                        // (from TWE=): T=19, then W=22 emits (1238>>4)&255=77, then E=4 emits
                        // (79236>>2)&255=97. The result is bytes 77 and 97, and the 2 leftover
                        // bits are dropped.
                        i2 = (i2 << 6) | iIndexOf;
                        i3 += 6;
                        if (i3 >= 8) {
                            i3 -= 8;
                            // Only bits i3 through i3+7 are read, and left shifts never disturb
                            // the low bits, so i2 overflowing past 32 bits does not change the
                            // output.
                            outputStream.write((i2 >> i3) & 255);
                        }
                        i4++;
                    }
                }
                bytes = bytes3;
                if (bytes == null) {
                    return null;
                }
            } else {
                // Plain messages become the UTF-8 bytes of the text as given.
                byte[] bytes4 = oPTString2.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes4, "getBytes(...)");
                bytes = bytes4;
            }
        } else {
            bytes = null;
        }
        EventType eventType3 = eventType2;
        // An empty id or topic becomes null, so callers test one value. optLong gives 0 when time
        // is absent or not numeric.
        String oPTString3 = jSONObject.optString("id");
        String str2 = oPTString3.length() == 0 ? null : oPTString3;
        String oPTString4 = jSONObject.optString("topic");
        String str3 = oPTString4.length() == 0 ? null : oPTString4;
        long jOptLong = jSONObject.optLong("time");
        return new PushEvent(eventType3, str2, str3, jOptLong, bytes);
    }

    /** Build the JSON stream URL for the given topics, starting after {@code since} when positive. */
    public static String buildUrl(String base, Collection topics, Long since) {
        Intrinsics.checkNotNullParameter(base, "base");
        // Topics are joined with commas in iteration order, and a limit of -1 means the list is
        // never truncated. since is appended only when positive: base B, topics [a, b] and since
        // 42 give B/a,b/json?since=42, while since 0 or null give B/a,b/json.
        return base
                + "/"
                + CollectionsKt.joinToString(CollectionsKt.toList(topics), ",", "", "", -1, "...", null)
                + "/json"
                + (since != null && since.longValue() > 0 ? "?since=" + since : "");
    }
}
