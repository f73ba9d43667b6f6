/*
 * On database corruption, wraps the failing SQLiteDatabase in a DatabaseHolder and passes it to
 * the callback. The wrapper is cached on the shared holder so that repeated reports for the same
 * database reuse it.
 */
package app.db.sqlite

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import storage.EntityInsertAdapter

class CorruptionHandler(@JvmField val callback: EntityInsertAdapter, @JvmField val holder: GenreConverter) : DatabaseErrorHandler {

    override fun onCorruption(dbObj: SQLiteDatabase) {
        // Reuse the cached wrapper only if it wraps this database
        var holder = holder.databaseHolder
        if (holder == null || holder.database != dbObj) {
            holder = DatabaseHolder(dbObj)
            this.holder.databaseHolder = holder
        }
        callback.onCorruption(holder)
    }
}
