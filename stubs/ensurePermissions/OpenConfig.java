// Stand-in for AndroidX sqlite's FrameworkSQLiteOpenHelper: the settings its lazy OpenHelper is built from.
package ensurePermissions;

import android.content.Context;

public final class OpenConfig {
    public final Context context;
    public final String fileName;
    public final DatabaseOpenHelper.Callback listener;
    public final boolean useCompat;
    public final boolean noBackup;
    /**
     * Only stored here; AndroidX's setWriteAheadLoggingEnabled also applies it to an already built
     * helper.
     */
    public boolean writeAheadLogging;

    public OpenConfig(Context context, String fileName, DatabaseOpenHelper.Callback listener, boolean useCompat, boolean noBackup) {
        this.context = context;
        this.fileName = fileName;
        this.listener = listener;
        this.useCompat = useCompat;
        this.noBackup = noBackup;
    }
}
