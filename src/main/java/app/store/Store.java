package app.store;

import app.ntfy.NtfyPrefs;
import app.session.SessionStore;

/** The distributor's registration store under the name MessageDeliverer and BaseUrlSupplier use. */
public class Store extends SessionStore {
    public Store(NtfyPrefs prefs) {
        super(prefs);
    }
}
