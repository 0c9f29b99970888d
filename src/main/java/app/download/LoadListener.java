/*
 * Receives coded events with a serializable value, plus a no-argument fallback that
 * AssetFileLoader calls when an asset is compressed.
 */
package app.download;

import java.io.Serializable;

public interface LoadListener {
    public void onEvent(int code, Serializable value);

    public void onFallback();
}
