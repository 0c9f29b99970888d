/*
 * Holds what is needed to load one asset file: an executor, a listener, the asset path, a cache
 * file and header bytes chosen by Android release in the constructor. openAsset opens an asset
 * through a file descriptor and falls back to the listener when that fails. postEvent packs a code
 * and a value into a runnable and runs it on the executor. entries, data and loaded are public and
 * can be changed by any caller; loaded starts false.
 */
package app.download;

import N.a_2;
import N.c_2;
import N.f_2;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader {
    public final Executor executor;
    public final byte[] headerBytes;
    public final File cacheFile;
    public c_2[] entries;
    public byte[] data;
    public final LoadListener listener;
    public boolean loaded = false;
    public final String path;

    public AssetFileLoader(AssetManager assetManager, Executor executor, LoadListener listener, String path, File cacheFile) {
        this.executor = executor;
        this.listener = listener;
        this.path = path;
        this.cacheFile = cacheFile;
        int sdkInt = Build.VERSION.SDK_INT;
        byte[] header = null;
        // Pick the header bytes that match the running Android release; none for unlisted releases
        if (sdkInt <= 34) {
            switch (sdkInt) {
                case 26:
                    header = f_2.g;
                    break;
                case 27:
                    header = f_2.f;
                    break;
                case 28:
                case 29:
                case 30:
                    header = f_2.e;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    header = f_2.d;
                    break;
                default:
                    break;
            }
        }
        // SDK 35 and above skip the switch, and 25 and below reach the default case, so in both
        // cases headerBytes stays null.
        this.headerBytes = header;
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened through a descriptor.
     * openFd only works for assets stored uncompressed, so when the error message mentions
     * compression, listener.onFallback runs before the null is returned. Other IOExceptions still
     * propagate.
     */
    public final FileInputStream openAsset(AssetManager assetManager, String str) throws IOException {
        try {
            return assetManager.openFd(str).createInputStream();
        } catch (FileNotFoundException exception) {
            String message = exception.getMessage();
            if (message != null && message.contains("compressed")) {
                this.listener.onFallback();
                return null;
            }
            return null;
        }
    }

    /**
     * The code and value travel together in an a_2 built with this loader, and they run on
     * whatever thread the executor chooses.
     */
    public final void postEvent(int code, Serializable serializable) {
        this.executor.execute(new a_2(this, code, serializable, 0));
    }
}
