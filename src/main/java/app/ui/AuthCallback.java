/*
 * Pulls the code and state query parameters out of a sign-in link and keeps them as a pair. parse
 * refuses anything that lacks either value.
 */
package app.ui;

import android.net.Uri;

/**
 * The browser's answer to a sign-in, libremoney://signin?code=…&state=…: the code to trade for
 * tokens (AsyncWorker mode 0) and the state that must match the pending sign-in's.
 */
public final class AuthCallback {
    public final String code;
    public final String state;

    public AuthCallback(String code, String state) {
        this.code = code;
        this.state = state;
    }

    /** The code and state of a sign-in answer, or null when the link isn't one or lacks them. */
    public static AuthCallback parse(String link) {
        // Links that SignInJson doesn't recognise are turned away before any parsing.
        if (!SignInJson.isSignInUri(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        String code = uri.getQueryParameter("code");
        String state = uri.getQueryParameter("state");
        // An empty value counts as missing, so a link with "code=" empty and "state=x" gives null.
        // Callers only ever see two non-empty strings.
        if (code == null || code.isEmpty() || state == null || state.isEmpty()) {
            return null;
        }
        return new AuthCallback(code, state);
    }
}
