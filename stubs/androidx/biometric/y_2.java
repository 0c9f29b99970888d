// Stand-in for AndroidX biometric's BiometricViewModel: the fields this app sets on it.
package androidx.biometric;

import java.util.concurrent.Executor;

public class y_2 {
    /** The executor the callback runs on. */
    public Executor d;
    /** The client's callback. */
    public BiometricPrompt.AuthenticationCallback e;
    /** The prompt info. */
    public u_2 f;
    /** The crypto object to unlock. */
    public BiometricPrompt.CryptoObject g;
    /** The fingerprint dialog's hint text. */
    public CharSequence k;
    /** Whether the prompt shows as the fingerprint dialog fallback. */
    public boolean n;
    /** Whether a prompt is already on its way. */
    public boolean p;
}
