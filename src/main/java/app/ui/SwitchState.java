/*
 * Wraps one boolean. equals, hashCode and toString read only on, so two instances with the same
 * value are equal and print as "Switch(on=true)" or "Switch(on=false)".
 */
package app.ui;

import app.jobs.JobScheduler;

// On/off state of a switch.
public final class SwitchState extends JobScheduler {
    public final boolean on;

    public SwitchState(boolean on) {
        this.on = on;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SwitchState)) {
            return false;
        }
        return this.on == ((SwitchState) obj).on;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.on);
    }

    @Override
    public String toString() {
        return "Switch(on=" + this.on + ")";
    }
}
