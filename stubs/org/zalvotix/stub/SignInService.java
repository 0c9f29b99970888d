// Stand-in for the money server's sign-in service: the browser sign-in page /api/app/login (a plain
// sign-in service that answers at once with the redirect to libremoney://signin for the challenge it was
// given), the token endpoint /api/app/token (PKCE code grant and refresh grant) and the manager app's
// sign-in /api/app/login/manager (one-time codes that the manager app got for this server).
package org.zalvotix.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInService {
    /** The server's id as the manager app knows it. */
    public final String serverId;
    /** Lifetimes of the tokens it issues, in seconds. */
    public volatile long accessLifetime = 900;
    public volatile long refreshLifetime = 30L * 24 * 3600;

    private final SecureRandom random = new SecureRandom();
    /** Browser sign-ins waiting for their token request: code → {challenge, device name}. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** Codes handed to the manager app: code → server id. */
    private final Map<String, String> managerCodes = new ConcurrentHashMap<>();
    /** Live sessions: refresh token → {session id, refresh expiry ms, device name}. */
    private final Map<String, Object[]> sessions = new ConcurrentHashMap<>();
    /** Access tokens issued and not yet replaced: access token → session id. */
    private final Map<String, String> access = new ConcurrentHashMap<>();

    public SignInService(MoneyServer server) {
        this.serverId = hex(8);
        server.route("/api/app/login", this::login);
        server.route("/api/app/token", this::token);
        server.route("/api/app/login/manager", this::manager);
    }

    /** A one-time code for the manager app to hand to the phone for this server. */
    public String managerCode() {
        String code = token(24);
        managerCodes.put(code, serverId);
        return code;
    }

    /** How many sessions are live (signed-in devices whose refresh token still works). */
    public int sessionCount() {
        return sessions.size();
    }

    /** Ends every session, as the user can from the server: their refresh tokens stop working. */
    public void endSessions() {
        sessions.clear();
        access.clear();
    }

    /** True when this access token is the current one of a live session. */
    public boolean isValidAccess(String token) {
        return token != null && access.containsKey(token);
    }

    /** GET /api/app/login?challenge=…&state=…&name=…: redirects at once to the app with a code. */
    private void login(HttpExchange ex, String body) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String challenge = query.get("challenge");
        String state = query.get("state");
        if (!"GET".equals(ex.getRequestMethod()) || challenge == null || challenge.isEmpty() || state == null || state.isEmpty()) {
            MoneyServer.send(ex, 400, "text/plain", "challenge and state are required");
            return;
        }
        String code = token(24);
        codes.put(code, new String[] {challenge, query.getOrDefault("name", "")});
        ex.getResponseHeaders().set("Location", "libremoney://signin?code=" + enc(code) + "&state=" + enc(state));
        ex.sendResponseHeaders(302, -1);
    }

    /** POST /api/app/token: {grant:"code", code, verifier} or {grant:"refresh", refresh}. */
    private void token(HttpExchange ex, String body) throws IOException {
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            MoneyServer.send(ex, 400, "application/json", "{\"error\":\"bad_request\"}");
            return;
        }
        String grant = request.optString("grant");
        if (grant.equals("code")) {
            String[] pending = codes.remove(request.optString("code"));
            if (pending == null || !pending[0].equals(challengeOf(request.optString("verifier")))) {
                MoneyServer.send(ex, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                return;
            }
            MoneyServer.send(ex, 200, "application/json", issue(token(12), pending[1]));
        } else if (grant.equals("refresh")) {
            Object[] session = sessions.remove(request.optString("refresh"));
            if (session == null || System.currentTimeMillis() >= (Long) session[1]) {
                MoneyServer.send(ex, 401, "application/json", "{\"error\":\"invalid_grant\"}");
                return;
            }
            access.values().remove(session[0]);
            MoneyServer.send(ex, 200, "application/json", issue((String) session[0], (String) session[2]));
        } else {
            MoneyServer.send(ex, 400, "application/json", "{\"error\":\"unsupported_grant\"}");
        }
    }

    /** POST /api/app/login/manager: {code, name} with a code the manager app got for this server. */
    private void manager(HttpExchange ex, String body) throws IOException {
        String code;
        String name;
        try {
            JSONObject request = new JSONObject(body);
            code = request.optString("code");
            name = request.optString("name");
        } catch (JSONException e) {
            MoneyServer.send(ex, 400, "application/json", "{\"error\":\"bad_request\"}");
            return;
        }
        if (!serverId.equals(managerCodes.remove(code))) {
            MoneyServer.send(ex, 403, "application/json", "{\"error\":\"invalid_code\"}");
            return;
        }
        MoneyServer.send(ex, 200, "application/json", issue(token(12), name));
    }

    /** Issues a new access and refresh token for the session. */
    private String issue(String sessionId, String name) {
        String accessToken = token(24);
        String refreshToken = token(32);
        long refreshLife = refreshLifetime;
        sessions.put(refreshToken, new Object[] {sessionId, System.currentTimeMillis() + refreshLife * 1000, name});
        access.put(accessToken, sessionId);
        try {
            return new JSONObject().put("access", accessToken).put("accessExpiresIn", accessLifetime)
                    .put("refresh", refreshToken).put("refreshExpiresIn", refreshLife)
                    .put("uid", "u-" + sessionId.substring(0, 6)).put("session", sessionId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The PKCE S256 challenge of a verifier: base64url(sha256(verifier)) without padding. */
    static String challengeOf(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) out.append(String.format("%02x", x));
        return out.toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
