/*
 * Holds an instance's web-push auth secret together with its key pair, both kept exactly as passed
 * in.
 */
package app.session;

import java.security.KeyPair;

/** The web-push keys of one instance: the auth secret and the P-256 key pair. */
public final class WebPushKeys {
    public final byte[] auth;
    public final KeyPair keyPair;

    public WebPushKeys(byte[] auth, int flags, KeyPair keyPair) {
        this.auth = auth;
        this.keyPair = keyPair;
    }
}
