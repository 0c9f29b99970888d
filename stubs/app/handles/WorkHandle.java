// Stand-in for an unidentified AndroidX internal: holds a PendingWork.
package app.handles;

public final class WorkHandle {
    public Object work;
}
