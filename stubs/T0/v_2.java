// Stand-in for the journeyapps scanner's ScanOptions: only the members this app calls.
package T0;

import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class v_2 {
    /** moreExtras: extras put on the scan intent. */
    public final Map<String, Object> a = new HashMap<>();
    /** desiredBarcodeFormats; null means any. */
    public Collection<String> b;

    /** createScanIntent: the intent that starts the scanner, with these options. */
    public final Intent createScanIntent(Context context) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        // Always this capture activity; the library lets options choose another.
        intent.setClassName(context.getPackageName(), "com.journeyapps.barcodescanner.CaptureActivity");
        intent.addCategory("android.intent.category.DEFAULT");
        if (this.b != null) {
            intent.putExtra("SCAN_FORMATS", String.join(",", this.b));
        }
        intent.addFlags(67108864 | 524288);
        // A Bundle value ends up as its toString here, while the library puts it as a bundle.
        for (Map.Entry<String, Object> e : this.a.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Integer) intent.putExtra(e.getKey(), (Integer) value);
            else if (value instanceof Long) intent.putExtra(e.getKey(), (Long) value);
            else if (value instanceof Boolean) intent.putExtra(e.getKey(), (Boolean) value);
            else if (value instanceof Double) intent.putExtra(e.getKey(), (Double) value);
            else if (value instanceof Float) intent.putExtra(e.getKey(), (Float) value);
            else if (value != null) intent.putExtra(e.getKey(), value.toString());
        }
        return intent;
    }
}
