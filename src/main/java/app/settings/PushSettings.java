package app.settings;

import app.ntfy.NtfyPrefs;
import app.store.Store;

/** The distributor's registration store under the name PushManager uses. */
public final class PushSettings extends Store {
    public PushSettings(NtfyPrefs prefs) {
        super(prefs);
    }
}
