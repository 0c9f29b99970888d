/*
 * Three distinct AuthOutcome singletons that ResultHandler compares each result against.
 */
package app.ui;

public final class Outcome extends AuthOutcome {
    public static final Outcome Cancelled = new Outcome();
    public static final Outcome Gone = new Outcome();
    public static final Outcome Success = new Outcome();
}
