package app.db;

import android.database.sqlite.SQLiteDatabase;

/** Holds the open database for a helper (the sqlite DBRefHolder slot), and serves as a reflection delegate target. */
public final class VersionCallback {
    public final int flags;
    public SQLiteDatabase db;

    public VersionCallback(int flags) {
        this.flags = flags;
    }
}
