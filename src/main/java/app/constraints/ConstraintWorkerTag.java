/*
 * Holds the constraint tracking worker's log tag, exposed under two names that share one value.
 */
package app.constraints;

import b0.r_2;

/* Prefixed log tag for the constraint tracking worker. */
public abstract class ConstraintWorkerTag {

    public static final String tag = r_2.f("ConstraintTrkngWrkr");
    /** The same tag under the name TaskDispatcher.kt reads. */
    public static final String TAG = tag;

}
