/*
 * Hands out compiled statements for the SQL from getSql(), sharing one lazily built statement
 * among callers one at a time. The fields are typed Object but hold a WorkDatabase, an
 * AtomicBoolean and a Lazy of SqliteStatement. The no-argument constructor leaves them null, so
 * acquire, release and createStatement need the database constructor.
 */
package app.db;

import androidx.work.impl.WorkDatabase;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import ensurePermissions.SqliteStatement;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

// Statement caching wrapper
public abstract class SharedSqliteStatement {
    public Object database;
    public Object inUse; // AtomicBoolean
    public Object statement; // Lazy<SqliteStatement>

    public SharedSqliteStatement(WorkDatabase db) {
        Intrinsics.checkNotNullParameter(db, "database");
        this.database = db;
        this.inUse = new AtomicBoolean(false);
        // The lazy calls back into createStatement through DatabaseInitializer kind 0, so the
        // shared statement is compiled on its first use, not here.
        this.statement = LazyKt.lazy(new DatabaseInitializer(0, this));
    }

    public SharedSqliteStatement() {}

    // Creates new statement
    public SqliteStatement createStatement() {
        String sql = getSql();
        WorkDatabase db = (WorkDatabase) this.database;
        // Throws NullPointerException when database is null.
        db.getClass();
        db.a();
        db.b();
        return db.h().u().f(sql);
    }

    // Returns SQL for this statement (implemented by subclasses)
    public abstract String getSql();

    // Gets cached or new statement from pool
    public SqliteStatement acquire() {
        ((WorkDatabase) this.database).a();
        // compareAndSet lets one caller at a time own the shared statement; a caller that finds it
        // taken gets an uncached statement that release does not track.
        return ((AtomicBoolean) this.inUse).compareAndSet(false, true) 
                ? (SqliteStatement) ((Lazy) this.statement).getValue() 
                : createStatement();
    }

    // Returns statement to pool for reuse
    public void release(SqliteStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        // Comparing with getValue() builds the shared statement if it was never built; any other
        // statement leaves the flag untouched.
        if (statement == ((Lazy) this.statement).getValue()) {
            ((AtomicBoolean) this.inUse).set(false);
        }
    }

    /**
     * Works like toArray(T[]): reuses arr if it has room for getColumnCount() values, else makes a
     * new array of the same component type, then null-terminates a longer array; for 3 values and
     * length 5, slots 0–2 are filled, slot 3 is set null and slot 4 is left alone.
     */
    public Object[] fillArray(int extra, Object[] arr) {
        int size = this.getColumnCount();
        if (arr.length < size) {
            arr = (Object[]) Array.newInstance(arr.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            arr[i] = this.getValue(i, extra);
        }
        if (arr.length > size) {
            arr[size] = null;
        }
        return arr;
    }

    public abstract void put(Object key, Object value);
    public abstract Map getBindings();
    public abstract void invalidate();
    public abstract int lastIndexOf(Object value);
    public abstract void removeAt(int index);
    public abstract int indexOf(Object value);
    public abstract Object setAt(int index, Object value);
    public abstract Object getValue(int index, int col);
    public abstract int getColumnCount();

    // Helper for set comparison
    public static boolean setsEqual(Set set, Object obj) {
        boolean result = true;
        if (set == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set other = (Set) obj;
            try {
                // Equal sizes plus containsAll means both sets hold the same elements; a
                // NullPointerException or ClassCastException from containsAll counts as not equal.
                if (set.size() != other.size() || !set.containsAll(other)) {
                    return false;
                }
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        } else {
            return false;
        }
        return result;
    }
}
