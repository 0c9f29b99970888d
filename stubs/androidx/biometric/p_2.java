// Stand-in for AndroidX biometric's BiometricFragment. The fingerprint sensor is a device: here the
// prompt's answer comes from Sensor, which a test or the start sets (succeed, cancel or fail); with
// no answer set the prompt stays open, as on a phone where nobody touches the sensor.
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.w_2;

public class p_2 {
    /** The answers the stand-in sensor gives. */
    public enum Answer { SUCCEED, CANCEL, FAIL }

    /** The stand-in sensor: the answer to the next prompt, or null to leave it open. */
    public static final class Sensor {
        public static volatile Answer next;
        /** The prompt info of the last prompt shown. */
        public static volatile u_2 lastPrompt;

        private Sensor() {
        }
    }

    /** The view model. */
    public y_2 Y = new y_2();
    /** The main-thread handler. */
    public final Handler X = new Handler(Looper.getMainLooper());
    public w_2 host;

    public p_2() {
    }

    /** getActivity. */
    public w_2 h() {
        return host;
    }

    /** isUsingFingerprintDialog (below API 28): never here. */
    public boolean N() {
        return false;
    }

    /** getString. */
    public String m(int id) {
        return host == null ? null : host.getString(id);
    }

    /** showFingerprintDialogForAuthentication: the same stand-in prompt. */
    public void P() {
        U();
    }

    /** showBiometricPromptForAuthentication: asks the stand-in sensor and reports its answer. */
    public void U() {
        final y_2 model = Y;
        Sensor.lastPrompt = model.f;
        final Answer answer = Sensor.next;
        if (answer == null || model.e == null) {
            return;
        }
        Sensor.next = null;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                switch (answer) {
                    case SUCCEED:
                        model.e.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(model.g, 2));
                        break;
                    case CANCEL:
                        model.e.onAuthenticationError(13, "Use password");
                        break;
                    default:
                        // A FAIL answer reports lockout error 7, and onAuthenticationFailed is
                        // never called, though the library calls it for each rejected try.
                        model.e.onAuthenticationError(7, "Too many attempts. Try again later.");
                        break;
                }
            }
        };
        if (model.d != null) {
            model.d.execute(report);
        } else {
            // With no executor this runs on the calling thread, whereas the library falls back to
            // the main thread.
            report.run();
        }
    }
}
