// Stand-in for the journeyapps scanner's BarcodeResult: only the members this app calls.
package T0;

import com.google.zxing.Result;

public final class b_2 {
    /** mResult: the decoded ZXing result. */
    public final Result a;
    /** sourceData: the camera frame it was read from. */
    public final x_2 b;

    public b_2(Result result, x_2 sourceData) {
        this.a = result;
        this.b = sourceData;
    }
}
