/*
 * Successful parse result from AnswerParser, holding the validated code, server id, fingerprint,
 * display name and person. It is a plain value type: equals compares all five fields and toString
 * prints them under Granted.
 */
package app.approval;

import app.session.AppUtils;
import format.Formatting;
import kotlin.jvm.internal.Intrinsics;
public final class GrantedResult extends AppUtils {
    public final String code;
    public final String name;
    public final String person;
    public final String serverId;
    public final String fp;

    /**
     * Argument order is code, serverId, fp, name, person, which is the order AnswerParser passes
     * them in; swapping two strings still compiles but mislabels them.
     */
    public GrantedResult(String str, String str2, String str3, String str4, String str5) {
        this.code = str;
        this.serverId = str2;
        // When built by AnswerParser, fp is either 64 lowercase hex characters or an empty string.
        this.fp = str3;
        this.name = str4;
        this.person = str5;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GrantedResult)) {
            return false;
        }
        GrantedResult other = (GrantedResult) obj;
        String str = other.code;
        if (!Intrinsics.areEqual(this.code, str)) {
            return false;
        }
        String str2 = this.serverId;
        String str3 = other.serverId;
        if (!Intrinsics.areEqual(str2, str3)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fp, other.fp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.person, other.person)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Direct hashCode() calls on code and person mean both must be non-null for hashing.
        return this.person.hashCode() + Formatting.mixHash(Formatting.mixHash(Formatting.mixHash(this.code.hashCode() * 31, 31, this.serverId), 31, this.fp), 31, this.name);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Granted(code=");
        sb.append(this.code);
        sb.append(", serverId=");
        sb.append(this.serverId);
        sb.append(", fp=");
        sb.append(this.fp);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", person=");
        return Formatting.finish(sb, this.person, ")");
    }
}
