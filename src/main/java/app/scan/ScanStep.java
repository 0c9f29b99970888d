/*
 * Base for one step covering length items from startIndex; subclasses apply it to a ScanSink.
 */
package app.scan;

import ensurePermissions.ScanSink;

public abstract class ScanStep {
    public final int startIndex;
    public final int length;

    public ScanStep(int startIndex, int length) {
        this.startIndex = startIndex;
        this.length = length;
    }

    public abstract void apply(ScanSink sink);
}
