/*
 * Event kinds taken from the stream's event field; names that are unrecognised or missing become
 * OTHER.
 */
package app.ntfy;

public enum EventType {
    OPEN,
    KEEPALIVE,
    MESSAGE,
    OTHER;

    private EventType() {}
}
