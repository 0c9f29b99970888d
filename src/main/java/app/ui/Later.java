package app.ui;

import j1.h_2;

/**
 * Failure result carrying a message for the user. Equality and hash depend only on that message
 * text.
 */
public final class Later extends H1.d {
    public final String why;

    public Later(String why) {
        super();
        h_2.e(why, "why");
        this.why = why;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Later)) return false;
        Later later = (Later) o;
        if (!h_2.a(why, later.why)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return why.hashCode();
    }

    @Override
    public final String toString() {
        return G1.b_2.h(new StringBuilder("Later(why="), why, ")");
    }
}
