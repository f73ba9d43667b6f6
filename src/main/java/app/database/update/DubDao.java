/*
 * Reads and writes rows of the dub table as DubEntity through the Room database passed to the
 * constructor. Each method that builds its own query acquires a pooled RoomSQLiteQuery, binds its
 * parameters and refuses to run on the main thread. It looks up columns by name and rebuilds each
 * row into a DubEntity, converting image_id with ComponentRegistry.tierOf and airplay with
 * CompositeHelper.chantsFromJson. The cursor is closed and the query released in finally. Each
 * write runs in a transaction marked successful only after the statement or adapter returns, so an
 * exception leaves endTransaction to roll the change back. The shared statements built in the
 * constructor must be released after each use.
 */
package app.database.update;

import android.database.Cursor;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import app.base.Item;
import app.dao.CacheAdapter;
import app.profile.CompositeHelper;
import app.wrapper.WorkSpecQueries;

import collection.IdList;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import androidx.room.util.CursorUtil;

import converter.ComponentRegistry;

import androidx.room.RoomSQLiteQuery;

import entity.DubEntity;

import model.Entity;

import repository.BaseDao;

import tier.TierBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DubDao extends BaseDao {
    /**
     * The row mappers only call getClass() on this and on listConverter before calling static
     * conversion methods, so neither instance carries state the mapping depends on.
     */
    public final ComponentRegistry categoryConverter = new ComponentRegistry(0);
    public final CompositeHelper listConverter = new CompositeHelper(18);
    public final TunesDatabase_Impl database;
    /**
     * Both adapters write DubEntity rows and differ only by the mode number given in the
     * constructor; insertOne and insertAll use this one, while insertOrReplaceOne uses
     * insertOrReplaceAdapter.
     */
    public final DubInsertStatement insertAdapter;
    public final DubInsertStatement insertOrReplaceAdapter;
    public final EntityUpdateAdapter deleteAdapter;
    /**
     * Shared statements taking one long parameter, the id bound by deleteById and resetById
     * respectively; every acquire must be paired with a release.
     */
    public final WorkSpecQueries deleteQuery;
    public final WorkSpecQueries resetQuery;

    /**
     * Delegates to BaseDao's lookup inside a transaction, so whatever database work it does
     * commits or rolls back as one unit. The result is cast to DubEntity: a null result passes
     * through, while any other type throws.
     */
    @Override
    public final Entity queryByOrigin(int i, String s) {
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.beginTransaction();
        try {
            DubEntity dubEntity = (DubEntity) super.queryByOrigin(i, s);
            tunesDatabase_Impl.setTransactionSuccessful();
            return dubEntity;
        } finally {
            tunesDatabase_Impl.endTransaction();
        }
    }

    @Override
    public final List listByOriginAndImage(int i, String s) {
        // At most one row comes back: LIMIT is bound to 1 below, and add_event_reminder DESC makes
        // it the row with the largest value for that origin and image pair.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin is bound as SQL NULL, and because NULL = NULL is not true in SQL, the
        // query then matches no row and the list is empty.
        if (s == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, s);
        }
        query.bindLong(2, i);
        query.bindLong(3, 1);
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        // Throws IllegalStateException when called on the main thread unless the database allows
        // main-thread queries.
        tunesDatabase_Impl.assertNotMainThread();
        Cursor cursor = tunesDatabase_Impl.query(query, null);
        try {
            // Columns are found by name, so their order in the table does not matter, but a
            // missing column throws IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int airplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airplay");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long dubId = cursor.getLong(idIndex);
                String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                // Stored as an integer; any nonzero value reads as true.
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int imageId = cursor.getInt(imageIdIndex);

                this.categoryConverter.getClass();
                // image_id is turned into the TierBase for that stored integer rather than kept as
                // a number.
                TierBase dubCategory = ComponentRegistry.tierOf(imageId);

                String airplay = cursor.isNull(airplayIndex) ? null : cursor.getString(airplayIndex);
                this.listConverter.getClass();
                // airplay is stored as text and parsed into a list by chantsFromJson; a null
                // column is passed on as null.
                DubEntity dubEntity = new DubEntity(dubId, origin, genreId, eventReminder, programReminder, hardwareModel, dubCategory, CompositeHelper.chantsFromJson(airplay));

                arrayList.add(dubEntity);
            }
            return arrayList;
        } finally {
            // Runs even if a column lookup or conversion throws, so the cursor is never left open
            // and the pooled query is always handed back.
            cursor.close();
            query.release();
        }
    }

    /**
     * Every helper is bound to the same database instance the query methods use, so their writes
     * share its transactions.
     */
    public DubDao(TunesDatabase_Impl tunesDatabase_Impl) {
        this.database = tunesDatabase_Impl;
        this.insertAdapter = new DubInsertStatement(this, tunesDatabase_Impl, 0);
        this.insertOrReplaceAdapter = new DubInsertStatement(this, tunesDatabase_Impl, 1);
        new CacheAdapter(tunesDatabase_Impl, 7);
        this.deleteAdapter = new EntityUpdateAdapter(this, tunesDatabase_Impl, 0);
        new WorkSpecQueries(tunesDatabase_Impl, 7);
        new WorkSpecQueries(tunesDatabase_Impl, 8);
        this.deleteQuery = new WorkSpecQueries(tunesDatabase_Impl, 9);
        new WorkSpecQueries(tunesDatabase_Impl, 10);
        new WorkSpecQueries(tunesDatabase_Impl, 11);
        this.resetQuery = new WorkSpecQueries(tunesDatabase_Impl, 6);
    }

    /**
     * Binds the id before opening the transaction and returns the number of rows the statement
     * changed, which is 0 when the id matches nothing.
     */
    @Override
    public final int deleteById(long id) {
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        SharedSQLiteStatement sharedStatement = this.deleteQuery;
        SupportSQLiteStatement statement = sharedStatement.acquire();
        statement.bindLong(1, id);
        tunesDatabase_Impl.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            tunesDatabase_Impl.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // Release follows endTransaction, so the shared statement goes back for reuse whether
            // the update committed, rolled back or threw.
            tunesDatabase_Impl.endTransaction();
            sharedStatement.release(statement);
        }
    }

    /**
     * All inserts share one transaction: if the adapter throws partway, setTransactionSuccessful
     * is never reached and endTransaction discards every row inserted so far.
     */
    @Override
    public final List insertAll(List list) {
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        tunesDatabase_Impl.beginTransaction();
        try {
            IdList ids = this.insertAdapter.insertAndReturnIds(list);
            tunesDatabase_Impl.setTransactionSuccessful();
            return ids;
        } finally {
            tunesDatabase_Impl.endTransaction();
        }
    }

    /**
     * Returns the row id that insertAdapter reports for the entity; the cast means any other
     * Entity type throws ClassCastException before the transaction opens.
     */
    @Override
    public final long insertOne(Entity baseEntity) {
        DubEntity dubEntity = (DubEntity) baseEntity;
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        tunesDatabase_Impl.beginTransaction();
        try {
            long rowId = this.insertAdapter.insertAndReturnId(dubEntity);
            tunesDatabase_Impl.setTransactionSuccessful();
            return rowId;
        } finally {
            tunesDatabase_Impl.endTransaction();
        }
    }

    /**
     * Returns up to i rows with the newest add_event_reminder first; an i of 0 gives an empty
     * list, and in SQLite a negative LIMIT means no limit, so all rows come back.
     */
    @Override
    public final List listRecent(int i) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dub ORDER BY add_event_reminder DESC LIMIT ?", 1);
        query.bindLong(1, i);
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        Cursor cursor = tunesDatabase_Impl.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int airplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airplay");
            ArrayList arrayList = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                long dubId = cursor.getLong(idIndex);
                String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int imageId = cursor.getInt(imageIdIndex);

                this.categoryConverter.getClass();
                TierBase dubCategory = ComponentRegistry.tierOf(imageId);

                String airplay = cursor.isNull(airplayIndex) ? null : cursor.getString(airplayIndex);
                this.listConverter.getClass();
                DubEntity dubEntity = new DubEntity(dubId, origin, genreId, eventReminder, programReminder, hardwareModel, dubCategory, CompositeHelper.chantsFromJson(airplay));

                arrayList.add(dubEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * IN with a single placeholder acts as equality on action_alarm_notification_dismiss; only the
     * first row is read, and null is returned when none matches.
     */
    @Override
    public final Entity findById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, id);
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        DubEntity dubEntity = null;
        Cursor cursor = tunesDatabase_Impl.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int airplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airplay");
            if (cursor.moveToFirst()) {
                long dubId = cursor.getLong(idIndex);
                String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int imageId = cursor.getInt(imageIdIndex);

                this.categoryConverter.getClass();
                TierBase dubCategory = ComponentRegistry.tierOf(imageId);

                String airplay = cursor.isNull(airplayIndex) ? null : cursor.getString(airplayIndex);
                this.listConverter.getClass();
                dubEntity = new DubEntity(dubId, origin, genreId, eventReminder, programReminder, hardwareModel, dubCategory, CompositeHelper.chantsFromJson(airplay));

            }
            return dubEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same pattern as deleteById but through resetQuery: the id is bound as parameter 1, the
     * statement runs in a transaction, the count of changed rows is returned and the statement is
     * released afterwards.
     */
    @Override
    public final int resetById(long id) {
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        SharedSQLiteStatement sharedStatement = this.resetQuery;
        SupportSQLiteStatement statement = sharedStatement.acquire();
        statement.bindLong(1, id);
        tunesDatabase_Impl.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            tunesDatabase_Impl.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            tunesDatabase_Impl.endTransaction();
            sharedStatement.release(statement);
        }
    }

    /**
     * Picks the row whose genre_id is nearest the target in either direction. Example: rows with
     * genre_id 10, 18 and 25 and a target of 20 give distances 10, 2 and 5, so the row with 18
     * comes back. When two rows are equally near, the query does not fix which one is returned. An
     * empty table gives null.
     */
    @Override
    public final Entity findClosestGenre(long targetGenreId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dub ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        query.bindLong(1, targetGenreId);
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        DubEntity dubEntity = null;
        Cursor cursor = tunesDatabase_Impl.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int airplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airplay");
            if (cursor.moveToFirst()) {

                long dubId = cursor.getLong(idIndex);
                String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int imageId = cursor.getInt(imageIdIndex);

                this.categoryConverter.getClass();
                TierBase dubCategory = ComponentRegistry.tierOf(imageId);

                String airplay = cursor.isNull(airplayIndex) ? null : cursor.getString(airplayIndex);
                this.listConverter.getClass();
                dubEntity = new DubEntity(dubId, origin, genreId, eventReminder, programReminder, hardwareModel, dubCategory, CompositeHelper.chantsFromJson(airplay));
            }
            return dubEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The filter is bound as 0 regardless of i, so only rows whose hardware_model is 0 (read back
     * as false) are listed; i is the LIMIT, with the newest add_event_reminder first. Rows passed
     * to setHardwareForIds get 1 and drop out of this list.
     */
    @Override
    public final List listByHardwareModel(int i) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        query.bindLong(1, 0);
        query.bindLong(2, i);
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        Cursor cursor = tunesDatabase_Impl.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int airplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airplay");
            ArrayList arrayList = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                long dubId = cursor.getLong(idIndex);
                String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int imageId = cursor.getInt(imageIdIndex);

                this.categoryConverter.getClass();
                TierBase dubCategory = ComponentRegistry.tierOf(imageId);

                String airplay = cursor.isNull(airplayIndex) ? null : cursor.getString(airplayIndex);
                this.listConverter.getClass();
                DubEntity dubEntity = new DubEntity(dubId, origin, genreId, eventReminder, programReminder, hardwareModel, dubCategory, CompositeHelper.chantsFromJson(airplay));

                arrayList.add(dubEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same nearest-genre_id search as findClosestGenre, restricted to rows whose
     * filter_selected_origin equals s; a null s matches nothing, so the result is null.
     */
    @Override
    public final Entity findClosestGenreByOrigin(long targetGenreId, String s) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        if (s == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, s);
        }
        query.bindLong(2, targetGenreId);
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        DubEntity dubEntity = null;
        Cursor cursor = tunesDatabase_Impl.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int airplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airplay");
            if (cursor.moveToFirst()) {

                long dubId = cursor.getLong(idIndex);
                String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int imageId = cursor.getInt(imageIdIndex);

                this.categoryConverter.getClass();
                TierBase dubCategory = ComponentRegistry.tierOf(imageId);

                String airplay = cursor.isNull(airplayIndex) ? null : cursor.getString(airplayIndex);
                this.listConverter.getClass();
                dubEntity = new DubEntity(dubId, origin, genreId, eventReminder, programReminder, hardwareModel, dubCategory, CompositeHelper.chantsFromJson(airplay));

            }
            return dubEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Works like insertOne but goes through insertOrReplaceAdapter, the adapter built with mode 1,
     * and returns the row id that adapter reports.
     */
    @Override
    public final long insertOrReplaceOne(Entity baseEntity) {
        DubEntity dubEntity = (DubEntity) baseEntity;
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        tunesDatabase_Impl.beginTransaction();
        try {
            long rowId = this.insertOrReplaceAdapter.insertAndReturnId(dubEntity);
            tunesDatabase_Impl.setTransactionSuccessful();
            return rowId;
        } finally {
            tunesDatabase_Impl.endTransaction();
        }
    }

    /**
     * Deletes every row whose action_alarm_notification_dismiss is in the list and returns how
     * many rows went. The SQL is compiled per call with one placeholder per element, so each list
     * size gets its own statement. A list longer than SQLite's host-parameter limit fails when the
     * statement is compiled.
     */
    @Override
    public final int deleteByIds(ArrayList arrayList) {
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder().append("DELETE FROM dub WHERE action_alarm_notification_dismiss IN (");
        // Example: three ids give DELETE FROM dub WHERE action_alarm_notification_dismiss IN
        // (?,?,?), with the ids bound to parameters 1 to 3 in list order.
        StringUtil.appendPlaceholders(sql, arrayList.size());
        sql.append(")");
        SupportSQLiteStatement statement = tunesDatabase_Impl.compileStatement(sql.toString());
        Iterator it = arrayList.iterator();
        int i = 1;
        while (it.hasNext()) {
            Long id = (Long) it.next();
            // A null element is bound as NULL, which IN never matches, so it deletes nothing but
            // still takes a placeholder slot.
            if (id == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, id);
            }
            i++;
        }
        tunesDatabase_Impl.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            tunesDatabase_Impl.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            tunesDatabase_Impl.endTransaction();
        }
    }

    /**
     * The cast through Object lets an Item be handled as a DubEntity; the count returned is
     * whatever deleteAdapter.handle reports for that entity.
     */
    @Override
    public final int deleteOne(Item item) {
        int v1;
        DubEntity dubEntity = (DubEntity) (Object) item;
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotMainThread();
        tunesDatabase_Impl.beginTransaction();
        try {
            v1 = this.deleteAdapter.handle(dubEntity);
            tunesDatabase_Impl.setTransactionSuccessful();
        } finally {
            tunesDatabase_Impl.endTransaction();
        }
        return v1;
    }

    /**
     * Sets hardware_model to 1 for every row whose id is in the list and returns the number of
     * rows updated. Example: ids [5, 9] give in (?,?), with parameter 1 = 1, parameter 2 = 5 and
     * parameter 3 = 9.
     */
    @Override
    public final int setHardwareForIds(ArrayList arrayList) {
        TunesDatabase_Impl tunesDatabase_Impl = this.database;
        tunesDatabase_Impl.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder().append("UPDATE dub SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(sql, arrayList.size());
        sql.append(")");
        SupportSQLiteStatement statement = tunesDatabase_Impl.compileStatement(sql.toString());
        // Parameter 1 is the new hardware_model value; the ids start at parameter 2.
        statement.bindLong(1, 1);
        // Starting at 1 instead would overwrite the new value with the first id and leave the last
        // placeholder unbound.
        int i = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long id = (Long) it.next();
            if (id == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, id);
            }
            i++;
        }
        tunesDatabase_Impl.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            tunesDatabase_Impl.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            tunesDatabase_Impl.endTransaction();
        }
    }
}
