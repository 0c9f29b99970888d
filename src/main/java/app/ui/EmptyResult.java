/*
 * A single shared TokenState that carries no data; compare against INSTANCE by identity.
 */
package app.ui;

import app.proxy.TokenState;

public final class EmptyResult extends TokenState {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
