/*
 * Wraps one deferred, argument-less action in a Kotlin Function0. The constructor fixes kind and
 * target, and invoke switches on kind and casts target to the type that branch needs, so a target
 * of the wrong type fails with ClassCastException only when invoked. Kind 0 is the factory that
 * SharedSqliteStatement gives to its lazy shared statement.
 */
package app.db;

import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.WebView;

import androidx.lifecycle.D_2;
import androidx.lifecycle.P_2;

import app.tasks.Request;
import app.tasks.Slot;
import app.ui.WebBridge;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ensurePermissions.DatabaseOpenHelper;
import ensurePermissions.OpenConfig;

import java.io.File;
import java.util.List;

import kotlin.Unit;

// Function body shared by several call sites; kind selects which action runs.
public final class DatabaseInitializer extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public DatabaseInitializer(int kind, Object target) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ((SharedSqliteStatement) this.target).createStatement();
            case 1:
                ((WebBridge) this.target).events.dispatch();
                return Unit.INSTANCE;
            case 2:
                ((WebView) this.target).evaluateJavascript("(function(){try{window.libreMoneyHost&&window.libreMoneyHost.newLedger()}catch(e){}})()", null);
                return Unit.INSTANCE;
            case 3:
                OpenConfig config = (OpenConfig) this.target;
                // The plain file name is kept when fileName is null or noBackup is false; only a
                // named database with noBackup set gets an absolute path under the context's
                // no-backup files directory.
                SQLiteOpenHelper helper = (config.fileName == null || !config.noBackup) ? 
                        new DatabaseOpenHelper(config.context, config.fileName, new VersionCallback(7), config.listener, config.useCompat) :
                        new DatabaseOpenHelper(config.context, 
                                new File(config.context.getNoBackupFilesDir(), config.fileName).getAbsolutePath(), 
                                new VersionCallback(7), config.listener, config.useCompat);
                helper.setWriteAheadLoggingEnabled(config.writeAheadLogging);
                return helper;
            case 4:
                return D_2.f((P_2) this.target);
            case 5:
                // The new array has the Request array's length, and every element starts null.
                return new Slot[((Request[]) this.target).length];
            default:
                return ((List) this.target);
        }
    }
}
