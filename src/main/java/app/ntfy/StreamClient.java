/*
 * Opens an HTTP request for a newline-delimited JSON stream and wraps the response in an
 * EventStream. Any status outside 200 to 299 makes it fail with IOException.
 */
package app.ntfy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class StreamClient {
    public final Function1 connector;
    public final int readTimeout;

    public StreamClient() {
        PortalApi portalApi = PortalApi.INSTANCE;
        // The connection factory maps a URL to a connection. open casts the result, so the factory
        // must return an HttpURLConnection.
        connector = portalApi;
        // A read timeout of 180,000 ms means a stream that stays silent for 3 minutes makes a
        // blocked read throw SocketTimeoutException.
        readTimeout = 180000;
    }

    public final EventStream open(String rawUrl) throws IOException {
        Intrinsics.checkNotNullParameter(rawUrl, "url");
        var url = new URL(rawUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) connector.invoke(url);
        urlConnection.setConnectTimeout(15000);
        urlConnection.setReadTimeout(readTimeout);
        urlConnection.setRequestProperty("Accept", "application/x-ndjson");
        // getResponseCode sends the request. For example, a 404 response disconnects and throws
        // IOException with the message ntfy answered 404.
        int code = urlConnection.getResponseCode();
        if (200 > code || code >= 300) {
            urlConnection.disconnect();
            StringBuilder sb = new StringBuilder("ntfy answered ");
            sb.append(code);
            throw new IOException(sb.toString());
        }
        var bufferedReader =
                new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream(), Charsets.UTF_8));
        return new EventStream(bufferedReader, urlConnection);
    }
}
