/*
 * Wraps another database Callback and forwards each lifecycle hook to it unchanged, except that an
 * upgrade first deletes all rows of the given tables. The delegate's version is handed to the
 * superclass together with 4. Clearing always finishes, or throws, before the delegate's onUpgrade
 * runs.
 */
package app.radio.db;

import android.database.sqlite.SQLiteException;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.result.Failure;

import java.util.Iterator;
import java.util.Set;

import net.sqlcipher.database.SupportFactory;

import app.text.StringSearchKt;
import app.text.StringUtils;

import app.sqlite.DatabaseConfiguration;

import app.callback.Callback;

public final class TableClearingCallback extends Callback {
    /**
     * Table names, cast to String when iterated; each is emptied in iteration order.
     */
    public final Set tablesToClear;
    public final Callback delegate;

    public TableClearingCallback(Set tablesToClear, Callback delegate) {
        super(delegate.version, 4);
        this.tablesToClear = tablesToClear;
        this.delegate = delegate;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase database) {
        delegate.onCreate(database);
    }

    @Override
    public void onConfigure(DatabaseConfiguration configuration) {
        delegate.onConfigure(configuration);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase database) {
        delegate.onOpen(database);
    }

    @Override
    public void onDowngrade(SupportSQLiteDatabase database, int oldVersion, int newVersion) {
        delegate.onDowngrade(database, oldVersion, newVersion);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase database) {
        delegate.onPostMigrate(database);
    }

    // On upgrade, empties every listed table first. A failed delete is skipped when the SQLCipher
    // exception class is available and the error names the table, or else when it is an SQLiteException.
    @Override
    public void onUpgrade(SupportSQLiteDatabase database, int oldVersion, int newVersion) {
        // Only a real upgrade clears tables; equal versions or a downgrade go straight to the
        // delegate.
        if (newVersion > oldVersion) {
            Iterator tables = tablesToClear.iterator();
            while (true) {
                if (!tables.hasNext()) {
                    break;
                }
                String tableName = (String) tables.next();
                try {
                    // The where clause 1 is always true, so every row is deleted while the table
                    // and its schema stay.
                    database.delete(tableName, "1", null);
                } catch (Throwable error) {
                    Object cipherExceptionClass;
                    try {
                        // Derives a class name by replacing SupportFactory with SQLiteException in
                        // SupportFactory's canonical name. Any lookup failure is wrapped in
                        // Failure and counted as no class.
                        String canonicalName = SupportFactory.class.getCanonicalName();
                        cipherExceptionClass = canonicalName != null ? Class.forName(StringUtils.replace(canonicalName, "SupportFactory", "SQLiteException", false)) : null;
                    } catch (Throwable lookupError) {
                        cipherExceptionClass = new Failure(lookupError);
                    }
                    if ((cipherExceptionClass instanceof Failure ? null : cipherExceptionClass) != null) {
                        // Only errors whose text names the table are skipped. Any other error is
                        // rethrown, which ends the upgrade before the delegate runs.
                        if (!StringSearchKt.contains(error.toString(), tableName, false)) {
                            throw error;
                        }
                        continue;
                    }
                    if (!(error instanceof SQLiteException)) {
                        throw error;
                    }
                }
            }
        }
        // Runs after the clearing loop whatever the version comparison was, so the delegate sees
        // emptied tables.
        delegate.onUpgrade(database, oldVersion, newVersion);
    }
}
