// Stand-in for the journeyapps scanner's ScanIntentResult: only the members this app calls.
package T0;

import android.content.Intent;

public final class u_2 {
    /** contents: the scanned text, or null when nothing was scanned. */
    public final String a;
    public final String formatName;
    public final Intent originalIntent;

    public u_2(String contents, String formatName, Intent originalIntent) {
        this.a = contents;
        this.formatName = formatName;
        this.originalIntent = originalIntent;
    }

    /** parseActivityResult: reads what the scanner's result intent carries (-1 is RESULT_OK). */
    public static u_2 parseActivityResult(int resultCode, Intent intent) {
        if (resultCode == -1 && intent != null) {
            // Reads only contents and format, not the library's raw bytes, orientation or image
            // path.
            return new u_2(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"), intent);
        }
        return new u_2(null, null, intent);
    }
}
