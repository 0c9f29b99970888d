/*
 * HTTP client for a sign-in server that reads server info and posts JSON, turning replies into
 * values instead of thrown exceptions. fetchInfo returns an AppInfo or null, and postJson maps the
 * status code to Ok, Later or Rejected. Both use one OkHttpClient that does not follow redirects
 * and has short timeouts. postJson passes the clock's current value to the token parser.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.common.ChoiceResult;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ServerClient {
    /**
     * Supplies the long value that postJson passes to SignInJson.parseTokens with each 200 reply.
     */
    public final Function0 clock;
    public final OkHttpClient http;
    public final MediaType jsonType;
    public ServerClient() {
        ValueSupplier clockSupplier = ValueSupplier.clockSupplier;
        this.clock = clockSupplier;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Redirects are not followed, so a 3xx reply reaches the caller as its own status.
        // fetchInfo returns null, and postJson reports "The server answered 302."
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        // Connecting gives up after 8 seconds and a stalled read after 15. The resulting
        // IOException becomes null in fetchInfo and the no-connection Later in postJson.
        builder.connectTimeout(8L, timeUnit);
        builder.readTimeout(15L, timeUnit);
        this.http = new OkHttpClient(builder);
        this.jsonType = MediaType.get("application/json");
    }

    public final AppInfo fetchInfo(String origin) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        try {
            Request.Builder requestBuilder = new Request.Builder();
            // origin is joined to the path as is, so an origin that ends with a slash produces a
            // double slash in the URL.
            requestBuilder.url(origin + "/api/app/info");
            requestBuilder.header("Accept", "application/json");
            Request request = requestBuilder.build();
            OkHttpClient client = this.http;
            client.getClass();
            Response response = client.newCall(request).execute();
            AppInfo info;
            try {
                // Any status other than 200 yields null, the same as a network failure, so callers
                // cannot tell the two apart.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    String text = body != null ? body.string() : null;
                    // A 200 reply with no body is parsed as an empty string.
                    info = SignInJson.parseServerInfo(text == null ? "" : text);
                } else {
                    info = null;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // The response is closed on both paths: here with the thrown error attached,
                    // and normally just below.
                    CloseableKt.closeFinally(response, th);
                    throw th2;
                }
            }
            CloseableKt.closeFinally(response, null);
            return info;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Posts json to base + path and classifies the reply. 200 with parsable tokens is Ok and 200
     * otherwise is Later. 400, 401 and 403 are Rejected, while 429 and every other code become
     * Later with a message. An I/O failure is also Later.
     */
    public final ChoiceResult postJson(String base, JSONObject json, String path) {
        ChoiceResult later;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(base + path);
            requestBuilder.header("Accept", "application/json");
            String jsonObject = json.toString();
            Intrinsics.checkNotNullExpressionValue(jsonObject, "toString(...)");
            requestBuilder.method("POST", RequestBody.create(jsonObject, this.jsonType));
            Request request = requestBuilder.build();
            OkHttpClient client = this.http;
            client.getClass();
            Response response = client.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                // The body is read for every status, though only the 200 branch uses the text.
                String text = body != null ? body.string() : null;
                if (text == null) {
                    text = "";
                }
                int i = response.code();
                if (i == 200) {
                    Tokens parseTokens = SignInJson.parseTokens(text, ((Number) this.clock.invoke()).longValue());
                    if (parseTokens != null) {
                        later = new Ok(parseTokens);
                    } else {
                        later = new Later("The server's answer was not understood.");
                    }
                } else if (i != 400 && i != 401 && i != 403) {
                    if (i == 429) {
                        later = new Later("Too many tries. Wait a minute.");
                    } else {
                        later = new Later("The server answered " + i + ".");
                    }
                } else {
                    later = Rejected.INSTANCE;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(response, th);
                    throw th2;
                }
            }
            CloseableKt.closeFinally(response, null);
            return later;
        } catch (IOException unused) {
            return new Later("No connection to the server.");
        }
    }
}
