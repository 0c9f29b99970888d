/*
 * Immutable value for one sign-in choice, holding an id, a label, an optional sub line and an icon
 * int, and compared by all four fields.
 */
package app.ui;

/** One way to sign in to a server. */
public final class LoginOption {
    public LoginOption(final String id, final String label, final String sub, final int icon) {
        this.id = id;
        this.label = label;
        this.sub = sub;
        this.icon = icon;
    }
    public final String id;
    public final String label, sub;
    public final int icon;

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LoginOption)) return false;
        LoginOption other = (LoginOption) obj;
        if (!java.util.Objects.equals(id, other.id)) return false;
        if (!java.util.Objects.equals(label, other.label)) return false;
        if (!java.util.Objects.equals(sub, other.sub)) return false;
        return icon == other.icon;
    }
    /**
     * id and label are hashed directly and must be non-null, while sub may be null and hashes as
     * 0; equals and hashCode cover the same four fields, so equal options hash alike.
     */
    @Override public int hashCode() {
        int hash = id.hashCode();
        hash = hash * 31 + label.hashCode();
        hash = hash * 31 + (sub == null ? 0 : sub.hashCode());
        return hash * 31 + Integer.hashCode(icon);
    }
    @Override public String toString() {
        return "LoginOption(id=" + id + ", label=" + label +
                ", sub=" + sub + ", icon=" + icon + ")";
    }
}
