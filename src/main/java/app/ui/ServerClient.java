package app.ui;

import kotlin.jvm.functions.Function0;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

import A1.c_2;
import D1.i_2;
import H1.l_2;
import O1.b_2;
import kotlin.jvm.internal.Intrinsics;
import k.s_2;
import app.session.f_2;
import z1.m_2;
import z1.n_2;
import z1.o_2;
import z1.r_2;

/**
 * Makes HTTP calls to a server's app API. Token parsing takes its time from the supplied clock.
 */
public final class ServerClient {
    public final Function0 clock;
    public final o_2 http;
    public final m_2 jsonType;
    public ServerClient() {
        Clock clockSupplier = Clock.INSTANCE;
        this.clock = clockSupplier;
        n_2 builder = new n_2();
        builder.h = false;
        builder.i = false;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        // Two limits of 8 and 15 seconds bound how long a request can hang before it fails.
        builder.r = c_2.b(8L, timeUnit);
        builder.s = c_2.b(15L, timeUnit);
        this.http = new o_2(builder);
        Pattern pattern = m_2.c;
        this.jsonType = f_2.g("application/json");
    }

    /**
     * Returns parsed info only for HTTP 200. Any other status and any exception, whether from the
     * network or from parsing, give null.
     */
    public final AppInfo fetchInfo(String origin) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        try {
            SignInScreen requestBuilder = new SignInScreen();
            requestBuilder.e(origin + "/api/app/info");
            requestBuilder.b("Accept", "application/json");
            s_2 request = requestBuilder.a();
            o_2 client = this.http;
            client.getClass();
            r_2 response = new i_2(client, request).c();
            AppInfo info;
            try {
                if (response.e == 200) {
                    E1.h_2 body = response.h;
                    String text = body != null ? body.s() : null;
                    info = SignInJson.parseServerInfo(text == null ? "" : text);
                } else {
                    info = null;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    b_2.f(response, th);
                    throw th2;
                }
            }
            b_2.f(response, null);
            return info;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns Ok with tokens, Rejected for 400/401/403, or Later with a message for anything else.
     * Only IOException is turned into a result; other exceptions reach the caller.
     */
    public final H1.d postJson(String base, JSONObject json, String path) {
        H1.d later;
        try {
            SignInScreen requestBuilder = new SignInScreen();
            requestBuilder.e(base + path);
            requestBuilder.b("Accept", "application/json");
            String jsonObject = json.toString();
            Intrinsics.checkNotNullExpressionValue(jsonObject, "toString(...)");
            requestBuilder.c("POST", l_2.k(jsonObject, this.jsonType));
            s_2 request = requestBuilder.a();
            o_2 client = this.http;
            client.getClass();
            r_2 response = new i_2(client, request).c();
            try {
                E1.h_2 body = response.h;
                String text = body != null ? body.s() : null;
                if (text == null) {
                    text = "";
                }
                int i = response.e;
                if (i == 200) {
                    // The clock is read once per response and that value is handed to the token
                    // parser.
                    TokenSet parseTokens = SignInJson.parseTokens(text, ((Number) this.clock.a()).longValue());
                    if (parseTokens != null) {
                        later = new Ok(parseTokens);
                    } else {
                        // A 200 whose body cannot be parsed into tokens is reported as a Later,
                        // not as Rejected.
                        later = new Later("The server's answer was not understood.");
                    }
                } else if (i != 400 && i != 401 && i != 403) {
                    if (i == 429) {
                        later = new Later("Too many tries. Wait a minute.");
                    } else {
                        // Any other status, for example 500, gives "The server answered 500."
                        later = new Later("The server answered " + i + ".");
                    }
                } else {
                    later = Rejected.INSTANCE;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    b_2.f(response, th);
                    throw th2;
                }
            }
            b_2.f(response, null);
            return later;
        } catch (IOException unused) {
            return new Later("No connection to the server.");
        }
    }
}
