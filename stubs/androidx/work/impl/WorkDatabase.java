// Stand-in for AndroidX WorkManager's WorkDatabase (a Room database): the checks (a, b) and the open helper (h) that SharedSqliteStatement calls.
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import ensurePermissions.SqliteStatement;

public class WorkDatabase {
    public final SQLiteOpenHelper openHelper;
    public boolean allowMainThreadQueries;

    public WorkDatabase(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    /** assertNotMainThread. */
    public void a() {
        if (!allowMainThreadQueries && Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /** assertNotSuspendingTransaction: this stand-in runs no coroutine transactions. */
    public void b() {
    }

    /** getOpenHelper. */
    public Helper h() {
        // A new wrapper on every call, where Room hands back one shared SupportSQLiteOpenHelper.
        return new Helper(openHelper);
    }

    /** SupportSQLiteOpenHelper: u() = getWritableDatabase. */
    public static final class Helper {
        private final SQLiteOpenHelper helper;

        Helper(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public Database u() {
            return new Database(helper.getWritableDatabase());
        }
    }

    /** SupportSQLiteDatabase: f(sql) = compileStatement. */
    public static final class Database {
        public final SQLiteDatabase db;

        Database(SQLiteDatabase db) {
            this.db = db;
        }

        public SqliteStatement f(String sql) {
            return new SqliteStatement(db.compileStatement(sql));
        }
    }
}
