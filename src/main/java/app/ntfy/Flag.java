/*
 * Two distinct Route constants, on and off, with no state of their own.
 */
package app.ntfy;

import app.proxy.Route;

public final class Flag extends Route {
    public static final Flag on = new Flag();
    public static final Flag off = new Flag();
}
