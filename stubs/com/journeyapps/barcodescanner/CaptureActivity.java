// Stand-in for the journeyapps scanner's CaptureActivity: instead of a camera preview it reads the
// code that ScannerDevice holds, returns it as the scanner does (SCAN_RESULT, RESULT_OK) or
// cancels when there is none, and finishes.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = ScannerDevice.scan(getIntent());
        setResult(result != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
