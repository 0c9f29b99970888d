/*
 * Fetches release information through one OkHttp client, built in the constructor with 15-second
 * connect and 30-second read timeouts, and keeps results in UpdateStore's shared preferences.
 * checkForUpdate parses and stores a release and records when that last succeeded;
 * cachedLatestRelease reads the key "latest" back from the same preferences and decides whether to
 * offer it. isSameSignedApk compares the signer digests that signingDigests builds for an APK file
 * and for the installed app. checkForUpdate calls execute(), so the calling thread blocks for the
 * whole request.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import app.session.AppUtils;
import app.portal.UpdateStore;
import app.version.VersionParser;

// Looks for newer releases, caches the latest one, and checks that a downloaded APK is signed like this app.
public final class AppUpdater {
    public final Context context;
    public final UpdateStore prefs;
    public final OkHttpClient httpClient;

    public AppUpdater(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
        this.prefs = new UpdateStore(ctx);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(unit, "unit");
        builder.connectTimeout(15L, unit);
        builder.readTimeout(30L, unit);
        this.httpClient = new OkHttpClient(builder);
    }

    // SHA-256 digests of a package's signers; missing signer info gives an empty set.
    public static Set signingDigests(PackageInfo packageInfo) throws NoSuchAlgorithmException {
        Signature[] signers;
        // From API 28 the current content signers come from signingInfo, which is null when the
        // PackageInfo was fetched without signing certificates; older levels read the signatures
        // array. Either null case becomes an empty array, so the result is an empty set rather
        // than an exception.
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            if (signingInfo != null) {
                signers = signingInfo.getApkContentsSigners();
            } else {
                signers = null;
            }
        } else {
            signers = packageInfo.signatures;
        }
        if (signers == null) {
            signers = new Signature[0];
        }
        ArrayList<String> digests = new ArrayList<>(signers.length);
        int length = signers.length;
        int i = 0;
        while (i < length) {
            // Each signer gets a fresh SHA-256 instance over its encoded certificate bytes. The 32
            // bytes are formatted by ViewAction.HEX_THIRD and joined with no separator, prefix,
            // suffix or length limit.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signers[i].toByteArray());
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            digests.add(ArraysKt.joinToString(digest, "", "", "", -1, "...", ViewAction.HEX_THIRD));
            i++;
        }
        // A set makes the later comparison ignore signer order and repeated signers.
        return CollectionsKt.toSet(digests);
    }

    /**
     * Returns true when a 2xx response with a body was parsed and stored. A non-2xx status or a
     * missing body gives false without touching the cache, and any exception from the request, the
     * parse or the store is swallowed and also gives false.
     */
    public boolean checkForUpdate() {
        UpdateStore prefs = this.prefs;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(app.update.UpdateResult.releasesUrl);
            requestBuilder.header("Accept", "application/json");
            Request request = requestBuilder.build();
            Response response = this.httpClient.newCall(request).execute();
            boolean updated = false;
            try {
                int status = response.code();
                if (200 <= status && status < 300) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String text = body.string();
                        // Parsing runs first, so a release that fails to parse throws before
                        // "last_check" is written and the old timestamp stays.
                        prefs.storeLatest(AppUtils.parseReleaseInfo(text));
                        long currentTimeMillis = System.currentTimeMillis();
                        SharedPreferences sharedPreferences = (SharedPreferences) prefs.preferences;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putLong("last_check", currentTimeMillis).apply();
                        updated = true;
                    }
                }
            } catch (Throwable th) {
                // The response is closed whether or not body handling threw; the throwable is then
                // rethrown and ends in the outer catch as false.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            CloseableKt.closeFinally(response, null);
            return updated;
        } catch (Exception e) {
        }
        return false;
    }

    // The cached release, if it is newer than this build and was not dismissed.
    public AvailableUpdate cachedLatestRelease() {
        UpdateStore prefs = this.prefs;
        SharedPreferences preferences = (SharedPreferences) prefs.preferences;
        AvailableUpdate result = null;
        String cached = preferences.getString("latest", null);
        AvailableUpdate release;
        if (cached != null) {
            try {
                // "v", "p", "a" and "h" are required, so a cache missing any of them, or text that
                // is not JSON, throws and counts as no release. "s" and "n" are optional: an empty
                // "s" becomes a null note and a missing "n" a size of 0.
                JSONObject object = new JSONObject(cached);
                String version = object.getString("v");
                Intrinsics.checkNotNullExpressionValue(version, "getString(...)");
                String s = object.optString("s");
                String note = s.length() == 0 ? null : s;
                String page = object.getString("p");
                Intrinsics.checkNotNullExpressionValue(page, "getString(...)");
                String asset = object.getString("a");
                Intrinsics.checkNotNullExpressionValue(asset, "getString(...)");
                String hash = object.getString("h");
                Intrinsics.checkNotNullExpressionValue(hash, "getString(...)");
                long size = object.optLong("n");
                release = new AvailableUpdate(version, note, page, asset, hash, size);
            } catch (Exception e) {
                release = null;
            }
        } else {
            release = null;
        }
        if (release == null) {
            return null;
        }
        String latestVersion = release.version;
        Intrinsics.checkNotNullParameter(latestVersion, "version");
        Regex pattern = SemanticVersion.VERSION_PATTERN;
        SemanticVersion latest = VersionParser.parse(latestVersion);
        // An unparsable cached version offers nothing. Example: cached "0.5.0" against this build
        // gives compareWith > 0, so it is returned unless "dismissed" holds exactly "0.5.0";
        // "0.4.6-rc1" sorts below "0.4.6" and is not offered. Dismissal matches the exact string,
        // so dismissing 0.5.0 still lets 0.5.1 through.
        if (latest != null) {
            // "0.4.6" is this build's version
            SemanticVersion running = VersionParser.parse("0.4.6");
            if (running != null && latest.compareWith(running) > 0 && !latestVersion.equals(preferences.getString("dismissed", null))) {
                result = release;
            }
        }
        return result;
    }

    /**
     * True when the archive parses, names this app's package, and has a signer digest set equal to
     * this app's non-empty set. Every other outcome, including a failed lookup of the installed
     * package, gives false.
     */
    public boolean isSameSignedApk(File apk) throws NoSuchAlgorithmException {
        Context context = this.context;
        PackageManager pm = context.getPackageManager();
        Intrinsics.checkNotNull(pm);
        int sdk = Build.VERSION.SDK_INT;
        // 64 asks for signatures, 134217728 for signing certificates (API 28+)
        int flags = 64;
        int archiveFlags;
        if (sdk >= 28) {
            archiveFlags = 134217728;
        } else {
            archiveFlags = 64;
        }
        PackageInfo candidate;
        // The PackageInfoFlags overload is used from API 33; earlier levels take the plain int
        // flags.
        if (sdk >= 33) {
            candidate = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.PackageInfoFlags.of(archiveFlags));
        } else {
            candidate = pm.getPackageArchiveInfo(apk.getPath(), archiveFlags);
        }
        if (candidate == null) {
            return false;
        }
        // A different package name fails before any digest is computed.
        if (!Intrinsics.areEqual(candidate.packageName, context.getPackageName())) {
            return false;
        }
        if (sdk >= 28) {
            flags = 134217728;
        }
        PackageInfo ours = null;
        try {
            if (sdk >= 33) {
                ours = pm.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(flags));
            } else {
                ours = pm.getPackageInfo(context.getPackageName(), flags);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (ours == null) {
            return false;
        }
        Collection mine = signingDigests(ours);
        Set theirs = signingDigests(candidate);
        // The emptiness check keeps two packages that both lack signer information from counting
        // as a match.
        return !mine.isEmpty() && mine.equals(theirs);
    }
}
