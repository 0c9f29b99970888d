package app.ui;

import G1.b_2;
import j1.h_2;

/**
 * Two Failed values are equal exactly when their reasons are equal, and the hash depends on the
 * reason alone.
 */
public final class Failed extends Outcome2 {
    public final String reason;

    public Failed(String str) {
        super();
        h_2.e(str, "why");
        this.reason = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Failed)) {
                return false;
            }
            if (!h_2.a(this.reason, ((Failed) obj).reason)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return b_2.h(new StringBuilder("Failed(why="), this.reason, ")");
    }
}
