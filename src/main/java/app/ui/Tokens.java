/*
 * Immutable sign-in session data: an access token and a refresh token, each with an expiry in
 * milliseconds, plus a user id and a session id. equals compares all six fields, and hashCode
 * folds the same six together, so equal Tokens always hash alike.
 */
package app.ui;

import format.Formatting;
import kotlin.jvm.internal.Intrinsics;
public final class Tokens {
    public final String accessToken;
    public final long accessExpiryMs;
    public final String refreshToken;
    public final long refreshExpiryMs;
    public final String userId;
    public final String sessionId;

    public Tokens(String accessToken, long accessExpiryMs, String refreshToken, long refreshExpiryMs, String userId, String sessionId) {
        this.accessToken = accessToken;
        this.accessExpiryMs = accessExpiryMs;
        this.refreshToken = refreshToken;
        this.refreshExpiryMs = refreshExpiryMs;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Tokens) {
                Tokens tokens = (Tokens)other;
                return Intrinsics.areEqual(this.accessToken, tokens.accessToken) && this.accessExpiryMs == tokens.accessExpiryMs && Intrinsics.areEqual(this.refreshToken, tokens.refreshToken) && this.refreshExpiryMs == tokens.refreshExpiryMs && Intrinsics.areEqual(this.userId, tokens.userId) && Intrinsics.areEqual(this.sessionId, tokens.sessionId);
            }
            return false;
        }
        return true;
    }

    /**
     * Read from the inside out: accessToken's hash times 31, plus accessExpiryMs's hash, times 31,
     * is mixed with refreshToken; refreshExpiryMs's hash is added, times 31, and mixed with
     * userId; sessionId's hash is added last.
     */
    public final int hashCode() {
        return this.sessionId.hashCode() + Formatting.mixHash((Long.hashCode(this.refreshExpiryMs) + Formatting.mixHash((Long.hashCode(this.accessExpiryMs) + this.accessToken.hashCode() * 0x1F) * 0x1F, 0x1F, this.refreshToken)) * 0x1F, 0x1F, this.userId);
    }

    public final String toString() {
        return "Tokens(access=" + this.accessToken + ", accessExpMs=" + this.accessExpiryMs + ", refresh=" + this.refreshToken + ", refreshExpMs=" + this.refreshExpiryMs + ", uid=" + this.userId + ", session=" + this.sessionId + ")";
    }
}
