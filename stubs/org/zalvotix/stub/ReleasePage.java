// Stand-in for the app's release page (a Gitea/Forgejo repository's releases): on the money-server
// stand-in, it serves the release list as JSON built from the release files it is given, and each
// release's APK and its .sha256 file, under the same origin.
package org.zalvotix.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReleasePage {
    /** The release list's path; the app asks it with ?limit=20. */
    public static final String LIST = "/api/v1/repos/vendor/app/releases";
    private static final String FILES = "/vendor/app/releases/download/";

    private final MoneyServer server;
    private final List<Release> releases = new ArrayList<>();

    private static final class Release {
        final String version;
        final String notes;
        final byte[] apk;
        final String sha256;

        Release(String version, String notes, byte[] apk, String sha256) {
            this.version = version;
            this.notes = notes;
            this.apk = apk;
            this.sha256 = sha256;
        }

        String apkName() {
            return "libremoney-" + version + ".apk";
        }
    }

    public ReleasePage(MoneyServer server) {
        this.server = server;
        // The limit and page query parameters are never read, so the list always holds every
        // published release, unlike the forge's API, which pages its list by them.
        server.route(LIST, (ex, body) -> MoneyServer.send(ex, 200, "application/json", list().toString()));
        server.route(FILES, this::file);
    }

    /** The release list's address, which the app's release-page setting is pointed at. */
    public String url() {
        return server.origin() + LIST + "?limit=20";
    }

    /** Publishes release android-v<version> with its APK and a .sha256 file listing the APK's SHA-256. */
    public synchronized ReleasePage release(String version, String notes, byte[] apk) {
        return release(version, notes, apk, sha256(apk));
    }

    /** The same, with the .sha256 file listing the given hex digest (one the APK may not have). */
    public synchronized ReleasePage release(String version, String notes, byte[] apk, String sha256) {
        releases.add(new Release(version, notes, apk, sha256));
        return this;
    }

    public static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Newest first, as the forge lists them: tag, notes, page and the two assets with their sizes. */
    private synchronized JSONArray list() throws IOException {
        JSONArray list = new JSONArray();
        try {
            for (int i = releases.size() - 1; i >= 0; i--) {
                Release r = releases.get(i);
                String base = server.origin() + FILES + "android-v" + r.version + "/";
                JSONArray assets = new JSONArray()
                        .put(new JSONObject().put("name", r.apkName()).put("size", r.apk.length)
                                .put("browser_download_url", base + r.apkName()))
                        .put(new JSONObject().put("name", r.apkName() + ".sha256").put("size", checksums(r).length())
                                .put("browser_download_url", base + r.apkName() + ".sha256"));
                // draft and prerelease are fixed at false, so every published release is listed as
                // a final one.
                list.put(new JSONObject().put("tag_name", "android-v" + r.version).put("name", "LibreMoney " + r.version)
                        .put("draft", false).put("prerelease", false).put("body", r.notes)
                        .put("html_url", server.origin() + "/vendor/app/releases/tag/android-v" + r.version)
                        .put("assets", assets));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return list;
    }

    private static String checksums(Release r) {
        return r.sha256 + "  " + r.apkName() + "\n";
    }

    /** GET .../download/android-v<version>/<file>: the APK or its .sha256 file. */
    private synchronized void file(HttpExchange ex, String body) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (Release r : releases) {
            String base = FILES + "android-v" + r.version + "/";
            if (path.equals(base + r.apkName())) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, r.apk.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(r.apk);
                }
                return;
            }
            if (path.equals(base + r.apkName() + ".sha256")) {
                MoneyServer.send(ex, 200, "text/plain", checksums(r));
                return;
            }
        }
        MoneyServer.send(ex, 404, "text/plain", "not found");
    }
}
