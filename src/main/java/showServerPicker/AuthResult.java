/*
 * Serves as the base of sign-in results and holds static helpers for AES-GCM sealed values. The
 * helpers are meant to run in order: seal turns plaintext into "<iv>.<ciphertext>" text, parse
 * splits that text back into its two byte arrays, and verify takes that iv with the key and
 * returns a cipher ready to decrypt the ciphertext.
 */
package showServerPicker;

/**
 * The state of a sign-in through the manager app (ManagerLoginProvider): GrantedState,
 * ApprovalNeeded, FailedState or CancelledState.
 */
public abstract class AuthResult {
    public AuthResult() {
    }

    // The fingerprint side's sealed values (BiometricAuth, CryptoLambda): a
    // value sealed with AES-GCM is kept as "<iv>.<ciphertext>", each part in base64.

    /** Seals plain with the cipher the prompt unlocked (already set to encrypt), binding aad. */
    public static String seal(javax.crypto.Cipher cipher, byte[] plain, byte[] aad) {
        try {
            // The AAD must be supplied before doFinal; opening needs the same aad, or the GCM tag
            // check fails.
            cipher.updateAAD(aad);
            byte[] sealed = cipher.doFinal(plain);
            int flags = android.util.Base64.NO_WRAP;
            // getIV returns the iv the cipher was initialised with, so the stored text carries
            // what verify needs later; the GCM tag is appended inside the sealed bytes.
            return android.util.Base64.encodeToString(cipher.getIV(), flags) + "." + android.util.Base64.encodeToString(sealed, flags);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("The secret could not be sealed.", e);
        }
    }

    /** The iv (first) and ciphertext (second) of a sealed value, or null when it isn't one. */
    public static kotlin.Pair parse(String sealed) {
        if (sealed == null) {
            return null;
        }
        int dot = sealed.indexOf('.');
        // A dot at index 0 means an empty iv part, and a dot at the end means an empty ciphertext
        // part. For example, "abc." has its dot at 3, which equals length minus one, so it returns
        // null.
        if (dot <= 0 || dot == sealed.length() - 1) {
            return null;
        }
        try {
            byte[] iv = android.util.Base64.decode(sealed.substring(0, dot), android.util.Base64.NO_WRAP);
            byte[] ciphertext = android.util.Base64.decode(sealed.substring(dot + 1), android.util.Base64.NO_WRAP);
            if (iv.length == 0 || ciphertext.length == 0) {
                return null;
            }
            return new kotlin.Pair(iv, ciphertext);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A cipher set to open with key and iv; a key that enrolment invalidated throws here. */
    public static javax.crypto.Cipher verify(javax.crypto.SecretKey key, byte[] iv) throws java.security.GeneralSecurityException {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the GCM tag length in bits; a wrong key, iv or aad only shows up later, when
        // doFinal rejects the tag.
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, new javax.crypto.spec.GCMParameterSpec(128, iv));
        return cipher;
    }
}
