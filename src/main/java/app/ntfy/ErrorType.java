/*
 * Lists three error categories: network, action required and internal error.
 */
package app.ntfy;

public enum ErrorType {
    NETWORK,
    ACTION_REQUIRED,
    INTERNAL_ERROR;

    ErrorType() {
    }
}
