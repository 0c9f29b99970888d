/*
 * Equality and hashing cover all four fields. AsyncWorker builds these from a discovered choice
 * and turns a blank person, name or id into null.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
/** A server offered for pairing: its origin, and optionally the person,
 *  label and id it came with. */
public final class ServerSuggestion {
    public final String origin;
    public final String person;
    public final String label;
    /**
     * Holds the id the suggestion came with; AsyncWorker fills it from the choice's serverId.
     */
    public final String via;

    public ServerSuggestion(String origin, String person, String label, String via) {
        super();
        // Only a null origin is rejected; the other three fields may be null, and each then hashes
        // as 0.
        Intrinsics.checkNotNullParameter(origin, "origin");
        this.origin = origin;
        this.person = person;
        this.label = label;
        this.via = via;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof ServerSuggestion)) { return false; }
        ServerSuggestion s = (ServerSuggestion)other;
        if (!Intrinsics.areEqual(origin, s.origin)) { return false; }
        if (!Intrinsics.areEqual(person, s.person)) { return false; }
        if (!Intrinsics.areEqual(label, s.label)) { return false; }
        if (!Intrinsics.areEqual(via, s.via)) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = origin.hashCode();
        int p = person == null ? 0 : person.hashCode();
        h = h * 31 + p;
        int c = label == null ? 0 : label.hashCode();
        h = h * 31 + c;
        int v = via == null ? 0 : via.hashCode();
        return h * 31 + v;
    }

    @Override
    public final String toString() {
        return "ServerSuggestion(origin=" + origin + ", person=" + person + ", label=" + label + ", via=" + via + ")";
    }
}
