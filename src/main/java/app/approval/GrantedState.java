/*
 * AuthResult variant for a granted result, holding code, server id, fingerprint, server name and
 * person. It mirrors GrantedResult but names its fourth field serverName. Equality, hashing and
 * text cover all five fields.
 */
package app.approval;

import format.Formatting;
import kotlin.jvm.internal.Intrinsics;
import showServerPicker.AuthResult;

public final class GrantedState extends AuthResult {
    public final String code;
    public final String fp;
    public final String person;
    public final String serverId;
    public final String serverName;

    /**
     * Parameters come in the order code, serverId, fp, serverName, person.
     */
    public GrantedState(String code, String serverId, String fp, String serverName, String person) {
        this.code = code;
        this.serverId = serverId;
        this.fp = fp;
        this.serverName = serverName;
        this.person = person;
    }

    public final boolean equals(Object o) {
        // Fields are compared in constructor order, and the first mismatch returns false.
        String str;
        if (this == o) {
            return true;
        }
        if (!(o instanceof GrantedState)) {
            return false;
        }
        GrantedState granted = (GrantedState) o;
        String str2 = granted.code;
        if (!Intrinsics.areEqual(this.code, str2)) {
            return false;
        }
        str = granted.serverId;
        if (!Intrinsics.areEqual(this.serverId, str)) {
            return false;
        }
        str2 = granted.fp;
        if (!Intrinsics.areEqual(this.fp, str2)) {
            return false;
        }
        str = granted.serverName;
        if (!Intrinsics.areEqual(this.serverName, str)) {
            return false;
        }
        str2 = granted.person;
        if (!Intrinsics.areEqual(this.person, str2)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // code and person are hashed by direct calls, so both must be non-null; serverId, fp and
        // serverName go through Formatting.mixHash.
        return this.person.hashCode() + Formatting.mixHash(Formatting.mixHash(Formatting.mixHash(this.code.hashCode() * 31, 31, this.serverId), 31, this.fp), 31, this.serverName);
    }

    public final String toString() {
        // Prints Granted(...) like GrantedResult, but with serverName in place of name.
        StringBuilder sb = new StringBuilder("Granted(code=");
        sb.append(this.code);
        sb.append(", serverId=");
        sb.append(this.serverId);
        sb.append(", fp=");
        sb.append(this.fp);
        sb.append(", serverName=");
        sb.append(this.serverName);
        sb.append(", person=");
        return Formatting.finish(sb, this.person, ")");
    }
}
