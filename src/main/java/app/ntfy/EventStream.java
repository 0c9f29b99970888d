/*
 * Pairs a line reader with the HTTP connection feeding it, so closing the pair disconnects the
 * underlying request.
 */
package app.ntfy;

import java.io.BufferedReader;
import java.io.Closeable;
import java.net.HttpURLConnection;

/** An open JSON stream and its connection. */
public final class EventStream implements Closeable {
    public final BufferedReader reader;
    public final HttpURLConnection connection;

    public EventStream(BufferedReader reader, HttpURLConnection connection) {
        this.reader = reader;
        this.connection = connection;
    }

    @Override
    public final void close() {
        // Exceptions from disconnect are swallowed, so close can be called from another thread, as
        // NetworkRestartListener does, without throwing.
        try {
            connection.disconnect();
        } catch (Exception ignored) {
        }
    }
}
