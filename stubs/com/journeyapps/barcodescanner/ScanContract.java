// Stand-in for the journeyapps scanner's ScanContract (an ActivityResultContract from ScanOptions
// to ScanIntentResult): only the members this app calls. The scan runs on ScannerDevice.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.content.Intent;

import T0.u_2;
import T0.v_2;

public final class ScanContract {
    public Intent createIntent(Context context, v_2 input) {
        return input.createScanIntent(context);
    }

    public u_2 parseResult(int resultCode, Intent intent) {
        return u_2.parseActivityResult(resultCode, intent);
    }

    /**
     * The scan done at once on the device stand-in (no activity to start): the result as the
     * scanner activity would return it, RESULT_OK (-1) or cancelled (0).
     */
    public u_2 scanNow(Context context, v_2 input) {
        Intent result = ScannerDevice.scan(createIntent(context, input));
        return parseResult(result != null ? -1 : 0, result);
    }
}
