// Stand-in for AndroidX biometric's AuthenticatorUtils: only isDeviceCredentialAllowed.
package H1;

public final class l_2 {
    private l_2() {
    }

    /** isDeviceCredentialAllowed: whether DEVICE_CREDENTIAL (32768) is among the authenticators. */
    public static boolean r(int authenticators) {
        return (authenticators & 32768) != 0;
    }
}
