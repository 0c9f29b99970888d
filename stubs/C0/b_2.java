// Stand-in for journeyapps' CaptureManager barcode callback (CaptureManager$1): the CaptureManager it reports to (d).
package C0;

public final class b_2 {
    public final Object d;

    public b_2(Object captureManager) {
        this.d = captureManager;
    }
}
