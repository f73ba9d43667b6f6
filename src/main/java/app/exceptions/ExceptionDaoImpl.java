/*
 * Reads and writes rows of the exceptions table through Room for a TunesDatabase_Impl, turning
 * each cursor row into an ExceptionEntry. Each of the six queries built here takes a pooled
 * RoomSQLiteQuery, binds its arguments, refuses to run on the main thread, looks up the nine
 * column indexes by name and builds entries, then closes the cursor and releases the query in a
 * finally block. Writes go through the insertion adapters, the change adapter, two prepared update
 * statements, or a statement compiled per call for id lists. Each write runs in a begin,
 * mark-successful, end transaction, so a thrown exception leaves the transaction unmarked and it
 * rolls back. The two converters are shared by every read to map stored integers to ImageKind and
 * TimesKind.
 */
package app.exceptions;

import adapters.EntryChangeAdapter;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import converters.ImageIdConverter;

import dao.ExceptionDao;

import androidx.room.RoomSQLiteQuery;

import entities.ExceptionEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mappers.TimesConverter;

import model.Entity;

import records.Record;

import statements.ExceptionStatement;

import storage.StatementHolder;

import types.ImageKind;
import types.TimesKind;

/**
 * Concrete ExceptionDao for the exceptions table; each method overrides one declared by
 * ExceptionDao and keeps no state beyond the helpers built in the constructor.
 */
public final class ExceptionDaoImpl extends ExceptionDao {
    /**
     * Owns transactions, query execution and statement compilation for every method, and every
     * helper below is built against this same instance.
     */
    public final TunesDatabase_Impl database;
    /**
     * Used by insert and insertAll.
     */
    public final ExceptionInsertionAdapter insertAdapter;
    /**
     * Used only by insertSecondary; it is built the same way as insertAdapter except for its last
     * constructor argument.
     */
    public final ExceptionInsertionAdapter secondaryInsertAdapter;
    public final EntryChangeAdapter entryChangeAdapter;
    /**
     * Prepared statement used by executeFirstUpdate; it is acquired at the start of each call and
     * released in that call's finally block.
     */
    public final ExceptionStatement firstUpdateStatement;
    /**
     * Prepared statement used by executeSecondUpdate, with the same acquire and release pattern as
     * firstUpdateStatement.
     */
    public final ExceptionStatement secondUpdateStatement;
    /**
     * Shared by every read to turn the stored image_id integer into an ImageKind.
     */
    public final ImageIdConverter imageIdConverter = new ImageIdConverter(0);
    /**
     * Shared by every read to turn the stored times integer into a TimesKind.
     */
    public final TimesConverter timesConverter = new TimesConverter(5);

    /**
     * Builds the helpers once against the given database, so each DAO call reuses them.
     */
    public ExceptionDaoImpl(TunesDatabase_Impl TunesDatabase_Impl) {
        this.database = TunesDatabase_Impl;
        this.insertAdapter = new ExceptionInsertionAdapter(this, TunesDatabase_Impl, 0);
        this.secondaryInsertAdapter = new ExceptionInsertionAdapter(this, TunesDatabase_Impl, 1);
        new StatementHolder(TunesDatabase_Impl, 12);
        this.entryChangeAdapter = new EntryChangeAdapter(this, TunesDatabase_Impl, 5);
        new ExceptionStatement(TunesDatabase_Impl, 7);
        new ExceptionStatement(TunesDatabase_Impl, 8);
        this.firstUpdateStatement = new ExceptionStatement(TunesDatabase_Impl, 9);
        new ExceptionStatement(TunesDatabase_Impl, 10);
        new ExceptionStatement(TunesDatabase_Impl, 11);
        this.secondUpdateStatement = new ExceptionStatement(TunesDatabase_Impl, 6);
    }

    // Runs the inherited lookup inside a transaction.
    @Override
    public final Entity getLatestEntry(int imageId, String origin) {
        this.database.beginTransaction();
        try {
            // The cast throws ClassCastException if the inherited lookup returns another Entity
            // type; a null result passes the cast and comes back as null.
            ExceptionEntry entry = (ExceptionEntry) super.getLatestEntry(imageId, origin);
            this.database.setTransactionSuccessful();
            return entry;
        } finally {
            // Runs on every path and commits only if setTransactionSuccessful ran, so an exception
            // from the lookup rolls the transaction back.
            this.database.endTransaction();
        }
    }

    @Override
    public final int executeFirstUpdate(long value) {
        // Throws before a statement is taken if called on the main thread, so nothing needs
        // releasing on that failure.
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.firstUpdateStatement.acquire();
        // The value fills the statement's only bound slot, index 1.
        statement.bindLong(1, value);
        this.database.beginTransaction();
        try {
            // The result is the number of rows the prepared statement changed or deleted.
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends, also on failure, so the shared statement can be
            // handed out again.
            this.firstUpdateStatement.release(statement);
        }
    }

    @Override
    public final List getLatestByOriginAndImage(int imageId, String origin) {
        // Three placeholders: origin, image id and the row limit. The limit is bound to 1 below,
        // so the list holds at most the one entry with the largest add_event_reminder.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM exceptions WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin is bound as SQL NULL. Because NULL = NULL is not true in SQL, no row
        // matches and an empty list is returned.
        if (origin == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, origin);
        }
        query.bindLong(2, (long) imageId);
        query.bindLong(3, 1);
        this.database.assertNotMainThread();
        // The null second argument passes no cancellation signal.
        Cursor cursor = this.database.query(query, null);
        try {
            // Column indexes are looked up by name once per query; CursorUtil throws
            // IllegalArgumentException if a column is missing from the result.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            // The cursor's row count sets the starting size of the list.
            ArrayList entries = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                // Starts as null and is overwritten only when add_program_reminder holds a value,
                // so a NULL column yields a null field.
                String programReminder = null;
                // backups and filter_selected_origin are checked with isNull so NULL comes back as
                // null; the long and int columns are read without that check.
                String backups = cursor.isNull(backupsIndex) ? null : cursor.getString(backupsIndex);
                String selectedOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                if (!cursor.isNull(programReminderIndex)) {
                    programReminder = cursor.getString(programReminderIndex);
                }
                // hardware_model is stored as an integer, and any nonzero value, not just 1, reads
                // as true.
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                ImageKind imageKind = this.imageIdConverter.toImageKind(cursor.getInt(imageIdIndex));
                TimesKind timesKind = this.timesConverter.toTimesKind(cursor.getInt(timesIndex));
                // The argument order matches the columns read above; swapping two String or two
                // long arguments would still compile but fill the wrong fields.
                ExceptionEntry entry = new ExceptionEntry(id, backups, selectedOrigin, genreId, eventReminder, programReminder, hardwareModel, imageKind, timesKind);
                entries.add(entry);
            }
            return entries;
        } finally {
            // Both cleanups run even if mapping throws, so the cursor is closed and the pooled
            // query goes back to the pool.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List insertAll(List list) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Inserts every entry through the same adapter as insert in one transaction, so a
            // failure part way rolls back all rows; the adapter's id list is returned unchanged.
            List ids = this.insertAdapter.insertAndReturnIds(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insert(Entity entity) {
        // The cast runs before any database work, so a non-ExceptionEntry fails with
        // ClassCastException without opening a transaction.
        ExceptionEntry entry = (ExceptionEntry) entity;
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Returns the adapter's id for the inserted row.
            long x = this.insertAdapter.insertAndReturnId(entry);
            this.database.setTransactionSuccessful();
            return x;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getLatest(int limit) {
        // One placeholder for the limit: getLatest(3) returns the three rows with the largest
        // add_event_reminder, in descending order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM exceptions ORDER BY add_event_reminder DESC LIMIT ?", 1);
        // The limit is bound as given; SQLite treats a negative LIMIT as no upper bound, and 0
        // yields an empty list.
        query.bindLong(1, (long) limit);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            ArrayList entries = new ArrayList(cursor.getCount());
            // Same row mapping as getLatestByOriginAndImage, so a change to the entry's columns
            // must be made in every copy of this loop.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String programReminder = null;
                String backups = cursor.isNull(backupsIndex) ? null : cursor.getString(backupsIndex);
                String selectedOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                if (!cursor.isNull(programReminderIndex)) {
                    programReminder = cursor.getString(programReminderIndex);
                }
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                ImageKind imageKind = this.imageIdConverter.toImageKind(cursor.getInt(imageIdIndex));
                TimesKind timesKind = this.timesConverter.toTimesKind(cursor.getInt(timesIndex));
                ExceptionEntry entry = new ExceptionEntry(id, backups, selectedOrigin, genreId, eventReminder, programReminder, hardwareModel, imageKind, timesKind);
                entries.add(entry);
            }
            return entries;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final Entity getById(long entryId) {
        boolean hardwareModel;
        // IN with a single bound value acts as equality on action_alarm_notification_dismiss.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM exceptions WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, entryId);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            ExceptionEntry entry = null;
            String programReminder = null;
            // Only the first row is read; when no row matches, entry stays null and null is
            // returned.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String backups = cursor.isNull(backupsIndex) ? null : cursor.getString(backupsIndex);
                String selectedOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                if (!cursor.isNull(programReminderIndex)) {
                    programReminder = cursor.getString(programReminderIndex);
                }
                // Nonzero reads as true, as in the list queries.
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }
                entry = new ExceptionEntry(id, backups, selectedOrigin, genreId, eventReminder, programReminder, hardwareModel, this.imageIdConverter.toImageKind(cursor.getInt(imageIdIndex)), this.timesConverter.toTimesKind(cursor.getInt(timesIndex)));
            }
            return entry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int executeSecondUpdate(long value) {
        this.database.assertNotMainThread();
        // Same acquire, bind, execute and release steps as executeFirstUpdate, but on the second
        // prepared statement.
        SupportSQLiteStatement statement = this.secondUpdateStatement.acquire();
        statement.bindLong(1, value);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Released after endTransaction on every path, matching executeFirstUpdate.
            this.secondUpdateStatement.release(statement);
        }
    }

    @Override
    public final Entity getClosestByGenreId(long targetGenreId) {
        boolean hardwareModel;
        // Ranks rows by distance from the target. With target 10 and rows whose genre_id is 7 and
        // 14, the distances are 3 and 4, so the row with 7 is returned; the query sets no order
        // among ties.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM exceptions ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        query.bindLong(1, targetGenreId);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            ExceptionEntry entry = null;
            String programReminder = null;
            // An empty table leaves entry null, so the caller gets null.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String backups = cursor.isNull(backupsIndex) ? null : cursor.getString(backupsIndex);
                String selectedOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                if (!cursor.isNull(programReminderIndex)) {
                    programReminder = cursor.getString(programReminderIndex);
                }
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }
                entry = new ExceptionEntry(id, backups, selectedOrigin, genreId, eventReminder, programReminder, hardwareModel, this.imageIdConverter.toImageKind(cursor.getInt(imageIdIndex)), this.timesConverter.toTimesKind(cursor.getInt(timesIndex)));
            }
            return entry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List getLatestUnflagged(int limit) {
        // hardware_model is bound to 0, so only rows stored as exactly 0 qualify, while the
        // mapping below reads any nonzero value as true.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM exceptions WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        query.bindLong(1, 0);
        // Sets the maximum row count, ranked by add_event_reminder descending, as in getLatest.
        query.bindLong(2, (long) limit);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            ArrayList entries = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String programReminder = null;
                String backups = cursor.isNull(backupsIndex) ? null : cursor.getString(backupsIndex);
                String selectedOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                if (!cursor.isNull(programReminderIndex)) {
                    programReminder = cursor.getString(programReminderIndex);
                }
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                ImageKind imageKind = this.imageIdConverter.toImageKind(cursor.getInt(imageIdIndex));
                TimesKind timesKind = this.timesConverter.toTimesKind(cursor.getInt(timesIndex));
                ExceptionEntry entry = new ExceptionEntry(id, backups, selectedOrigin, genreId, eventReminder, programReminder, hardwareModel, imageKind, timesKind);
                entries.add(entry);
            }
            return entries;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final Entity getClosestByOriginAndGenreId(long targetGenreId, String origin) {
        boolean hardwareModel;
        // Combines the origin filter with the genre distance ranking. A null origin binds NULL,
        // matches no row, and the method returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM exceptions WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        if (origin == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, origin);
        }
        // The target is slot 2 because the origin takes slot 1 in the SQL text.
        query.bindLong(2, targetGenreId);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            ExceptionEntry entry = null;
            String programReminder = null;
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String backups = cursor.isNull(backupsIndex) ? null : cursor.getString(backupsIndex);
                String selectedOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                if (!cursor.isNull(programReminderIndex)) {
                    programReminder = cursor.getString(programReminderIndex);
                }
                if (cursor.getInt(hardwareModelIndex) != 0) {
                    hardwareModel = true;
                } else {
                    hardwareModel = false;
                }
                entry = new ExceptionEntry(id, backups, selectedOrigin, genreId, eventReminder, programReminder, hardwareModel, this.imageIdConverter.toImageKind(cursor.getInt(imageIdIndex)), this.timesConverter.toTimesKind(cursor.getInt(timesIndex)));
            }
            return entry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final long insertSecondary(Entity entity) {
        ExceptionEntry entry = (ExceptionEntry) entity;
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Uses secondaryInsertAdapter rather than insertAdapter, inside its own transaction.
            long x = this.secondaryInsertAdapter.insertAndReturnId(entry);
            this.database.setTransactionSuccessful();
            return x;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByIds(ArrayList ids) {
        // Unlike the other writes, this checks for a suspending transaction instead of the main
        // thread.
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder().append("DELETE FROM exceptions WHERE action_alarm_notification_dismiss IN (");
        // Adds one placeholder per id, so three ids give IN (?,?,?).
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        // Compiled on each call because the number of placeholders depends on the list size.
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        Iterator it = ids.iterator();
        // Statement slots are 1-based, so binding starts at 1 and advances once per id in
        // iteration order.
        int i = 1;
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // A null id is bound as NULL, which matches no row under IN, so it deletes nothing.
            if (l == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows deleted; ids with no row add nothing to it.
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int changeEntry(Record record) {
        // The cast throws ClassCastException at run time if the record is not an ExceptionEntry,
        // before any transaction opens.
        ExceptionEntry entry = (ExceptionEntry) (Object) record;
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Returns the change adapter's result unchanged.
            int v = this.entryChangeAdapter.handle(entry);
            this.database.setTransactionSuccessful();
            return v;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int setFlaggedByIds(ArrayList ids) {
        this.database.assertNotSuspendingTransaction();
        // For ids 5 and 9 the SQL ends in (?,?), so slot 1 holds 1, slot 2 holds 5 and slot 3
        // holds 9.
        StringBuilder builder = StringUtil.newStringBuilder().append("UPDATE exceptions SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        // Compiled per call because the placeholder count follows the list size.
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // hardware_model is set to 1; the ids follow from index 2
        statement.bindLong(1, 1);
        int i = 2;
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            if (l == null) {
                // A null id binds NULL and flags no row.
                statement.bindNull(i);
            } else {
                statement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows the UPDATE matched, including rows already set to 1 whose
            // id is listed.
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }
}
