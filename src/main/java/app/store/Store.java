/*
 * Gives the distributor's registration store its own type; all its behaviour comes from
 * SessionStore over the given NtfyPrefs.
 */
package app.store;

import app.ntfy.NtfyPrefs;
import app.session.SessionStore;

/** The distributor's registration store (PushManager, MessageDeliverer, BaseUrlSupplier), in its preferences file. */
public final class Store extends SessionStore {
    public Store(NtfyPrefs prefs) {
        super(prefs);
    }
}
