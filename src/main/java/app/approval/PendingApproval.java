/*
 * Singleton AppUtils result that AnswerParser returns when the error is "approval_needed".
 */
package app.approval;

import app.session.AppUtils;

public final class PendingApproval extends AppUtils {
    public static final PendingApproval INSTANCE = new PendingApproval();
}
