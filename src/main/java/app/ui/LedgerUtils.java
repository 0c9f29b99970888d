/*
 * Two whole-string patterns that ledger push fields must match.
 */
package app.ui;

import kotlin.text.Regex;

/** What a ledger push message may carry: a ledger id, and the name of who shared it. */
public final class LedgerUtils {
    /**
     * As an example, "ab_1-Z" matches and "a b" does not; the length must be 1 to 64.
     */
    public static final Regex ledgerPattern = new Regex("^[A-Za-z0-9_-]{1,64}$");
    /**
     * Allows Unicode letters and numbers, spaces and . _ @ ' - characters, 1 to 64 of them.
     */
    public static final Regex userPattern = new Regex("^[\\p{L}\\p{N} ._@'-]{1,64}$");

    private LedgerUtils() {
    }
}
