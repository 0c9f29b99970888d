// Stand-in for AndroidX biometric's BiometricPrompt: the CryptoObject, AuthenticationResult and AuthenticationCallback types this app uses.
package androidx.biometric;

import javax.crypto.Cipher;

public class BiometricPrompt {
    /**
     * Holds only a cipher; the library's CryptoObject also takes a signature or MAC.
     */
    public static class CryptoObject {
        private final Cipher cipher;

        public CryptoObject(Cipher cipher) {
            this.cipher = cipher;
        }

        public Cipher getCipher() {
            return cipher;
        }
    }

    public static class AuthenticationResult {
        private final CryptoObject cryptoObject;
        private final int authenticationType;

        public AuthenticationResult(CryptoObject cryptoObject, int authenticationType) {
            this.cryptoObject = cryptoObject;
            this.authenticationType = authenticationType;
        }

        public CryptoObject getCryptoObject() {
            return cryptoObject;
        }

        public int getAuthenticationType() {
            return authenticationType;
        }
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }
}
