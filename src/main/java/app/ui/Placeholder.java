/*
 * Stateless TokenState exposed as one shared instance.
 */
package app.ui;

import app.proxy.TokenState;

public final class Placeholder extends TokenState {
    public static final Placeholder instance = new Placeholder();
}
