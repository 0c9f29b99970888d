/*
 * Single shared Idle instance; a JobScheduler subclass with no state.
 */
package app.ui;

import jobs.JobScheduler;

public final class Idle extends JobScheduler {
    public static final Idle INSTANCE = new Idle();
}
