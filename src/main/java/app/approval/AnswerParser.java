/*
 * Turns a JSON answer into a GrantedResult, PendingApproval or ParseFailure. Null, malformed or
 * non-version-1 input fails as "bad_answer". When ok is true, the code and server must match their
 * patterns. Otherwise the error field picks the outcome.
 */
package app.approval;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.session.AppUtils;
import choices.TextLimit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
public abstract class AnswerParser {
    /**
     * Kotlin Regex.matches tests the whole string, so each pattern acts as anchored: server is
     * 8–32 lowercase hex characters, code is 8–160 letters, digits, underscores or hyphens,
     * fingerprint is exactly 64 lowercase hex characters.
     */
    public static final Regex serverPattern = new Regex("[a-f0-9]{8,32}");
    public static final Regex codePattern = new Regex("[A-Za-z0-9_-]{8,160}");
    public static final Regex fingerprintPattern = new Regex("[0-9a-f]{64}");

    public static final AppUtils parse(String json) {
        JSONObject object;
        try {
            if (json != null) {
                JSONObject parsed = new JSONObject(json);
                // optInt yields 0 when v is missing, so an unversioned answer fails too.
                if (parsed.optInt("v") != 1) {
                    parsed = null;
                }
                object = parsed;
            } else {
                object = null;
            }
        } catch (Exception unused) {
            object = null;
        }
        String errorCode = "bad_answer";
        if (object == null) {
            return new ParseFailure("bad_answer");
        }
        if (object.optBoolean("ok")) {
            String code = object.optString("code");
            String server = object.optString("server");
            Intrinsics.checkNotNull(code);
            if (codePattern.matches(code)) {
                Intrinsics.checkNotNull(server);
                if (serverPattern.matches(server)) {
                    String rawFp = object.optString("fp");
                    Intrinsics.checkNotNullExpressionValue(rawFp, "optString(...)");
                    // Lowercasing lets an uppercase fingerprint pass; an invalid one becomes an
                    // empty string without failing the answer.
                    String fp = rawFp.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(fp, "toLowerCase(...)");
                    if (!fingerprintPattern.matches(fp)) {
                        fp = "";
                    }
                    return new GrantedResult(code, server, fp, TextLimit.clip(object.optString("name"), 60), TextLimit.clip(object.optString("person"), 40));
                }
            }
            return new ParseFailure("bad_answer");
        }
        String error = object.optString("error");
        Intrinsics.checkNotNull(error);
        Pattern pattern = Pattern.compile("[a-z_]{1,32}");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        // A missing error (optString gives an empty string) or one like "Denied" with a capital
        // letter keeps "bad_answer".
        if (!pattern.matcher(error).matches()) {
            error = null;
        }
        if (error != null) {
            errorCode = error;
        }
        return errorCode.equals("approval_needed") ? PendingApproval.INSTANCE : new ParseFailure(errorCode);
    }
}
