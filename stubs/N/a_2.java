// Stand-in for AndroidX profileinstaller's DeviceProfileWriter result runnable: hands one event to the loader's listener.
package N;

import app.download.AssetFileLoader;

import java.io.Serializable;

public final class a_2 implements Runnable {
    public final AssetFileLoader loader;
    public final int code;
    public final Serializable value;
    public final int kind;

    public a_2(AssetFileLoader loader, int code, Serializable value, int kind) {
        this.loader = loader;
        this.code = code;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.loader.listener.onEvent(this.code, this.value);
    }
}
