/*
 * Decides whether a request may run. For each Constraint it asks whether the constraint applies to
 * the request and whether its tracker's current state blocks it. It is built either from a given
 * list or from Trackers, and it logs any blocking constraints before answering.
 */
package app.approval;

import app.session.ConstraintRequest;
import trackers.Trackers;
import kotlin.collections.CollectionsKt;
import currentOrigin.Constraint;
import currentOrigin.FlagConstraint;
import currentOrigin.StateConstraint;
import currentOrigin.TrackerConstraint;
import kotlin.jvm.internal.Intrinsics;
import showServerPicker.Logger;
import trackers.ReceiverTracker;
import trackers.ValueTracker;
import work.ConstraintLog;
import work.PortalApi;

import java.util.ArrayList;
import java.util.List;

public final class ConstraintChecker {
    /**
     * Untyped list; isUnconstrained casts every element to Constraint.
     */
    public final List constraints;

    public ConstraintChecker(List list) {
        this.constraints = list;
    }

    public ConstraintChecker(Trackers trackers) {
        Intrinsics.checkNotNullParameter(trackers, "trackers");
        // Each tracker is cast to its expected type, so a tracker of another type throws
        // ClassCastException here.
        ValueTracker primaryTracker = (ValueTracker) trackers.primaryTracker;
        ReceiverTracker receiverTracker = (ReceiverTracker) trackers.receiverTracker;
        ValueTracker auxTracker = (ValueTracker) trackers.auxTracker;
        ValueTracker sharedTracker = (ValueTracker) trackers.sharedTracker;
        // Seven constraints in all; the shared tracker backs four of them.
        this.constraints = CollectionsKt.listOf(new Constraint[]{new TrackerConstraint(primaryTracker, 0), new TrackerConstraint(receiverTracker), new TrackerConstraint(auxTracker, 4), new TrackerConstraint(sharedTracker, 2), new TrackerConstraint(sharedTracker, 3), new FlagConstraint(sharedTracker), new StateConstraint(sharedTracker)});
    }

    /** The same check under the name TaskDispatcher.kt calls. */
    public final boolean isMet(ConstraintRequest request) {
        return isUnconstrained(request);
    }

    public final boolean isUnconstrained(ConstraintRequest request) {
        List list = this.constraints;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            Constraint constraint = (Constraint) obj;
            if (constraint.appliesTo(request)) {
                if (constraint.isConstrained(constraint.tracker.currentState())) {
                    arrayList.add(obj);
                }
            }
        }
        // The log lists every blocking constraint, joined by commas with no length limit, each
        // rendered through PortalApi.INSTANCE.
        if (!arrayList.isEmpty()) {
            Logger.get().debug(ConstraintLog.TAG, "Work " + request.id + " constrained by " + CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", PortalApi.INSTANCE));
        }
        // True only when nothing blocks, so an empty list, or one where no constraint applies,
        // lets the work run.
        return arrayList.isEmpty();
    }
}
