/*
 * Reads and writes rows of the sequence table through the Room database held in database,
 * overriding methods inherited from BaseDao. Single-entity writes go through adapters built in the
 * constructor, while id-based writes bind ids into SQL statements. Every write runs in its own
 * transaction that is committed only when the statement returns without throwing. Reads bind their
 * arguments into a pooled RoomSQLiteQuery, turn each result row into a SequenceEntity column by
 * column, and then close the cursor and release the query in a finally block. The hardware_model
 * column links updateHardwareModel, which sets it to 1, with findByHardwareModel, which returns
 * only rows where it is 0.
 */
package app.database3;

import dao.BaseDao;

import app.database.update.EntityUpdateAdapter;

import model.Entity;

import android.database.Cursor;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomSQLiteQuery;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import app.dao.CacheAdapter;
import app.playback2.DeleteStatement;
import entities.SequenceEntity;
import tier.TierBase;
import converter.ComponentRegistry;
import app.base.Item;
import collection.IdList;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All methods work against the single database passed to the constructor. The adapters and shared
 * statements are built once per DAO and reused on every call.
 */
public final class SequenceDaoImpl extends BaseDao {
    /**
     * Every method here issues its work on this instance, so a transaction begun here nests inside
     * any transaction the caller already holds on the same database.
     */
    public final TunesDatabase_Impl database;
    /**
     * Used by insert and insertAll. It is the same adapter class as updateAdapter, built over this
     * DAO and database and differing only in the trailing constructor argument.
     */
    public final SequenceInsertionAdapter insertAdapter;
    /**
     * Used by update, which calls insertAndReturnId on it exactly as insert does on insertAdapter.
     */
    public final SequenceInsertionAdapter updateAdapter;
    /**
     * Shared statement for deleteById. Its first parameter receives the id, and it must be
     * released after each acquire so the next caller can reuse it.
     */
    public final DeleteStatement deleteStatements;
    /**
     * Shared statement for deleteByKey, bound and released in the same way as deleteStatements but
     * holding its own compiled SQL.
     */
    public final DeleteStatement deleteByKeyStatements;

    /**
     * Each read method calls the static ComponentRegistry.z on the image_id column while building
     * a row.
     */
    public final ComponentRegistry converters = new ComponentRegistry(0);
    /**
     * Backs delete. The int its handle call returns is passed straight back as the count of
     * deleted rows.
     */
    public final EntityUpdateAdapter deleteAdapter;

    /**
     * Builds every adapter and statement up front from the same database, so later calls only
     * acquire, bind and execute.
     */
    public SequenceDaoImpl(TunesDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new SequenceInsertionAdapter(this, database, 0);
        this.updateAdapter = new SequenceInsertionAdapter(this, database, 1);
        new CacheAdapter(database, 19);
        this.deleteAdapter = new EntityUpdateAdapter(this, database, 9);
        new DeleteStatement(database, 6);
        new DeleteStatement(database, 7);
        this.deleteStatements = new DeleteStatement(database, 8);
        new DeleteStatement(database, 9);
        new DeleteStatement(database, 10);
        this.deleteByKeyStatements = new DeleteStatement(database, 5);
    }

    /**
     * Inserts every element inside one transaction. If any insert throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back the whole batch, so no part of the list is left
     * stored. The ids come back as the IdList the adapter builds.
     */
    @Override
    public final List insertAll(List list) {
        TunesDatabase_Impl tunesDatabase = database;
        // A Room check that refuses this blocking call while a suspending transaction is open on
        // the database.
        tunesDatabase.assertNotSuspendingTransaction();
        tunesDatabase.beginTransaction();
        try {
            IdList ids = insertAdapter.insertAndReturnIdsList(list);
            // Reached only after the adapter returns. An exception skips it, and the
            // endTransaction in finally then rolls back instead of committing.
            tunesDatabase.setTransactionSuccessful();
            return ids;
        } finally {
            tunesDatabase.endTransaction();
        }
    }

    /**
     * The entity must be a SequenceEntity, or the cast throws ClassCastException before any
     * transaction begins. The result is the row id that insertAndReturnId reports for the new row.
     */
    @Override
    public final long insert(Entity entity) {
        SequenceEntity sequenceEntity = (SequenceEntity) entity;
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        tunesDatabase.beginTransaction();
        try {
            long rowId = insertAdapter.insertAndReturnId(sequenceEntity);
            tunesDatabase.setTransactionSuccessful();
            return rowId;
        } finally {
            tunesDatabase.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insert, but through updateAdapter. The long returned is whatever
     * that adapter's insertAndReturnId gives, not a count of changed rows.
     */
    @Override
    public final long update(Entity entity) {
        SequenceEntity sequenceEntity = (SequenceEntity) entity;
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        tunesDatabase.beginTransaction();
        try {
            long rowId = updateAdapter.insertAndReturnId(sequenceEntity);
            tunesDatabase.setTransactionSuccessful();
            return rowId;
        } finally {
            tunesDatabase.endTransaction();
        }
    }

    /**
     * The item is cast through Object because Item and SequenceEntity are unrelated at compile
     * time. A non-SequenceEntity item throws ClassCastException before the transaction starts.
     */
    @Override
    public final int delete(Item item) {
        SequenceEntity sequenceEntity = (SequenceEntity) (Object) item;
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        tunesDatabase.beginTransaction();
        try {
            int count = deleteAdapter.handle(sequenceEntity);
            tunesDatabase.setTransactionSuccessful();
            return count;
        } finally {
            tunesDatabase.endTransaction();
        }
    }

    /**
     * Binds the id into the shared statement before opening the transaction, so only the execution
     * runs inside it. The result is the number of rows affected, which is 0 when no row matches.
     */
    @Override
    public final int deleteById(long id) {
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        DeleteStatement deleteStatement = deleteStatements;
        // A SharedSQLiteStatement reuses one compiled statement while no other caller holds it.
        // That is why release in finally is required even when execution throws.
        SupportSQLiteStatement acquire = deleteStatement.acquire();
        acquire.bindLong(1, id);
        tunesDatabase.beginTransaction();
        try {
            int count = acquire.executeUpdateDelete();
            tunesDatabase.setTransactionSuccessful();
            return count;
        } finally {
            tunesDatabase.endTransaction();
            // Runs after endTransaction, so the statement is returned whether the transaction
            // committed or rolled back.
            deleteStatement.release(acquire);
        }
    }

    /**
     * Same acquire, bind, execute and release sequence as deleteById, but on
     * deleteByKeyStatements. The only difference is the SQL compiled into that shared statement.
     */
    @Override
    public final int deleteByKey(long id) {
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement deleteStatement = this.deleteByKeyStatements;
        SupportSQLiteStatement acquire = deleteStatement.acquire();
        acquire.bindLong(1, id);
        tunesDatabase.beginTransaction();
        try {
            int count = acquire.executeUpdateDelete();
            tunesDatabase.setTransactionSuccessful();
            return count;
        } finally {
            tunesDatabase.endTransaction();
            deleteStatement.release(acquire);
        }
    }

    /**
     * The SQL text depends on the list size. For example, [4, null, 9] yields "IN (?,?,?)" with 4,
     * NULL and 9 bound to indexes 1 to 3. Since NULL never matches under IN, only rows 4 and 9 can
     * be deleted.
     */
    @Override
    public final int deleteByIds(ArrayList list) {
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder().append("DELETE FROM sequence WHERE action_alarm_notification_dismiss IN (");
        // Writes one "?" per list element, so the bind loop below must cover exactly list.size()
        // indexes.
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        // Compiled fresh on each call instead of taken from a shared statement, because the
        // placeholder count changes with the list.
        SupportSQLiteStatement compileStatement = tunesDatabase.compileStatement(builder.toString());
        Iterator it = list.iterator();
        // SQLite bind indexes start at 1, and each element advances the index by one whether it
        // binds a value or NULL.
        int index = 1;
        while (it.hasNext()) {
            Long itemId = (Long) it.next();
            if (itemId == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, itemId.longValue());
            }
            index++;
        }
        // Binding is finished before the transaction opens, so the transaction spans only the
        // single DELETE.
        tunesDatabase.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            tunesDatabase.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            tunesDatabase.endTransaction();
        }
    }

    /**
     * Sets hardware_model to 1 for each listed id, so those rows stop appearing in
     * findByHardwareModel. For example, [7, 8] binds 1 to index 1, and 7 and 8 to indexes 2 and 3.
     * The result is the number of rows changed.
     */
    @Override
    public final int updateHardwareModel(ArrayList list) {
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder().append("UPDATE sequence SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        SupportSQLiteStatement compileStatement = tunesDatabase.compileStatement(builder.toString());
        // sets the hardware_model flag on every listed row
        compileStatement.bindLong(1, 1);
        // Starts at 2 because placeholder 1 is the SET value bound just above, and the ids fill
        // the IN list after it.
        int index = 2;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Long itemId = (Long) it.next();
            if (itemId == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, itemId.longValue());
            }
            index++;
        }
        // As in deleteByIds, only execution runs in the transaction, and it rolls back if
        // executeUpdateDelete throws.
        tunesDatabase.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            tunesDatabase.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            tunesDatabase.endTransaction();
        }
    }

    /**
     * Runs the inherited findSequence inside one transaction, so any statements it issues on this
     * database commit together or roll back together if it throws. Unlike the other methods, it
     * does not call assertNotSuspendingTransaction. A non-SequenceEntity result throws
     * ClassCastException, while null passes through.
     */
    @Override
    public final Entity findSequence(int action, String program) {
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.beginTransaction();
        try {
            SequenceEntity finalResult = (SequenceEntity) super.findSequence(action, program);
            tunesDatabase.setTransactionSuccessful();
            return finalResult;
        } finally {
            tunesDatabase.endTransaction();
        }
    }

    /**
     * Returns a list of at most one row, because the third parameter fixes the LIMIT at 1. Among
     * matches, the row with the highest add_event_reminder wins. A null origin binds NULL, which
     * "=" never matches, so the result is then an empty list.
     */
    @Override
    public final List findByOriginAndImageId(int imageId, String origin) {
        // The argument count passed to acquire must equal the number of "?" in the SQL, here 3.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        if (origin == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, origin);
        }
        query.bindLong(2, imageId);
        query.bindLong(3, 1);
        TunesDatabase_Impl tunesDatabase = this.database;
        tunesDatabase.assertNotSuspendingTransaction();
        Cursor cursor = tunesDatabase.query(query, null);
        try {
            // Column positions are looked up by name once, before the loop. Each lookup throws if
            // the result lacks that column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int identifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
            int insertedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
            int integrityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
            int productionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "production");
            int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
            int yesterdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            // Pre-sized to the row count so the list does not grow while filling.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idIndex);
                // Nullable columns are checked with isNull and stored as null or boxed values. The
                // other columns are read straight into primitives.
                String rowOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long rowGenreId = cursor.getLong(genreIdIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                String identify = cursor.isNull(identifyIndex) ? null : cursor.getString(identifyIndex);
                Long inserted = cursor.isNull(insertedIndex) ? null : Long.valueOf(cursor.getLong(insertedIndex));
                Integer integrity = cursor.isNull(integrityIndex) ? null : Integer.valueOf(cursor.getInt(integrityIndex));
                Integer production = cursor.isNull(productionIndex) ? null : Integer.valueOf(cursor.getInt(productionIndex));
                String retail = cursor.isNull(retailIndex) ? null : cursor.getString(retailIndex);
                String yesterday = cursor.isNull(yesterdayIndex) ? null : cursor.getString(yesterdayIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                // Any nonzero stored value maps to true. For example, 1 gives true and 0 gives
                // false.
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int tierValue = cursor.getInt(imageIdIndex);
                this.converters.getClass();
                // The raw image_id int is handed to ComponentRegistry.z, and the TierBase it
                // returns becomes the last constructor argument.
                TierBase tier = ComponentRegistry.z(tierValue);
                // The constructor takes the thirteen values in the order the columns were read, so
                // adding a column means changing all six read methods the same way.
                result.add(new SequenceEntity(rowId, rowOrigin, rowGenreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, tier));
            }
            return result;
        } finally {
            // Closes the cursor and releases the query even if mapping throws. After release, the
            // query object belongs to Room's pool and must not be touched.
            cursor.close();
            query.release();
        }
    }

    /**
     * "IN (?)" with one placeholder matches exactly like equality on that column. Only the first
     * row is read, and null is returned when no row has the id.
     */
    @Override
    public final Entity findById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, id);
        TunesDatabase_Impl tunesDatabase = this.database;
        tunesDatabase.assertNotSuspendingTransaction();
        Cursor cursor = tunesDatabase.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int identifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
            int insertedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
            int integrityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
            int productionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "production");
            int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
            int yesterdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            SequenceEntity entity = null;
            // False on an empty result, leaving entity null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String rowOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long rowGenreId = cursor.getLong(genreIdIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                String identify = cursor.isNull(identifyIndex) ? null : cursor.getString(identifyIndex);
                Long inserted = cursor.isNull(insertedIndex) ? null : Long.valueOf(cursor.getLong(insertedIndex));
                Integer integrity = cursor.isNull(integrityIndex) ? null : Integer.valueOf(cursor.getInt(integrityIndex));
                Integer production = cursor.isNull(productionIndex) ? null : Integer.valueOf(cursor.getInt(productionIndex));
                String retail = cursor.isNull(retailIndex) ? null : cursor.getString(retailIndex);
                String yesterday = cursor.isNull(yesterdayIndex) ? null : cursor.getString(yesterdayIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int tierValue = cursor.getInt(imageIdIndex);
                this.converters.getClass();
                TierBase tier = ComponentRegistry.z(tierValue);
                entity = new SequenceEntity(rowId, rowOrigin, rowGenreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, tier);
            }
            return entity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Picks the row with the given origin whose genre_id is nearest the argument. For example,
     * genreId 10 against rows with genres 7, 12 and 15 gives distances 3, 2 and 5, so the row with
     * 12 is returned. The query sets no order among equal distances. A null origin matches nothing
     * and returns null.
     */
    @Override
    public final Entity findClosestByOriginAndGenre(long genreId, String origin) {
        // The genre id is bound as the second parameter because it appears after the origin
        // placeholder in the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        if (origin == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, origin);
        }
        query.bindLong(2, genreId);
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        Cursor cursor = tunesDatabase.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int identifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
            int insertedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
            int integrityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
            int productionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "production");
            int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
            int yesterdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            SequenceEntity sequenceEntity = null;
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String rowOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long rowGenreId = cursor.getLong(genreIdIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                String identify = cursor.isNull(identifyIndex) ? null : cursor.getString(identifyIndex);
                Long inserted = cursor.isNull(insertedIndex) ? null : Long.valueOf(cursor.getLong(insertedIndex));
                Integer integrity = cursor.isNull(integrityIndex) ? null : Integer.valueOf(cursor.getInt(integrityIndex));
                Integer production = cursor.isNull(productionIndex) ? null : Integer.valueOf(cursor.getInt(productionIndex));
                String retail = cursor.isNull(retailIndex) ? null : cursor.getString(retailIndex);
                String yesterday = cursor.isNull(yesterdayIndex) ? null : cursor.getString(yesterdayIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int tierValue = cursor.getInt(imageIdIndex);
                // The same column mapping as the list queries, applied to the single best row.
                this.converters.getClass();
                sequenceEntity = new SequenceEntity(rowId, rowOrigin, rowGenreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, ComponentRegistry.z(tierValue));
            }
            return sequenceEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Like findClosestByOriginAndGenre but over every row, with no origin filter. It returns null
     * only when the table is empty.
     */
    @Override
    public final Entity findClosestByGenre(long genreId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        // The only placeholder is the target genre inside ABS, so the distance is computed against
        // the bound value for each row.
        query.bindLong(1, genreId);
        TunesDatabase_Impl tunesDatabase = database;
        tunesDatabase.assertNotSuspendingTransaction();
        Cursor cursor = tunesDatabase.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int identifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
            int insertedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
            int integrityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
            int productionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "production");
            int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
            int yesterdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            SequenceEntity entity = null;
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIndex);
                String rowOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long rowGenreId = cursor.getLong(genreIdIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                String identify = cursor.isNull(identifyIndex) ? null : cursor.getString(identifyIndex);
                Long inserted = cursor.isNull(insertedIndex) ? null : Long.valueOf(cursor.getLong(insertedIndex));
                Integer integrity = cursor.isNull(integrityIndex) ? null : Integer.valueOf(cursor.getInt(integrityIndex));
                Integer production = cursor.isNull(productionIndex) ? null : Integer.valueOf(cursor.getInt(productionIndex));
                String retail = cursor.isNull(retailIndex) ? null : cursor.getString(retailIndex);
                String yesterday = cursor.isNull(yesterdayIndex) ? null : cursor.getString(yesterdayIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int tierValue = cursor.getInt(imageIdIndex);
                this.converters.getClass();
                TierBase tierBase = ComponentRegistry.z(tierValue);
                entity = new SequenceEntity(rowId, rowOrigin, rowGenreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, tierBase);
            }
            return entity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns up to limit rows whose hardware_model is 0, highest add_event_reminder first. Rows
     * marked by updateHardwareModel drop out of later results. A limit of 0 yields an empty list,
     * and SQLite treats a negative LIMIT as no bound.
     */
    @Override
    public final List findByHardwareModel(int limit) {
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // only rows whose hardware_model flag is not set
        sqlQuery.bindLong(1, 0);
        // The limit is bound as a long into the second placeholder, after the flag value.
        sqlQuery.bindLong(2, limit);
        TunesDatabase_Impl tunesDatabase = this.database;
        tunesDatabase.assertNotSuspendingTransaction();
        Cursor cursor = tunesDatabase.query(sqlQuery, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int identifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
            int insertedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
            int integrityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
            int productionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "production");
            int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
            int yesterdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            ArrayList result = new ArrayList(cursor.getCount());
            // Reads every returned row, which is at most limit rows, mapping each one the same way
            // as findByOriginAndImageId.
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idIndex);
                String rowOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long rowGenreId = cursor.getLong(genreIdIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                String identify = cursor.isNull(identifyIndex) ? null : cursor.getString(identifyIndex);
                Long inserted = cursor.isNull(insertedIndex) ? null : Long.valueOf(cursor.getLong(insertedIndex));
                Integer integrity = cursor.isNull(integrityIndex) ? null : Integer.valueOf(cursor.getInt(integrityIndex));
                Integer production = cursor.isNull(productionIndex) ? null : Integer.valueOf(cursor.getInt(productionIndex));
                String retail = cursor.isNull(retailIndex) ? null : cursor.getString(retailIndex);
                String yesterday = cursor.isNull(yesterdayIndex) ? null : cursor.getString(yesterdayIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int tierValue = cursor.getInt(imageIdIndex);
                this.converters.getClass();
                result.add(new SequenceEntity(rowId, rowOrigin, rowGenreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, ComponentRegistry.z(tierValue)));
            }
            return result;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    /**
     * Returns up to limit rows of the whole table ordered by add_event_reminder, highest first,
     * with no filter on origin or hardware_model. Limit 0 gives an empty list, and a negative
     * limit is treated by SQLite as no bound.
     */
    @Override
    public final List findLatest(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence ORDER BY add_event_reminder DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        TunesDatabase_Impl tunesDatabase = this.database;
        tunesDatabase.assertNotSuspendingTransaction();
        Cursor cursor = tunesDatabase.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int identifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
            int insertedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
            int integrityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
            int productionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "production");
            int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
            int yesterdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
            int eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            ArrayList result = new ArrayList(cursor.getCount());
            // An empty table skips the loop and returns the empty, pre-sized list rather than
            // null.
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idIndex);
                String rowOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                long rowGenreId = cursor.getLong(genreIdIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                String identify = cursor.isNull(identifyIndex) ? null : cursor.getString(identifyIndex);
                Long inserted = cursor.isNull(insertedIndex) ? null : Long.valueOf(cursor.getLong(insertedIndex));
                Integer integrity = cursor.isNull(integrityIndex) ? null : Integer.valueOf(cursor.getInt(integrityIndex));
                Integer production = cursor.isNull(productionIndex) ? null : Integer.valueOf(cursor.getInt(productionIndex));
                String retail = cursor.isNull(retailIndex) ? null : cursor.getString(retailIndex);
                String yesterday = cursor.isNull(yesterdayIndex) ? null : cursor.getString(yesterdayIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                int tierValue = cursor.getInt(imageIdIndex);
                this.converters.getClass();
                result.add(new SequenceEntity(rowId, rowOrigin, rowGenreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, ComponentRegistry.z(tierValue)));
            }
            return result;
        } finally {
            // The same cleanup order as the other reads, so the cursor is closed before its query
            // goes back to the pool.
            cursor.close();
            query.release();
        }
    }
}
