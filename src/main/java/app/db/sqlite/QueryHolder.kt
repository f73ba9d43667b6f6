/*
 * Wraps a SupportSQLiteQuery so it can be passed around as a FunctionDelegate.
 */
package app.db.sqlite

import androidx.sqlite.db.SupportSQLiteQuery
import delegates.FunctionDelegate

class QueryHolder(@JvmField val query: SupportSQLiteQuery) : FunctionDelegate
