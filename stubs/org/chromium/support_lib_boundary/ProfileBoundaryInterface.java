// Stand-in for the WebView support library's ProfileBoundaryInterface (behind AndroidX webkit's Profile): only the members this app calls.
package org.chromium.support_lib_boundary;

import android.webkit.CookieManager;

public interface ProfileBoundaryInterface {
    String getName();

    /** The profile's own cookie store. */
    CookieManager getCookieManager();
}
