/*
 * Runs one of two jobs off the UI thread and posts the result back to it through runOnUiThread.
 * Which constructor is used picks the job. Mode 0 reads every source, keeps the visible unique
 * ones for the activity's servers, and hands them to UiActionTask. Mode 1 sends one HTTP request
 * to the health endpoint and hands a reachable flag to ConnectionCheck. invoke does blocking I/O,
 * so callers must run it on a worker thread.
 */
package app.ui

import java.net.HttpURLConnection
import java.net.URL
import org.zalvotix.libremoney.MainActivity

/**
 * Background work for an address: mode 0 reloads the visible sources,
 * mode 1 probes the server's health endpoint.
 */
internal class ServerTask private constructor(
    val mode: Int,
    val activity: MainActivity,
    val callback: AddressRowHolder,
    val url: String,
) : () -> Unit {

    /**
     * Argument order alone selects the mode: callback before url gives 0, reload.
     */
    constructor(activity: MainActivity, callback: AddressRowHolder, url: String) : this(0, activity, callback, url)

    /**
     * url before callback gives mode 1, the health probe.
     */
    constructor(activity: MainActivity, url: String, callback: AddressRowHolder) : this(1, activity, callback, url)

    override fun invoke() {
        when (mode) {
            0 -> {
                val allSources = SourceRegistry.getSources(activity.applicationContext)
                val visible = SourceRegistry.visibleUnique(allSources, activity.servers.getServers())
                activity.runOnUiThread(UiActionTask(activity, visible, callback, url))
            }
            else -> {
                // Stays false on any exception, such as a malformed URL, a timeout or a refused
                // connection, so every failure reports as unreachable.
                var ok = false
                try {
                    val conn = URL("$url/api/health").openConnection() as HttpURLConnection
                    // Redirects are not followed, so a 3xx answer is judged by itself.
                    conn.instanceFollowRedirects = false
                    conn.connectTimeout = 8000
                    conn.readTimeout = 8000
                    // Reading responseCode sends the request and blocks, up to the timeouts above.
                    val code = conn.responseCode
                    conn.disconnect()
                    // A 2xx or 3xx answer, or 401, counts as a reachable server.
                    if ((code >= 200 && code < 400) || code == 401) {
                        ok = true
                    }
                } catch (e: Exception) {
                }
                // Posted whether or not the probe succeeded, so the row always gets an answer.
                activity.runOnUiThread(ConnectionCheck(ok, activity, url, callback))
            }
        }
    }
}
