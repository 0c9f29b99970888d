// Stand-in for the journeyapps scanner's CaptureManager: only the members this app calls.
package T0;

import android.app.Activity;

public final class k_2 {
    /** activity: the scanning activity. */
    public final Activity a;
    /** returnBarcodeImagePath. */
    public boolean d;

    public k_2(Activity activity) {
        this.a = activity;
    }

    /** closeAndFinish. */
    public final void a() {
        // Finishes without the library's camera shutdown.
        this.a.finish();
    }
}
