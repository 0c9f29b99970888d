package app.ui;

/**
 * DAY is 86,400,000 ms (24 hours) and WEEK 604,800,000 ms (7 days).
 */
public enum CheckInterval {
    OPEN("open", "Every time I open the app", 0L),
    DAY("day", "Once a day", 86400000L),
    WEEK("week", "Once a week", 604800000L),
    NEVER("never", "Never (I'll check myself)", Long.MAX_VALUE);

    public static final PushUi Companion = PushUi.INSTANCE;
    public final String key;
    /** key, under the name MainActions reads. */
    public final String value;
    public final String label;
    public final long intervalMs;

    CheckInterval(String key, String label, long intervalMs) {
        this.key = key;
        this.value = key;
        this.label = label;
        this.intervalMs = intervalMs;
    }

    /**
     * OPEN is always due and NEVER never is. For the others, a lastCheckedMs of zero or below
     * counts as never checked.
     */
    public final boolean isDue(long lastCheckedMs, long nowMs) {
        int i = this.ordinal();
        if (i == 0) return true;
        if (i == 3) return false;
        // A clock pushed backwards reads as "due", not "checked an hour from now".
        return lastCheckedMs <= 0L || nowMs < lastCheckedMs || (nowMs - lastCheckedMs) >= this.intervalMs;
    }
}
