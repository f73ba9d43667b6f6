/*
 * Reads and writes rows of the radio table, turning each cursor row into an EntryRecord and each
 * write into a call on a stored adapter or compiled statement. Each write runs its database
 * checks, does the work inside try, calls setTransactionSuccessful only after the work returns,
 * and calls endTransaction in finally, so a throw leaves the success mark unset. Reads acquire a
 * pooled RoomSQLiteQuery, bind its arguments, map columns by name, and close the cursor and
 * release the query in finally. The two DeleteQuery fields are shared statements acquired and
 * released per call, while the IN-list methods compile a new statement sized to their list.
 */
package app.radio.db;

import app.base.Item;
import app.dao.CacheAdapter;
import app.model2.EntryRecord;
import app.database.update.EntityUpdateAdapter;

import app.entity.Entity;

import app.persistence.BaseDao;

import app.convert.ComponentRegistry;

import app.collections.IdList;

import app.storage.DatabaseConnection;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;
import androidx.room.util.StringUtil;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RadioDaoImpl extends BaseDao {
    /**
     * Builds every adapter and statement against the one database passed in. The insert and upsert
     * adapters are the same class built with kinds 0 and 1.
     */
    public RadioDaoImpl(TunesDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new GenreConverter(this, database, 0);
        this.upsertAdapter = new GenreConverter(this, database, 1);
        // Created for the database but not kept
        new CacheAdapter(database, 11);
        this.entityUpdateAdapter = new EntityUpdateAdapter(this, database, 4);
        new DeleteQuery(database, 5);
        new DeleteQuery(database, 0);
        // Kind 1 deletes radio rows whose add_event_reminder is below the bound value;
        // deleteOlderThan shares this statement.
        this.deleteBeforeStatement = new DeleteQuery(database, 1);
        new DeleteQuery(database, 2);
        new DeleteQuery(database, 3);
        // Kind 4 adds hardware_model = 1 to that cutoff; deleteOlderThanHardware shares this
        // statement.
        this.deleteBeforeHardwareStatement = new DeleteQuery(database, 4);
    }

    /**
     * Used by the row mappers: the getClass calls dereference it, and findClosestByGenreAndOrigin
     * calls fromValue on it to turn the stored image_id int into the record's last constructor
     * argument.
     */
    public final ComponentRegistry converter = new ComponentRegistry(0);
    public final TunesDatabase_Impl database;
    public final GenreConverter insertAdapter;
    public final GenreConverter upsertAdapter;
    public final EntityUpdateAdapter entityUpdateAdapter;
    public final DeleteQuery deleteBeforeStatement;
    public final DeleteQuery deleteBeforeHardwareStatement;

    @Override
    public long update(Entity entity) {
        // The cast throws ClassCastException for any Entity that is not an EntryRecord. The write
        // goes through upsertAdapter, and the id it reports is returned.
        EntryRecord record = (EntryRecord) entity;
        DatabaseConnection connection = database;
        connection.assertNotMainThread();
        connection.assertNotSuspended();
        long id;
        try {
            id = upsertAdapter.insertAndReturnId(record);
            connection.setTransactionSuccessful();
        } finally {
            connection.endTransaction();
        }
        return id;
    }

    @Override
    public int deleteOlderThanHardware(long threshold) {
        DatabaseConnection connection = database;
        connection.assertNotMainThread();
        SharedSQLiteStatement deleteStatement = this.deleteBeforeHardwareStatement;
        // acquire hands out the shared compiled statement, so the bind below replaces whatever a
        // previous caller bound at index 1.
        SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindLong(1, threshold);
        connection.assertNotSuspended();
        int deleted;
        try {
            deleted = statement.executeUpdateDelete();
            connection.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release, and both run even when executeUpdateDelete
            // throws, so the shared statement always goes back for the next caller.
            connection.endTransaction();
            deleteStatement.release(statement);
        }
        return deleted;
    }

    @Override
    public List getRecent(int limit) {
        // Returns rows newest first by add_event_reminder, at most limit of them. The 1 is the
        // argument count the pooled query must hold.
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio ORDER BY add_event_reminder DESC LIMIT ?", 1);
        sqlQuery.bindLong(1, limit);
        database.assertNotMainThread();
        Cursor query = database.query(sqlQuery, null);
        try {
            // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow
            // throws if the result set lacks a column, so a renamed column fails here rather than
            // mid-row.
            int dismissIdColumn = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int originColumn = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int sleepColumn = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int preferencesColumn = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            // getCount sizes the list exactly, because every row becomes one record.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long dismissId = query.getLong(dismissIdColumn);
                // Text columns are tested with isNull so that SQL NULL maps to Java null; the
                // numeric columns are read directly.
                String origin = query.isNull(originColumn) ? null : query.getString(originColumn);
                long genreId = query.getLong(genreIdColumn);
                String sleep = query.isNull(sleepColumn) ? null : query.getString(sleepColumn);
                String preferences = query.isNull(preferencesColumn) ? null : query.getString(preferencesColumn);
                long eventReminder = query.getLong(eventReminderColumn);
                String programReminder = query.isNull(programReminderColumn) ? null : query.getString(programReminderColumn);
                // hardware_model is stored as an integer, and any nonzero value reads as true, so
                // 2 also becomes true.
                boolean hardwareModel = query.getInt(hardwareModelColumn) != 0;
                int imageId = query.getInt(imageIdColumn);
                // getClass only dereferences the field; the conversion itself is the static
                // fromValue call on the next line.
                converter.getClass();
                arrayList.add(new EntryRecord(dismissId, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModel, ComponentRegistry.fromValue(imageId)));
            }
            return arrayList;
        } finally {
            query.close();
            sqlQuery.release();
        }
    }

    @Override
    public List insertAll(List list) {
        DatabaseConnection connection = database;
        connection.assertNotMainThread();
        connection.assertNotSuspended();
        IdList ids;
        try {
            // The whole list goes to insertAdapter in one call inside a single success/end pair. A
            // throw partway through leaves the success mark unset for every element.
            ids = insertAdapter.insertAndReturnIdsList(list);
            connection.setTransactionSuccessful();
        } finally {
            connection.endTransaction();
        }
        return ids;
    }

    @Override
    public long insert(Entity entity) {
        EntryRecord record = (EntryRecord) entity;
        DatabaseConnection connection = database;
        connection.assertNotMainThread();
        connection.assertNotSuspended();
        long id;
        try {
            // Same as update, except that the record goes through insertAdapter instead of
            // upsertAdapter.
            id = insertAdapter.insertAndReturnId(record);
            connection.setTransactionSuccessful();
        } finally {
            connection.endTransaction();
        }
        return id;
    }

    @Override
    public List getRadiosByOriginAndImage(int imageId, String origin) {
        // Takes three arguments: origin, image id and a LIMIT fixed at 1, so the list holds zero
        // or one record.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin is bound as SQL NULL. Since = NULL is never true in SQL, that call returns
        // an empty list.
        if (origin == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, origin);
        }
        sqlQuery.bindLong(2, imageId);
        sqlQuery.bindLong(3, 1);
        database.assertNotMainThread();
        Cursor query = database.query(sqlQuery, null);
        try {
            int dismissIdColumn = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int originColumn = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int sleepColumn = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int preferencesColumn = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long dismissId = query.getLong(dismissIdColumn);
                String rowOrigin = query.isNull(originColumn) ? null : query.getString(originColumn);
                long genreId = query.getLong(genreIdColumn);
                String sleep = query.isNull(sleepColumn) ? null : query.getString(sleepColumn);
                String preferences = query.isNull(preferencesColumn) ? null : query.getString(preferencesColumn);
                long eventReminder = query.getLong(eventReminderColumn);
                String programReminder = query.isNull(programReminderColumn) ? null : query.getString(programReminderColumn);
                boolean hardwareModel = query.getInt(hardwareModelColumn) != 0;
                int rowImageId = query.getInt(imageIdColumn);
                converter.getClass();
                arrayList.add(new EntryRecord(dismissId, rowOrigin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModel, ComponentRegistry.fromValue(rowImageId)));
            }
            return arrayList;
        } finally {
            query.close();
            sqlQuery.release();
        }
    }

    @Override
    public Entity findByOriginAndImage(int imageId, String origin) {
        DatabaseConnection connection = database;
        connection.assertNotSuspended();
        EntryRecord record;
        try {
            // Runs the base-class lookup between the suspension check and endTransaction, marking
            // success only if the lookup returns. The result is cast to EntryRecord.
            record = (EntryRecord) super.findByOriginAndImage(imageId, origin);
            connection.setTransactionSuccessful();
        } finally {
            connection.endTransaction();
        }
        return record;
    }

    @Override
    public int deleteByDismissIds(ArrayList ids) {
        TunesDatabase_Impl connection = this.database;
        // This is checked on the concrete database type before any SQL is built.
        connection.assertNotSuspendingTransaction();
        // The statement is built per call because the placeholder count follows the list. For ids
        // [7, null, 9] the SQL reads IN (?,?,?) and binds 7, NULL and 9 at indices 1 to 3.
        StringBuilder builder = StringUtil.newStringBuilder().append("DELETE FROM radio WHERE action_alarm_notification_dismiss IN (");
        int size = ids.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        SupportSQLiteStatement statement = connection.compileStatement(builder.toString());
        int index = 1;
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            Long id = (Long) iterator.next();
            // A null element binds SQL NULL, which IN never matches, so it deletes nothing.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            index++;
        }
        connection.assertNotSuspended();
        try {
            // The count is returned from inside try; finally still runs endTransaction after
            // setTransactionSuccessful.
            int deleted = statement.executeUpdateDelete();
            connection.setTransactionSuccessful();
            return deleted;
        } finally {
            connection.endTransaction();
        }
    }

    @Override
    public int setHardwareModelByDismissIds(ArrayList ids) {
        TunesDatabase_Impl connection = database;
        connection.assertNotSuspendingTransaction();
        // The first placeholder holds the new hardware_model value, so the id placeholders start
        // at index 2. For ids [4, 8] the SQL ends in (?,?) and binds 1, 4 and 8 at indices 1, 2
        // and 3.
        StringBuilder builder = StringUtil.newStringBuilder().append("UPDATE radio SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement statement = connection.compileStatement(builder.toString());
        // Every matched row is set to 1, the value that the kind 4 delete selects and that
        // getRecentByHardware excludes.
        statement.bindLong(1, 1);
        int index = 2;
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            Long id = (Long) iterator.next();
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            index++;
        }
        DatabaseConnection db = connection;
        db.assertNotSuspended();
        try {
            int updated = statement.executeUpdateDelete();
            db.setTransactionSuccessful();
            return updated;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List getRecentByHardware(int limit) {
        // hardware_model is bound to 0, so only rows not set to 1 by setHardwareModelByDismissIds
        // come back, newest first, up to limit.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        sqlQuery.bindLong(1, 0);
        sqlQuery.bindLong(2, limit);
        database.assertNotMainThread();
        Cursor query = database.query(sqlQuery, null);
        try {
            int dismissIdColumn = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int originColumn = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int sleepColumn = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int preferencesColumn = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long dismissId = query.getLong(dismissIdColumn);
                String origin = query.isNull(originColumn) ? null : query.getString(originColumn);
                long genreId = query.getLong(genreIdColumn);
                String sleep = query.isNull(sleepColumn) ? null : query.getString(sleepColumn);
                String preferences = query.isNull(preferencesColumn) ? null : query.getString(preferencesColumn);
                long eventReminder = query.getLong(eventReminderColumn);
                String programReminder = query.isNull(programReminderColumn) ? null : query.getString(programReminderColumn);
                boolean hardwareModel = query.getInt(hardwareModelColumn) != 0;
                converter.getClass();
                arrayList.add(new EntryRecord(dismissId, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModel, ComponentRegistry.fromValue(query.getInt(imageIdColumn))));
            }
            return arrayList;
        } finally {
            query.close();
            sqlQuery.release();
        }
    }

    @Override
    public Entity findByDismissId(long dismissId) {
        // IN (?) with one bound value acts as equality on the dismiss id.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE action_alarm_notification_dismiss IN (?)", 1);
        sqlQuery.bindLong(1, dismissId);
        database.assertNotMainThread();
        EntryRecord record = null;
        Cursor query = database.query(sqlQuery, null);
        try {
            int dismissIdColumn = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int originColumn = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int sleepColumn = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int preferencesColumn = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            // Only the first row is mapped; with no match the method returns null.
            if (query.moveToFirst()) {
                long rowDismissId = query.getLong(dismissIdColumn);
                String origin = query.isNull(originColumn) ? null : query.getString(originColumn);
                long genreId = query.getLong(genreIdColumn);
                String sleep = query.isNull(sleepColumn) ? null : query.getString(sleepColumn);
                String preferences = query.isNull(preferencesColumn) ? null : query.getString(preferencesColumn);
                long eventReminder = query.getLong(eventReminderColumn);
                String programReminder = query.isNull(programReminderColumn) ? null : query.getString(programReminderColumn);
                boolean hardwareModel = query.getInt(hardwareModelColumn) != 0;
                int imageId = query.getInt(imageIdColumn);
                converter.getClass();
                record = new EntryRecord(rowDismissId, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModel, ComponentRegistry.fromValue(imageId));
            }
            return record;
        } finally {
            query.close();
            sqlQuery.release();
        }
    }

    @Override
    public Entity findClosestByGenre(long genreId) {
        // Ranks rows by distance from the given genre id and keeps the nearest. For 100, rows with
        // genre_id 90 and 104 have distances 10 and 4, so the 104 row is returned.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        sqlQuery.bindLong(1, genreId);
        database.assertNotMainThread();
        // Stays null when the table is empty.
        EntryRecord record = null;
        Cursor query = database.query(sqlQuery, null);
        try {
            int dismissIdColumn = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int originColumn = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int sleepColumn = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int preferencesColumn = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            if (query.moveToFirst()) {
                long dismissId = query.getLong(dismissIdColumn);
                String origin = query.isNull(originColumn) ? null : query.getString(originColumn);
                long rowGenreId = query.getLong(genreIdColumn);
                String sleep = query.isNull(sleepColumn) ? null : query.getString(sleepColumn);
                String preferences = query.isNull(preferencesColumn) ? null : query.getString(preferencesColumn);
                long eventReminder = query.getLong(eventReminderColumn);
                String programReminder = query.isNull(programReminderColumn) ? null : query.getString(programReminderColumn);
                boolean hardwareModel = query.getInt(hardwareModelColumn) != 0;
                int imageId = query.getInt(imageIdColumn);
                converter.getClass();
                record = new EntryRecord(dismissId, origin, rowGenreId, sleep, preferences, eventReminder, programReminder, hardwareModel, ComponentRegistry.fromValue(imageId));
            }
            return record;
        } finally {
            query.close();
            sqlQuery.release();
        }
    }

    @Override
    public int deleteOlderThan(long threshold) {
        DatabaseConnection connection = database;
        connection.assertNotMainThread();
        SharedSQLiteStatement deleteStatement = this.deleteBeforeStatement;
        SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindLong(1, threshold);
        connection.assertNotSuspended();
        int deleted;
        try {
            deleted = statement.executeUpdateDelete();
            connection.setTransactionSuccessful();
        } finally {
            connection.endTransaction();
            deleteStatement.release(statement);
        }
        return deleted;
    }

    @Override
    public int delete(Item item) {
        // The double cast through Object lets an Item be cast to EntryRecord, and it throws
        // ClassCastException for any other item. The record is passed to
        // entityUpdateAdapter.handle, and the count it reports is returned.
        EntryRecord record = (EntryRecord) (Object) item;
        DatabaseConnection connection = database;
        connection.assertNotMainThread();
        connection.assertNotSuspended();
        int changed;
        try {
            changed = entityUpdateAdapter.handle(record);
            connection.setTransactionSuccessful();
        } finally {
            connection.endTransaction();
        }
        return changed;
    }

    @Override
    public Entity findClosestByGenreAndOrigin(long genreId, String origin) {
        // Filters by origin, then ranks by genre distance as findClosestByGenre does. A null
        // origin binds SQL NULL, which = never matches, so the result is null.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        EntryRecord record = null;
        if (origin == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, origin);
        }
        sqlQuery.bindLong(2, genreId);
        database.assertNotMainThread();
        Cursor query = database.query(sqlQuery, null);
        try {
            int dismissIdColumn = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int originColumn = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int sleepColumn = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int preferencesColumn = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            if (query.moveToFirst()) {
                // Maps the row in one expression, passing arguments in the same constructor order
                // as the other readers. Here converter.fromValue takes the place of the getClass
                // plus static call used elsewhere.
                record = new EntryRecord(query.getLong(dismissIdColumn), query.isNull(originColumn) ? null : query.getString(originColumn), query.getLong(genreIdColumn), query.isNull(sleepColumn) ? null : query.getString(sleepColumn), query.isNull(preferencesColumn) ? null : query.getString(preferencesColumn), query.getLong(eventReminderColumn), query.isNull(programReminderColumn) ? null : query.getString(programReminderColumn), query.getInt(hardwareModelColumn) != 0, converter.fromValue(query.getInt(imageIdColumn)));
            }
            return record;
        } finally {
            query.close();
            sqlQuery.release();
        }
    }
}
