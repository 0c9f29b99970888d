/*
 * Value type for one selectable server entry, with two helpers that build user-facing text from
 * the person and server name. Only address is null-checked on construction. equals covers all six
 * fields.
 */
package app.approval;

import format.Formatting;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Choice {
    public final boolean approved;
    public final String address;
    public final String fp;
    public final String person;
    public final String serverId;
    public final String serverName;

    /**
     * Arguments map in order to serverId, serverName, person, address, fp and approved.
     */
    public Choice(String str, String str2, String str3, String str4, String fp, boolean approved) {
        Intrinsics.checkNotNullParameter(str4, "address");
        this.serverId = str;
        this.serverName = str2;
        this.person = str3;
        this.address = str4;
        this.fp = fp;
        this.approved = approved;
    }

    public final String displayName() {
        // isBlank treats whitespace-only text as blank, so a person of " " shows just the server
        // name; with person P and server S the result is "P · S".
        boolean z = StringsKt.isBlank(this.person);
        String str = this.person;
        String str2 = this.serverName;
        if (!z) {
            str2 = str + " · " + str2;
        }
        return str2;
    }

    public final String continueLabel() {
        boolean z = StringsKt.isBlank(this.person);
        String str = this.person;
        String str2 = this.serverName;
        if (!z) {
            // With person P and server S this gives "Continue as P on S". A blank person instead
            // uses Formatting.concat with "Continue on " and the server name.
            str2 = "Continue as " + str + " on " + str2;
        } else {
            str2 = Formatting.concat("Continue on ", str2);
        }
        return str2;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Choice)) {
            return false;
        }
        Choice other = (Choice) o;
        String str = other.serverId;
        if (!Intrinsics.areEqual(this.serverId, str)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverName, other.serverName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.person, other.person)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, other.address)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fp, other.fp)) {
            return false;
        }
        return this.approved == other.approved;
    }

    public final int hashCode() {
        // serverId.hashCode() is called directly, so hashing requires a non-null serverId.
        return Boolean.hashCode(this.approved) + Formatting.mixHash(Formatting.mixHash(Formatting.mixHash(Formatting.mixHash(this.serverId.hashCode() * 31, 31, this.serverName), 31, this.person), 31, this.address), 31, this.fp);
    }

    public final String toString() {
        return "Choice(serverId=" + this.serverId + ", serverName=" + this.serverName + ", person=" + this.person + ", address=" + this.address + ", fp=" + this.fp + ", approved=" + this.approved + ")";
    }
}
