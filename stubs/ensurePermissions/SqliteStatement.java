// Stand-in for AndroidX sqlite's SupportSQLiteStatement: a compiled platform SQLiteStatement.
package ensurePermissions;

import android.database.sqlite.SQLiteStatement;

/**
 * Unlike the AndroidX statement, this stub is not Closeable and has no close or clearBindings.
 */
public final class SqliteStatement {
    public final SQLiteStatement statement;

    public SqliteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }
}
