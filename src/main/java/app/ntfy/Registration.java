/*
 * Value record for one push registration: app, token, topic, server base, label, a millisecond
 * timestamp and alts, with value equality over all seven fields.
 */
package app.ntfy;

import kotlin.jvm.internal.Intrinsics;
import format.Formatting;
import java.util.List;

public final class Registration {
    public final String base;
    public final String label;
    public final long atMs;
    public final String app;
    public final String token;
    public final String topic;
    public final List alts;

    /**
     * Only topic is null-checked here; path() later also requires base to be non-null.
     */
    public Registration(String app, String token, String topic, String base, String label, long atMs, List alts) {
        Intrinsics.checkNotNullParameter(topic, "topic");
        this.app = app;
        this.token = token;
        this.topic = topic;
        this.base = base;
        this.label = label;
        this.atMs = atMs;
        this.alts = alts;
    }

    /**
     * Joins base and topic with one slash: base "B" and topic "t" give "B/t", and a base ending in
     * a slash, "B/", gives "B//t".
     */
    public final String path() {
        int i = NtfyProtocol.DEFAULT_FLAGS;
        String baseUrl = base;
        Intrinsics.checkNotNullParameter(baseUrl, "base");
        String topic = this.topic;
        Intrinsics.checkNotNullParameter(topic, "topic");
        return baseUrl + "/" + topic;
    }

    /**
     * Equal only when all seven fields match, with atMs compared numerically; two registrations
     * that differ only in atMs are unequal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Registration)) {
            return false;
        }
        Registration other2 = (Registration) other;
        if (!Intrinsics.areEqual(app, other2.app)) {
            return false;
        }
        if (!Intrinsics.areEqual(token, other2.token)) {
            return false;
        }
        if (!Intrinsics.areEqual(topic, other2.topic)) {
            return false;
        }
        if (!Intrinsics.areEqual(base, other2.base)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, other2.label)) {
            return false;
        }
        if (atMs != other2.atMs) {
            return false;
        }
        return Intrinsics.areEqual(alts, other2.alts);
    }

    /**
     * Folds the same seven fields as equals, in the same order and with factor 31, so equal
     * registrations hash alike.
     */
    public final int hashCode() {
        int partial = Formatting.mixHash(Formatting.mixHash(Formatting.mixHash(Formatting.mixHash(app.hashCode() * 31, 31, token), 31, topic), 31, base), 31, label);
        int hashCode = Long.hashCode(atMs);
        return alts.hashCode() + ((hashCode + partial) * 31);
    }

    public final String toString() {
        return "Reg(app=" + app + ", token=" + token + ", topic=" + topic + ", base=" + base + ", label=" + label + ", atMs=" + atMs + ", alts=" + alts + ")";
    }
}
