/*
 * AuthResult variant carrying the IntentSender used to ask for approval; equality and hashing
 * follow that one field.
 */
package app.approval;

import android.content.IntentSender;

import kotlin.jvm.internal.Intrinsics;
import showServerPicker.AuthResult;

public final class ApprovalNeeded extends AuthResult {
    public final IntentSender approvalIntent;

    public ApprovalNeeded(IntentSender intentSender) {
        this.approvalIntent = intentSender;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApprovalNeeded)) {
            return false;
        }
        IntentSender intentSender = ((ApprovalNeeded) o).approvalIntent;
        IntentSender intentSender2 = this.approvalIntent;
        // Intrinsics.areEqual is null-safe, so two instances with null senders are equal, which
        // matches the 0 hash below.
        if (!Intrinsics.areEqual(intentSender2, intentSender)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        IntentSender intentSender = this.approvalIntent;
        return intentSender == null ? 0 : intentSender.hashCode();
    }

    /**
     * Labels the field approve, not approvalIntent.
     */
    public final String toString() {
        return "ApprovalNeeded(approve=" + this.approvalIntent + ")";
    }
}
