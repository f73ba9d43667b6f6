/*
 * Keeps a bundled SQLite database usable and wraps it in a greenDAO session. createDaoSession asks
 * shouldCopyDb for a state code and, unless it is 1, calls migrateDatabase, allowing two passes in
 * total. Before replacing the installed file with a fresh copy of the asset, migrateDatabase
 * carries over the rows of two user tables. The session is then built on DatabaseOpenHelper's
 * writable database. The other @JvmStatic helpers are independent of the database: preferences
 * keyed by string resource ids, IPv6 parsing and host canonicalization, channel construction,
 * MediaFormat setters, a jsoup tree walk, and list and JSON utilities; debugEnabled is the only
 * mutable state.
 */
package app.database2

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.media.MediaFormat
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.database.DatabaseChecks
import app.database.DatabaseOpenHelper
import okio.Buffer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import com.garlano.mytuner.dataprovider.db.errors.RadiosDatabaseException
import com.connectivityassistant.sdk.data.task.TaskSdkService
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import comparators.ItemComparator
import kotlinx.serialization.encoding.Encoder
import items.CatalogItem
import timber.log.Timber
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import okhttp3.internal.parseHexDigit
import org.jsoup.nodes.Node
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.findPolymorphicSerializer
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import states.DatabaseStateNames
import org.jsoup.select.NodeVisitor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.net.IDN
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.Locale

object DatabaseManager
{
    // Serves as both the asset name and the file name resolved with getDatabasePath, so the
    // bundled copy and the installed copy share one name.
    private const val EXTERNAL_DATABASE_NAME = "ituner.sqlite"

    // Stays null until something outside this object assigns it; isDebuggable reads null as false.
    @JvmField
    var debugEnabled: Boolean? = null

    // Builds a Channel from encoded arguments. onBufferOverflow is a 1-based index into
    // BufferOverflow.values(), so 1 selects the first constant (SUSPEND, the default), 2 selects
    // DROP_OLDEST and 3 selects DROP_LATEST. For example, render(-1, 0, 2) forces the overflow to
    // 1 and returns the conflated channel.
    @JvmStatic
    fun render(capacity: Int, onBufferOverflow: Int, mask: Int): Channel<Any?> {
        var onBufferOverflow = onBufferOverflow
        // bit 1 of the mask: onBufferOverflow was not given, use the default
        if (mask and 2 != 0) {
            onBufferOverflow = 1
        }
        return when (capacity) {
            // BUFFERED
            -2 -> if (onBufferOverflow == 1) {
                Channel(Channel.BUFFERED)
            } else {
                // BUFFERED combined with a non-default overflow becomes a one-slot channel using
                // that overflow policy, not the default buffer size.
                Channel(1, BufferOverflow.values()[onBufferOverflow - 1])
            }

            -1 -> {
                // CONFLATED
                require(onBufferOverflow == 1) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                // A one-slot buffer that drops the oldest element is how a conflated channel
                // behaves: only the latest sent value is kept.
                Channel(1, BufferOverflow.DROP_OLDEST)
            }

            // RENDEZVOUS
            0 -> if (onBufferOverflow == 1) {
                Channel(Channel.RENDEZVOUS)
            } else {
                Channel(1, BufferOverflow.values()[onBufferOverflow - 1])
            }

            // UNLIMITED
            Int.MAX_VALUE -> Channel(Channel.UNLIMITED)

            else -> if (onBufferOverflow == 1) {
                Channel(capacity)
            } else {
                Channel(capacity, BufferOverflow.values()[onBufferOverflow - 1])
            }
        }
    }

    // Builds an explicit intent aimed at TaskSdkService and copies all entries of the bundle into
    // its extras.
    @JvmStatic
    fun createServiceIntent(context: Context, bundle: Bundle): Intent =
        Intent(context, TaskSdkService::class.java).apply {
            putExtras(bundle)
        }

    // The returned list must be used in place of the receiver: it is a read-only view of it, and
    // an empty list returns the shared empty list instead.
    @JvmStatic
    fun <E, B : MutableList<E>> B.seal(): List<E> {
        return if (size > 0) Collections.unmodifiableList(this) else emptyList()
    }

    // migration-related
    @JvmStatic
    @Throws(IOException::class)
    fun migrateDatabase(context: Context, migrationPath: String): Boolean {
        // load migration cursors (if any)
        val migrationCursors = HashMap<String, List<ContentValues>>()

        // Step one of four. Rows are read from the old file into memory, the asset is copied to a
        // temp file, the saved rows are written into the copy, and the copy is swapped in only if
        // its size matches the asset. A missing old file only means there is nothing to carry
        // over.
        if (File(migrationPath).exists()) {
            try {
                val migrationDb = SQLiteDatabase.openDatabase(
                    migrationPath,
                    null,
                    SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING
                )

                try {
                    // Each table is queried in its own try block, so a missing table here does not
                    // stop the podcasts table from being read; use closes the cursor after its
                    // rows are copied out.
                    migrationCursors["user_selected_entities"] = migrationDb.query(
                        "user_selected_entities",
                        arrayOf("*"),
                        null,
                        null,
                        null,
                        null,
                        null
                    ).use { cursor -> cursorToContentValues(cursor) }
                } catch (error: Exception) {
                    error.printStackTrace()
                }

                try {
                    migrationCursors["podcasts"] = migrationDb.query(
                        "podcasts",
                        arrayOf("*"),
                        null,
                        null,
                        null,
                        null,
                        null
                    ).use { cursor -> cursorToContentValues(cursor) }
                } catch (error: Exception) {
                    error.printStackTrace()
                }

                // Closing before the temp copy is made means no connection stays open on the file
                // that is later deleted.
                migrationDb.close()
            } catch (error: Exception) {
                Timber.w(error, "Exception loadMigrationCursors")
            }
        }

        // copy db from assets to a temp location
        val originalDatabaseFile = File(migrationPath)
        // For a path ending in databases/ituner.sqlite, this yields databases/temp-ituner.sqlite
        // in the same folder, so the later renameTo stays within one directory.
        val tempDatabaseLocation =
            File(originalDatabaseFile.parent, "temp-${originalDatabaseFile.name}").absolutePath
        // Any leftover temp file from an earlier run is deleted first, so the copy never appends
        // to stale bytes.
        val tempDatabaseFile = File(tempDatabaseLocation).apply {
            // ensure it doesn't exist
            delete()

            // create it
            parentFile.mkdirs()
            createNewFile()
        }

        // file copy of ituner.sqlite from assets/ to local database location.
        context.assets.open(EXTERNAL_DATABASE_NAME).use { myInput ->
            FileOutputStream(tempDatabaseLocation).buffered().use { myOutput ->
                myInput.copyTo(myOutput, DEFAULT_BUFFER_SIZE * 16)
            }
        }

        // The asset is opened a second time because the first stream was consumed by the copy. The
        // check only compares byte counts, not content.
        val success = try {
            val assetFileSize = context.assets.open(EXTERNAL_DATABASE_NAME).use {
                it.countBytes()
            }

            val tempFileSize = tempDatabaseFile.inputStream().buffered().use {
                it.countBytes()
            }

            // Example: a 5,000,000-byte asset and a 5,000,000-byte temp file give true; a partial
            // write gives false, and the old database file is left in place.
            assetFileSize == tempFileSize
        } catch (error: Exception) {
            Timber.e("Error counting bytes")
            error.printStackTrace()
            false
        }

        // migrate previous cursors
        if (migrationCursors.isNotEmpty()) {
            // Replace migrated cursors from old database.
            try {
                val db = SQLiteDatabase.openDatabase(
                    tempDatabaseLocation,
                    null,
                    SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING
                )

                // Rows are written into the temp copy even when the size check failed, but that
                // copy is swapped in only on success.
                for ((tableName, contentValues) in migrationCursors) {
                    for (values in contentValues) {
                        // replace inserts each row or overwrites a bundled row that has the same
                        // key; runCatching lets the remaining rows be written after one row fails.
                        runCatching {
                            db.replace(tableName, null, values)
                            Timber.d("saving table: $tableName")
                        }
                    }
                }

                db.close()
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }

        // finally assign final database
        if (success) {
            // The delete, mkdirs, createNewFile and renameTo results are only logged to Timber and
            // Crashlytics; none of them changes the return value.
            val originalDatabase = File(migrationPath)

            originalDatabase.delete().let { deleted ->
                val logMessage = "Deleted old database? $deleted"
                Timber.i(logMessage)
                DatabaseManager.logMessage(logMessage)
            }

            originalDatabase.parentFile!!.mkdirs().let { mkdirs ->
                val logMessage = "Created parent dirs? $mkdirs"
                Timber.i(logMessage)
                DatabaseManager.logMessage(logMessage)
            }

            originalDatabase.createNewFile().let { createNewFile ->
                val logMessage = "Created empty database file? $createNewFile"
                Timber.i(logMessage)
                DatabaseManager.logMessage(logMessage)
            }

            // renameTo replaces the empty file created just above with the temp copy, which then
            // holds the bundled data plus the carried-over rows.
            tempDatabaseFile.renameTo(originalDatabase).let { renamed ->
                val logMessage = "Renaming final database? $renamed"
                Timber.i(logMessage)
                DatabaseManager.logMessage(logMessage)
            }

            return true
        }

        return false
    }

    // Reads the stream to its end and returns the total number of bytes, leaving the stream
    // exhausted. The read buffer is 16 × 8 KiB (128 KiB).
    private fun InputStream.countBytes(): Int {
        var count = 0
        var bytes: Int
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 16)

        while (this.read(buffer).also { bytes = it } != -1) {
            count += bytes
        }

        return count
    }

    // Parses input[pos, limit) into 16 bytes, returning null on any malformed text. b is the next
    // byte index to write, compress is the byte index just after a "::", and groupOffset is where
    // the last hex group started in the text. Example: "1::2" writes 0x0001, records compress=4,
    // writes 0x0002 at bytes 4–5, and then shifts those two bytes to 14–15.
    @JvmStatic
    fun parseIpv6(input: String, pos: Int, limit: Int): InetAddress? {
        var pos = pos
        val address = ByteArray(16)
        var b = 0
        var compress = -1
        var groupOffset = -1

        while (pos < limit) {
            if (b == address.size) {
                return null // Too many groups.
            }

            // Read a delimiter.
            if (pos + 2 <= limit && input.startsWith("::", pos)) {
                // Compression "::" delimiter, which is anywhere in the input, including its prefix.
                if (compress != -1) {
                    return null // Multiple "::" delimiters.
                }
                // Advancing b by 2 leaves one zero group in place for the "::"; the shift at the
                // end adds any other zero groups.
                pos += 2
                b += 2
                compress = b
                if (pos == limit) break
            } else if (b != 0) {
                // Group separator ":" delimiter.
                if (input.startsWith(":", pos)) {
                    pos++
                } else if (input.startsWith(".", pos)) {
                    // If we see a '.', rewind to the beginning of the previous group and parse as IPv4.
                    val addressOffset = b - 2
                    var ipv4Pos = groupOffset
                    var b4 = addressOffset
                    while (ipv4Pos < limit) {
                        if (b4 == address.size) {
                            return null // Too many groups.
                        }

                        // Read a separator.
                        if (b4 != addressOffset) {
                            if (input[ipv4Pos] != '.') {
                                return null // Wrong separator.
                            }
                            ipv4Pos++
                        }

                        // Read a byte.
                        var byteValue = 0
                        val byteStart = ipv4Pos
                        while (ipv4Pos < limit) {
                            val c = input[ipv4Pos]
                            if (c < '0' || c > '9') break
                            // A zero value with digits already read means the byte began with '0',
                            // so "01" is rejected while "0" is accepted.
                            if (byteValue == 0 && byteStart != ipv4Pos) {
                                return null // Reject unnecessary leading '0's.
                            }
                            byteValue = byteValue * 10 + c.code - '0'.code
                            if (byteValue > 255) {
                                return null // Value out of range.
                            }
                            ipv4Pos++
                        }
                        if (ipv4Pos - byteStart == 0) {
                            return null // No digits.
                        }

                        address[b4++] = byteValue.toByte()
                    }
                    if (b4 != addressOffset + 4) {
                        return null // Too few groups.
                    }
                    // The embedded IPv4 part must come last, so parsing stops here even when
                    // characters remain before limit.
                    b += 2 // We rewound two bytes and then added four.
                    break
                } else {
                    return null // Wrong delimiter.
                }
            }

            // Read a group, one to four hex digits.
            var value = 0
            groupOffset = pos
            while (pos < limit) {
                val c = input[pos]
                val hexDigit = c.parseHexDigit()
                if (hexDigit == -1) break
                // Each hex digit shifts the value by four bits; the length check that follows
                // limits a group to four digits, so the value fits in 16 bits.
                value = (value shl 4) + hexDigit
                pos++
            }
            val groupLength = pos - groupOffset
            if (groupLength == 0 || groupLength > 4) {
                return null // Group is the wrong size.
            }

            // We've successfully read a group. Assign its value to our byte array.
            address[b++] = ((value ushr 8) and 0xff).toByte()
            address[b++] = (value and 0xff).toByte()
        }

        // All done. If compression happened, we need to move bytes to the right place in the address.
        if (b != address.size) {
            if (compress == -1) {
                return null // Too few groups. We wanted exactly 16 bytes.
            }
            // Example: with b=6 and compress=4, the 2 bytes at 4–5 move to 14–15, and bytes 4–13
            // are zeroed to fill the gap.
            System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
            Arrays.fill(address, compress, compress + (address.size - b), 0.toByte())
        }

        return InetAddress.getByAddress(address)
    }

    // The serializer that is found is discarded; the call is made only so that it throws when no
    // serializer is registered.
    @JvmStatic
    @OptIn(InternalSerializationApi::class)
    fun AbstractPolymorphicSerializer<*>.cast(encoder: Encoder, obj: Any) {
        // Throws when no serializer is registered for the value in the polymorphic scope.
        @Suppress("UNCHECKED_CAST")
        (this as AbstractPolymorphicSerializer<Any>).findPolymorphicSerializer(encoder, obj)
    }

    // key is a string resource id; the resolved string is the preference name in the default
    // SharedPreferences. The other getters and setters below use the same lookup.
    @JvmStatic
    fun getBooleanPreference(context: Context, key: Int, default: Boolean): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
            context.resources.getString(key),
            default
        )

    @JvmStatic
    fun getLongPreference(context: Context, key: Int, default: Long): Long =
        PreferenceManager.getDefaultSharedPreferences(context).getLong(
            context.resources.getString(key),
            default
        )

    @JvmStatic
    fun getStringPreference(context: Context, key: Int, default: String?): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(
            context.resources.getString(key),
            default
        )

    // Hides the soft keyboard for the view's window, then drops focus so the keyboard is not
    // brought back by the focused view.
    @JvmStatic
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    // Returns a session over the installed database, installing or reinstalling it from the asset
    // if needed. It throws Error in debuggable builds when the asset's version is wrong, and
    // RadiosDatabaseException when both attempts fail.
    @JvmStatic
    fun createDaoSession(context: Context): DaoSession {
        val logger = Timber.asTree()
        logger.d("Creating database file...")

        // debuggable builds check the bundled database against the expected schema version
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            // The temp file is deleted before migrateDatabase runs, so no rows are carried over
            // and the result is a plain copy of the asset to check.
            val testFile = File.createTempFile("test-ituner-sqlite", ".sqlite")
            try {
                testFile.delete()
                migrateDatabase(context, testFile.absolutePath)
                SQLiteDatabase.openDatabase(
                    testFile.absolutePath,
                    null,
                    SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING
                ).use { database ->
                    val version = DatabaseChecks.readDatabaseVersion(database)
                    // 1050000 is the version this code expects; shouldCopyDb compares against the
                    // same value.
                    if (version != 1050000) {
                        val message = "DaoMaster.SCHEMA_VERSION is 1050000, but code returned $version"
                        logger.e(message)
                        throw Error("Wrong database in use. Did you forget to update DATABASE_VERSION? - $message")
                    }
                }
            } finally {
                testFile.delete()
            }
        }

        // Two passes in total. A pass that copies the file does not build the session; the next
        // pass checks the file again. A copy made on the second pass is therefore never used, and
        // the exception below is thrown.
        var attempts = 2
        while (attempts > 0) {
            try {
                val databasePath = context.getDatabasePath(EXTERNAL_DATABASE_NAME).absolutePath
                val state = shouldCopyDb(databasePath)
                logger.d("shouldCopyDb() => ${DatabaseStateNames.nameOf(state)}")
                logMessage("shouldCopyDb() => ${DatabaseStateNames.nameOf(state)}")
                // Any state other than 1 (file missing, wrong version, failed checks or an
                // exception while opening) leads to a new copy of the asset.
                if (state != 1) {
                    if (!migrateDatabase(context, databasePath)) {
                        logger.w("Database not initialized successfully, retrying...")
                        logMessage("Database not initialized successfully, retrying...")
                    } else {
                        logger.d("Database replaced successfully")
                        logMessage("Database replaced successfully")
                    }
                    // The attempt is used up whether or not migrateDatabase succeeded.
                    attempts--
                    continue
                }
            } catch (e: IOException) {
                Timber.e(e, "Exception while initializing database")
                logMessage("Exception while initializing database => $e")
                attempts--
                continue
            } catch (e: SQLiteException) {
                Timber.e(e, "Exception while initializing database")
                logMessage("Exception while initializing database => $e")
                attempts--
                continue
            }

            logger.d("Creating DaoSession...")
            val databaseFile = File(context.getDatabasePath(EXTERNAL_DATABASE_NAME).absolutePath)
            val walFile = File(databaseFile.parent, "ituner.sqlite-wal")
            val shmFile = File(databaseFile.parent, "ituner.sqlite-shm")
            // Leftover -wal or -shm files mean an earlier connection did not finish cleanly.
            // Opening and closing a connection lets SQLite process them before DatabaseOpenHelper
            // opens the file.
            if (walFile.exists() || shmFile.exists()) {
                SQLiteDatabase.openDatabase(
                    context.getDatabasePath(EXTERNAL_DATABASE_NAME).absolutePath,
                    null,
                    SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING
                ).use {
                    logger.d("Synchronizing WAL from previous session...")
                }
                logger.d("WAL from previous session completed. Database should be consistent after this.")
            }

            // Write-ahead logging and NORMAL synchronous mode are applied to this connection
            // before greenDAO receives it.
            val writableDatabase = DatabaseOpenHelper(context).writableDatabase
            writableDatabase.enableWriteAheadLogging()
            writableDatabase.execSQL("PRAGMA synchronous=NORMAL")
            writableDatabase.execSQL("PRAGMA auto_vacuum=INCREMENTAL")
            val daoMaster = DaoMaster(writableDatabase)
            val daoConfigMap = daoMaster.daoConfigMap
            val db = daoMaster.database
            // The DaoMaster is used only to build the session's configuration map and database
            // wrapper.
            return DaoSession(db, daoConfigMap)
        }

        throw RadiosDatabaseException("Could not create database, check error logs for details", 2)
    }

    // True when the current process name equals the package name, which is the default name of an
    // app's main process; secondary processes carry a ":name" suffix.
    @JvmStatic
    fun isMainProcess(application: Application): Boolean {
        // API 28 and above expose the name directly. Older versions call the static
        // ActivityThread.currentProcessName through reflection, which is why invoke receives null
        // as its target.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            try {
                @SuppressLint("PrivateApi")
                val activityThread = Class.forName("android.app.ActivityThread")
                val methodName = "currentProcessName"

                @SuppressLint("DiscouragedPrivateApi")
                val getProcessName = activityThread.getDeclaredMethod(methodName)

                // Any reflection failure is rethrown unchecked instead of being treated as "not
                // the main process".
                getProcessName.invoke(null) as String?
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            }
        }

        return processName == application.packageName
    }

    // Returns false while debugEnabled has not been set.
    @JvmStatic
    fun isDebuggable(): Boolean = debugEnabled ?: false

    // A missing key or an explicit JSON null gives null. Any other value goes through asLong,
    // which can throw for values that are not numbers.
    @JvmStatic
    fun JsonObject.getLongOrNull(key: String): Long? = when {
        has(key) -> get(key).takeUnless { it is JsonNull }?.asLong
        else -> null
    }

    // Every element must be a CatalogItem, otherwise the cast throws. The first item for each key
    // is kept, the survivors are sorted with ItemComparator(6), and at most 3 are returned.
    @JvmStatic
    fun ArrayList<*>.removeDuplicateItems(): List<*> {
        val seen = HashSet<String>()

        val distinctList = this.filter { item ->
            item as CatalogItem
            // Identity is the concatenation of category, id, title and subtitle, so items that
            // match on all four fields count as duplicates.
            val key = "${item.category}${item.id}${item.title}${item.subtitle}"
            if (seen.contains(key)) {
                false
            } else {
                seen.add(key)
                true
            }
        }

        return distinctList.sortedWith(ItemComparator(6)).take(3)
    }

    // Copies every row into a ContentValues keyed by column name. A null cursor or an empty result
    // gives an empty list. The cursor is not closed here; callers close it.
    @JvmStatic
    fun cursorToContentValues(cursor: Cursor?): List<ContentValues> {

        if (cursor == null) return emptyList()

        val contentValuesList = mutableListOf<ContentValues>()

        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        cursor.moveToFirst()

        while (!cursor.isAfterLast) {
            val contentValues = ContentValues()

            for (i in 0 until cursor.columnCount) {
                // Every column is read with getString, so values are stored as text and SQL NULL
                // stays null; replace later writes them back in this form.
                contentValues.put(cursor.getColumnName(i), cursor.getString(i))
            }

            contentValuesList.add(contentValues)
            cursor.moveToNext()
        }

        return contentValuesList
    }

    // Adds a Crashlytics breadcrumb, so these messages appear with later crash reports rather than
    // as separate events.
    @JvmStatic
    fun logMessage(message: String) {
        FirebaseCrashlytics.getInstance().log("DatabaseManager: $message")
    }

    // -1 stands for "not set", so the key is left out of the format instead of being written as
    // -1.
    @JvmStatic
    fun MediaFormat.setOptionalInteger(key: String, value: Int) {
        if (value != -1) {
            setInteger(key, value)
        }
    }

    @JvmStatic
    fun setBooleanPreference(context: Context, key: Int, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.resources.getString(key), value)
            .apply()
    }

    // Element i becomes the buffer under "csd-0", "csd-1" and so on, in list order. Each element
    // must be a ByteArray; wrap shares the array rather than copying it.
    @JvmStatic
    fun MediaFormat.setCodecSpecificData(csds: List<Any?>) {
        for (i in csds.indices) {
            val csd = csds[i] as ByteArray
            setByteBuffer("csd-$i", ByteBuffer.wrap(csd))
        }
    }

    // apply writes to memory at once and saves to disk asynchronously, so a crash right after this
    // call can lose the value.
    @JvmStatic
    fun setIntPreference(context: Context, key: Int, value: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt(context.resources.getString(key), value)
            .apply()
    }

    @JvmStatic
    fun setLongPreference(context: Context, key: Int, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong(context.resources.getString(key), value)
            .apply()
    }

    @JvmStatic
    fun setStringPreference(context: Context, key: Int, value: String?) {
        // A null value returns early, so this method cannot clear a stored string; the old value
        // stays.
        if (value == null) return
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.resources.getString(key), value)
            .apply()
    }

    // Returns 1 when the existing database can be used, any other value when it has to be copied again.
    @JvmStatic
    fun shouldCopyDb(path: String): Int {
        // Return codes: 2 for a missing file, 3 for a version other than 1050000, 12 when the
        // server timestamp check fails, 13 when any exception is thrown, and 1 otherwise.
        if (!File(path).exists()) {
            return 2
        }
        var database: SQLiteDatabase? = null
        try {
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING)
            // The checks run in order and stop at the first failure, so a wrong version gives 3
            // even if the timestamp check would also fail.
            if (DatabaseChecks.readDatabaseVersion(database) != 1050000) {
                return 3
            }
            if (!DatabaseChecks.hasServerTimestamp(database)) {
                return 12
            }
            // Warm-up runs only when all seven tables have rows; if any is empty, warm-up is
            // skipped but the result is still 1.
            if (!DatabaseChecks.isTableEmpty(database, "radio") && !DatabaseChecks.isTableEmpty(database, "radios_cities")
                && !DatabaseChecks.isTableEmpty(database, "radios_genres") && !DatabaseChecks.isTableEmpty(database, "country")
                && !DatabaseChecks.isTableEmpty(database, "city") && !DatabaseChecks.isTableEmpty(database, "state")
                && !DatabaseChecks.isTableEmpty(database, "settings")
            ) {
                DatabaseChecks.warmUpNearbyRadios(database)
            }
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block closes the connection on every return path, including the early
            // returns 3 and 12.
            database?.close()
        }
        return 13
    }

    // True when the radios database in the app's databases folder can be opened as it is.
    @JvmStatic
    fun isDatabaseInitialized(context: Context): Boolean =
        shouldCopyDb(context.getDatabasePath(EXTERNAL_DATABASE_NAME).absolutePath) == 1

    // Copies the bundled radios database into place, keeping the user's rows.
    @JvmStatic
    fun initializeDatabase2(context: Context): Boolean =
        migrateDatabase(context, context.getDatabasePath(EXTERNAL_DATABASE_NAME).absolutePath)

    // Hosts containing ':' are treated as IPv6 literals, with surrounding brackets stripped, and
    // written in compressed lowercase form. Other hosts are converted to ASCII with IDN,
    // lowercased and checked for forbidden characters. Null means the host is invalid.
    @JvmStatic
    fun canonicalizeHost(host: String): String? {
        if (host.contains(":")) {
            // IPv6 literal, optionally wrapped in brackets.
            val address = (if (host.startsWith("[") && host.endsWith("]")) {
                parseIpv6(host, 1, host.length - 1)
            } else {
                parseIpv6(host, 0, host.length)
            }) ?: return null
            val bytes = address.address
            if (bytes.size == 16) {
                // Find the longest run of zero groups, written as "::".
                var longestRunOffset = -1
                var longestRunLength = 0
                // Finds the first longest run of zero groups. The runLength >= 4 condition needs
                // at least two groups, and the strict > keeps the earlier run on ties. In
                // 2001:db8:0:0:1:0:0:1, runs at byte offsets 4 and 10 both have length 4, so
                // offset 4 wins.
                var i = 0
                while (i < bytes.size) {
                    val runStart = i
                    while (i < 16 && bytes[i].toInt() == 0 && bytes[i + 1].toInt() == 0) {
                        i += 2
                    }
                    val runLength = i - runStart
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunOffset = runStart
                        longestRunLength = runLength
                    }
                    i += 2
                }

                val result = Buffer()
                i = 0
                while (i < bytes.size) {
                    // The run is replaced by a single ':'. Together with the ':' written before
                    // the next group, this forms "::"; a run at the very start gives "::1".
                    if (i == longestRunOffset) {
                        result.writeByte(':'.code)
                        i += longestRunLength
                        // A run that reaches the end needs a second ':' because no group follows,
                        // so 1:0:…:0 becomes "1::".
                        if (i == 16) {
                            result.writeByte(':'.code)
                        }
                        continue
                    }
                    if (i > 0) {
                        result.writeByte(':'.code)
                    }
                    // Groups are printed in hex without leading zeros, so 0x0db8 becomes "db8".
                    val group = (bytes[i].toInt() and 0xff) shl 8 or (bytes[i + 1].toInt() and 0xff)
                    result.writeHexadecimalUnsignedLong(group.toLong())
                    i += 2
                }
                return result.readUtf8()
            }
            if (bytes.size != 4) {
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
            return address.hostAddress
        }

        try {
            // US locale keeps lowercasing independent of the device locale; IDN throws
            // IllegalArgumentException for labels it cannot convert, which is caught below and
            // turned into null.
            val result = IDN.toASCII(host).lowercase(Locale.US)
            if (result.isEmpty()) {
                return null
            }
            for (c in result) {
                // Control characters, DEL and anything above ASCII, space, and the characters
                // listed here are rejected, so characters that delimit parts of a URL cannot
                // appear in the host.
                if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
                    return null
                }
            }
            return result
        } catch (e: IllegalArgumentException) {
            return null
        }
    }

    // Depth-first walk that reports every node on entry and on exit.
    @JvmStatic
    fun traverse(visitor: NodeVisitor, root: Node) {
        // An explicit loop instead of recursion, so deep trees do not grow the call stack. head is
        // called before a node's children and tail after them; depth counts from 0 at root.
        var node: Node? = root
        var depth = 0
        while (node != null) {
            visitor.head(node, depth)
            if (node.childNodeSize() > 0) {
                node = node.childNode(0)
                depth++
                continue
            }
            // Climbs out of finished subtrees, calling tail on each node that has no next sibling,
            // until a node with a sibling or the root's level is reached.
            while (node!!.nextSibling() == null && depth > 0) {
                visitor.tail(node, depth)
                node = node.parentNode()
                depth--
            }
            visitor.tail(node, depth)
            // Stopping at root keeps the walk inside root's subtree, so root's own siblings are
            // never visited.
            if (node == root) {
                break
            }
            node = node.nextSibling()
        }
    }
}
