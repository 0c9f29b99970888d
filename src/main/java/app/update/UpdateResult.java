/*
 * Holds a shared, writable release-list address that other threads see at once (volatile), and
 * reduces a URL to its origin through AppUtils.normalizeUrl; a null URL returns null without that
 * call.
 */
package app.update;

import app.session.AppUtils;

/** The release page the app updates from, and the origin check its downloads must pass. */
public final class UpdateResult {
    /** The one release-list address; runs here point it at the stand-in release page. */
    public static volatile String releasesUrl = "https://git.vendor.example/api/v1/repos/vendor/app/releases?limit=20";

    private UpdateResult() {
    }

    /** scheme://host[:port] of an http(s) URL, default ports dropped, or null when it is not one. */
    public static String originOf(String url) {
        return url == null ? null : AppUtils.normalizeUrl(url);
    }
}
