// Stand-in for the WebView support library's ProfileStoreBoundaryInterface (behind AndroidX webkit's ProfileStore): only the members this app calls.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;
import java.util.List;

public interface ProfileStoreBoundaryInterface {
    /** The named profile, made when missing, as a handler for ProfileBoundaryInterface. */
    InvocationHandler getOrCreateProfile(String name);

    /** The named profile, or null. */
    InvocationHandler getProfile(String name);

    List<String> getAllProfileNames();

    /** Deletes the named profile and its data; false when there is none. */
    boolean deleteProfile(String name);
}
