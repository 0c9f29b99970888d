/*
 * Data-less AuthResult variant shared as one INSTANCE, so callers can compare it by identity.
 */
package app.approval;

import showServerPicker.AuthResult;

public final class CancelledState extends AuthResult {
    public static final CancelledState INSTANCE = new CancelledState();
}
