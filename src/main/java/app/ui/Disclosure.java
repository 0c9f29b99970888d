/*
 * An immutable value for one line of the privacy page.
 */
package app.ui;

/**
 * One line of the privacy page: an icon, a title, what it says, and whether the permission is
 * only asked when needed.
 */
public final class Disclosure {
    public final String title;
    public final String detail;
    public final int iconRes;
    public final boolean onDemand;

    public Disclosure(String title, String detail, int iconRes, boolean onDemand) {
        this.title = title;
        this.detail = detail;
        this.iconRes = iconRes;
        this.onDemand = onDemand;
    }

    /** Default-arguments form: bit 4 of mask leaves out iconRes (0), bit 8 onDemand (false). */
    public Disclosure(int iconRes, int mask, String title, String detail) {
        // As an example, mask 4 with iconRes 7 gives iconRes 0, and any mask without bit 4 keeps
        // 7. onDemand is always false through this constructor.
        this(title, detail, (mask & 4) != 0 ? 0 : iconRes, false);
    }
}
