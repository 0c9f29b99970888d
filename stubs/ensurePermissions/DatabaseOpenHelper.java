// Stand-in for AndroidX sqlite's FrameworkSQLiteOpenHelper.OpenHelper: a platform SQLiteOpenHelper that forwards to the Room callback.
package ensurePermissions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.VersionCallback;

public final class DatabaseOpenHelper extends SQLiteOpenHelper {
    public final VersionCallback dbRef;
    public final Callback callback;
    public final boolean allowDataLossOnRecovery;

    public DatabaseOpenHelper(Context context, String name, VersionCallback dbRef, Callback callback, boolean allowDataLossOnRecovery) {
        // Overrides no onOpen, onConfigure or onDowngrade, so a downgrade throws as in the
        // platform helper instead of reaching the callback; allowDataLossOnRecovery is only
        // stored.
        super(context, name, null, callback.version());
        this.dbRef = dbRef;
        this.callback = callback;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        dbRef.db = db;
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dbRef.db = db;
        callback.onUpgrade(db, oldVersion, newVersion);
    }

    /** SupportSQLiteOpenHelper.Callback. */
    public interface Callback {
        int version();

        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
