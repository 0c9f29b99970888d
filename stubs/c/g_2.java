// Stand-in for AndroidX activity's ActivityResultLauncher with its contracts (StartActivityForResult,
// RequestPermission, StartIntentSenderForResult, the scanner's ScanContract): launch (y) starts the
// request on the activity, and the activity's result hands the parsed result to the callback.
package c;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.journeyapps.barcodescanner.ScanContract;

import T0.v_2;

public final class g_2 {
    /** StartActivityForResult: Intent in, ActivityResult (c.a_2) out. */
    public static final int FOR_RESULT = 0;
    /** RequestPermission: permission name in, Boolean out. */
    public static final int PERMISSION = 1;
    /** StartIntentSenderForResult: IntentSenderRequest (c.i_2) in, ActivityResult out. */
    public static final int INTENT_SENDER = 2;
    /** The scanner's ScanContract: ScanOptions (T0.v_2) in, ScanIntentResult (T0.u_2) out. */
    public static final int SCAN = 3;

    public final Activity activity;
    public final int requestCode;
    public final int contract;
    public final b_2 callback;

    public g_2(Activity activity, int requestCode, int contract, b_2 callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    /** launch. */
    public void y(Object input) {
        switch (contract) {
            case PERMISSION: {
                String permission = (String) input;
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    post(Boolean.TRUE);
                } else {
                    activity.requestPermissions(new String[]{permission}, requestCode);
                }
                return;
            }
            case INTENT_SENDER: {
                i_2 request = (i_2) input;
                try {
                    activity.startIntentSenderForResult(request.a, requestCode, request.b, request.c, request.d, 0);
                } catch (IntentSender.SendIntentException e) {
                    // Throws here, where the AndroidX registry instead delivers RESULT_CANCELED
                    // with the exception in the result intent.
                    throw new IllegalStateException(e);
                }
                return;
            }
            case SCAN:
                // The camera is a device: the scanner stand-in reads what is shown to it at once.
                post(new ScanContract().scanNow(activity, (v_2) input));
                return;
            default:
                activity.startActivityForResult((Intent) input, requestCode);
        }
    }

    /** launch, under its unrenamed name. */
    public void launch(Object input) {
        y(input);
    }

    /** onActivityResult: true when the result was for this launcher. */
    public boolean deliverResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || contract == PERMISSION) {
            return false;
        }
        if (contract == SCAN) {
            callback.a(new ScanContract().parseResult(resultCode, data));
        } else {
            callback.a(new a_2(resultCode, data));
        }
        return true;
    }

    /** onRequestPermissionsResult: true when the answer was for this launcher. */
    public boolean deliverPermissions(int requestCode, int[] grantResults) {
        if (requestCode != this.requestCode || contract != PERMISSION) {
            return false;
        }
        callback.a(Boolean.valueOf(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
        return true;
    }

    private void post(Object result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }
}
