/*
 * A mutable holder for one answer: value starts out null until someone sets it.
 */
package app.tasks;

/** The answer slot of one Request. */
public final class Slot {
    public Object value;
}
