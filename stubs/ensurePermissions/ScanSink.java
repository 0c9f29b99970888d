// Stand-in for the unidentified library sink that ScanStep writes a start/length step into.
package ensurePermissions;

public interface ScanSink {
    void step(int startIndex, int length);
}
