// Stand-in for the camera behind the journeyapps scanner (a device): it "sees" the code that a
// test or the start shows it, and hands back its contents to the next scan.
package com.journeyapps.barcodescanner;

import android.content.Intent;

public final class ScannerDevice {
    private static String shown;

    private ScannerDevice() {
    }

    /** Holds a code with these contents in front of the camera (null takes it away). */
    public static synchronized void show(String contents) {
        shown = contents;
    }

    /** The contents the camera reads now, or null when nothing is in front of it; read once. */
    public static synchronized String read() {
        String contents = shown;
        shown = null;
        return contents;
    }

    /**
     * What the scanner activity answers for a scan intent: RESULT_OK with SCAN_RESULT when a code
     * was read (as CaptureManager's returnResult does), else null (cancelled).
     */
    public static Intent scan(Intent scanIntent) {
        String contents = read();
        if (contents == null) {
            return null;
        }
        Intent result = new Intent("com.google.zxing.client.android.SCAN");
        result.addFlags(524288);
        result.putExtra("SCAN_RESULT", contents);
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        return result;
    }
}
