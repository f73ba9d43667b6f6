/*
 * Reads and writes rows of the home_screen table through a Room-style database object, mapping
 * each row to a HomeScreenEntity built from eight columns. Each write in this class runs inside a
 * transaction that is marked successful only after the statement finishes, and endTransaction in a
 * finally block then commits or rolls back. Reads acquire a pooled query, resolve column indexes
 * by name, copy rows into new entities, then close the cursor and release the query. Inserts go
 * through two HomeScreenInsertAdapter instances that differ only in conflict handling, updates go
 * through an EntityUpdateAdapter, and most methods assert they are off the main thread before
 * touching the database.
 */
package app.entity;

import adapter.DatabaseAdapter;

import android.database.Cursor;
import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import app.base.Item;
import app.database.update.EntityUpdateAdapter;

import collection.IdList;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import database.DatabaseConnection;
import database.SqlQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.Entity;

import option.HomeScreenEntity;

import persistence.BaseDao;

import queries.DatabaseStatement;

import registry.ComponentRegistry;

import tier.TierBase;

public final class HomeScreenDao extends BaseDao {
    public final ComponentRegistry __converter = new ComponentRegistry(0);
    public final TunesDatabase_Impl __database;
    public final HomeScreenInsertAdapter insertAdapter;
    public final HomeScreenInsertAdapter replaceAdapter;
    public final EntityUpdateAdapter updateAdapter;
    /**
     * Shared statements: each call acquires a compiled instance, binds its single parameter, and
     * releases it afterwards so it can be reused.
     */
    public final DatabaseStatement singleValueStatement;
    public final DatabaseStatement alternateValueStatement;

    /**
     * Builds two insertion adapters over the same database from one class: mode 0 produces INSERT
     * OR IGNORE, and mode 1 falls to the default branch, which produces INSERT OR REPLACE.
     */
    public HomeScreenDao(final TunesDatabase_Impl __db) {
        super();
        this.__database = __db;
        this.insertAdapter = new HomeScreenInsertAdapter(this, __db, 0);
        this.replaceAdapter = new HomeScreenInsertAdapter(this, __db, 1);
        // These instances are not kept by this DAO.
        new DatabaseAdapter(__db, 14);
        this.updateAdapter = new EntityUpdateAdapter(this, __db, 7);
        new DatabaseStatement(__db, 21);
        new DatabaseStatement(__db, 22);
        this.singleValueStatement = new DatabaseStatement(__db, 17);
        new DatabaseStatement(__db, 18);
        new DatabaseStatement(__db, 19);
        this.alternateValueStatement = new DatabaseStatement(__db, 20);
    }

    @Override
    public final int deleteByIds(final ArrayList val) {
        final TunesDatabase_Impl db = this.__database;
        db.assertNotSuspendingTransaction();
        final StringBuilder builder = StringUtil.newStringBuilder().append("DELETE FROM home_screen WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(builder, val.size());
        final SupportSQLiteStatement compiledStatement = db.compileStatement(builder.append(")").toString());
        final Iterator iterator = val.iterator();
        int n = 1;
        while (iterator.hasNext()) {
            final Long value = (Long) iterator.next();
            // NULL never equals any id in SQL, so a null element deletes nothing.
            if (value == null) {
                compiledStatement.bindNull(n);
            } else {
                compiledStatement.bindLong(n, (long)value);
            }
            ++n;
        }
        // Only the execution sits inside the transaction. Compiling and binding happen before it,
        // and the statement is compiled anew on each call instead of being shared.
        db.beginTransaction();
        try {
            n = compiledStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
            return n;
        }
        finally {
            db.endTransaction();
        }
    }

    @Override
    public final List replaceAll(final List val) {
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        db.beginTransaction();
        final IdList ids;
        try {
            ids = this.insertAdapter.insertAndReturnIdsList(val);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return ids;
    }

    @Override
    public final List getTopScreens(final int index, final String key) {
        // Always returns only the single most recent entry.
        return this.getTopByEventReminder(1);
    }

    @Override
    public final int updateHardwareModel(final ArrayList val) {
        final TunesDatabase_Impl db = this.__database;
        db.assertNotSuspendingTransaction();
        final StringBuilder builder = StringUtil.newStringBuilder().append("UPDATE home_screen SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(builder, val.size());
        final SupportSQLiteStatement compiledStatement = db.compileStatement(builder.append(")").toString());
        // Parameter 1 is the new value; the ids start at parameter 2.
        compiledStatement.bindLong(1, 1L);
        int n = 2;
        // Because of the unchecked cast, a non-Long element throws ClassCastException only when
        // the loop reaches it.
        for (final Long value : (ArrayList<Long>) val) {
            if (value == null) {
                compiledStatement.bindNull(n);
            } else {
                compiledStatement.bindLong(n, (long)value);
            }
            ++n;
        }
        db.beginTransaction();
        try {
            n = compiledStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
            return n;
        }
        finally {
            db.endTransaction();
        }
    }

    @Override
    public final Entity upsert(final int index, final String key) {
        final DatabaseConnection db = this.__database;
        db.beginTransaction();
        final HomeScreenEntity upsert;
        try {
            upsert = (HomeScreenEntity) super.upsert(index, key);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return upsert;
    }

    @Override
    public final int executeSingleValue(final long value) {
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        final SharedSQLiteStatement shared = this.singleValueStatement;
        final SupportSQLiteStatement statement = shared.acquire();
        statement.bindLong(1, value);
        db.beginTransaction();
        final int executeUpdateDelete;
        try {
            executeUpdateDelete = statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            // The release sits in finally so the compiled statement goes back to its shared holder
            // even when execution throws.
            shared.release(statement);
        }
        return executeUpdateDelete;
    }

    @Override
    public final long insert(final Entity entity) {
        final HomeScreenEntity homeScreenEntity = (HomeScreenEntity) entity;
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        db.beginTransaction();
        final long id;
        try {
            id = this.insertAdapter.insertAndReturnId(homeScreenEntity);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return id;
    }

    @Override
    public final List getTopByEventReminder(final int limit) {
        final SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM home_screen ORDER BY add_event_reminder DESC LIMIT ?");
        query.bindLong(1, limit);
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        final Cursor cursor = db.query(query, null);
        final ArrayList list;
        try {
            // Column indexes are looked up once by name before the loop, so a missing column
            // throws here before any row is read.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            final int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            final int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            final int eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int detailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            final int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            final int tierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            // The list is sized to the row count, so it never grows while filling.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(idIndex);
                final int type = cursor.getInt(typeIndex);
                // Text columns keep SQL NULL as Java null, while numeric columns are read directly
                // with no null check.
                final String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                final long genreId = cursor.getLong(genreIdIndex);
                final long eventTime = cursor.getLong(eventTimeIndex);
                final String details = cursor.isNull(detailsIndex) ? null : cursor.getString(detailsIndex);
                // Any nonzero stored value maps to true.
                final boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                final int tierCode = cursor.getInt(tierIndex);
                // image_id holds an integer code that toTier turns into a tier object; insertion
                // writes tier.code back to this column.
                final TierBase tier = ComponentRegistry.toTier(tierCode);
                list.add(new HomeScreenEntity(id, type, origin, genreId, eventTime, details, hardwareModel, tier));
            }
        }
        finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public final Entity findById(final long id) {
        final SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM home_screen WHERE action_alarm_notification_dismiss IN (?)");
        query.bindLong(1, id);
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        HomeScreenEntity entity = null;
        final Cursor cursor = db.query(query, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            final int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            final int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            final int eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int detailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            final int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            final int tierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            if (cursor.moveToFirst()) {
                final long rowId = cursor.getLong(idIndex);
                final int type = cursor.getInt(typeIndex);
                final String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                final long genreId = cursor.getLong(genreIdIndex);
                final long eventTime = cursor.getLong(eventTimeIndex);
                final String details = cursor.isNull(detailsIndex) ? null : cursor.getString(detailsIndex);
                final boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                final int tierCode = cursor.getInt(tierIndex);
                final TierBase tier = ComponentRegistry.toTier(tierCode);
                entity = new HomeScreenEntity(rowId, type, origin, genreId, eventTime, details, hardwareModel, tier);
            }
        }
        finally {
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public final int executeAlternateValue(final long value) {
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        final SharedSQLiteStatement shared = this.alternateValueStatement;
        final SupportSQLiteStatement statement = shared.acquire();
        statement.bindLong(1, value);
        db.beginTransaction();
        final int executeUpdateDelete;
        try {
            executeUpdateDelete = statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            shared.release(statement);
        }
        return executeUpdateDelete;
    }

    @Override
    public final Entity findClosestGenre(final long genreId) {
        final SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM home_screen ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        query.bindLong(1, genreId);
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        HomeScreenEntity entity = null;
        final Cursor cursor = db.query(query, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            final int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            final int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            final int eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int detailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            final int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            final int tierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            if (cursor.moveToFirst()) {
                final long id = cursor.getLong(idIndex);
                final int type = cursor.getInt(typeIndex);
                final String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                final long rowGenreId = cursor.getLong(genreIdIndex);
                final long eventTime = cursor.getLong(eventTimeIndex);
                final String details = cursor.isNull(detailsIndex) ? null : cursor.getString(detailsIndex);
                final boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                final int tierCode = cursor.getInt(tierIndex);
                final TierBase tier = ComponentRegistry.toTier(tierCode);
                entity = new HomeScreenEntity(id, type, origin, rowGenreId, eventTime, details, hardwareModel, tier);
            }
        }
        finally {
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public final List getTopWithoutHardwareModel(final int limit) {
        final SqlQuery query = SqlQuery.acquire(2, "SELECT * FROM home_screen WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?");
        query.bindLong(1, 0);
        query.bindLong(2, limit);
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        final Cursor cursor = db.query(query, null);
        final ArrayList list;
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            final int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            final int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            final int eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int detailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            final int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            final int tierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(idIndex);
                final int type = cursor.getInt(typeIndex);
                final String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                final long genreId = cursor.getLong(genreIdIndex);
                final long eventTime = cursor.getLong(eventTimeIndex);
                final String details = cursor.isNull(detailsIndex) ? null : cursor.getString(detailsIndex);
                final boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                final int tierCode = cursor.getInt(tierIndex);
                final TierBase tier = ComponentRegistry.toTier(tierCode);
                list.add(new HomeScreenEntity(id, type, origin, genreId, eventTime, details, hardwareModel, tier));
            }
        }
        finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public final Entity findClosestInOrigin(final long genreId, final String origin) {
        final SqlQuery query = SqlQuery.acquire(2,
                "SELECT * FROM home_screen WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        if (origin == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, origin);
        }
        // The origin takes parameter 1 and the genre id parameter 2, matching their order in the
        // SQL text.
        query.bindLong(2, genreId);
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        HomeScreenEntity entity = null;
        final Cursor cursor = db.query(query, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            final int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            final int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            final int eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int detailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            final int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            final int tierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            if (cursor.moveToFirst()) {
                final long id = cursor.getLong(idIndex);
                final int type = cursor.getInt(typeIndex);
                final String rowOrigin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                final long rowGenreId = cursor.getLong(genreIdIndex);
                final long eventTime = cursor.getLong(eventTimeIndex);
                final String details = cursor.isNull(detailsIndex) ? null : cursor.getString(detailsIndex);
                final boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
                final int tierCode = cursor.getInt(tierIndex);
                final TierBase tier = ComponentRegistry.toTier(tierCode);
                entity = new HomeScreenEntity(id, type, rowOrigin, rowGenreId, eventTime, details, hardwareModel, tier);
            }
        }
        finally {
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public final long insertOrReplace(final Entity entity) {
        final HomeScreenEntity homeScreenEntity = (HomeScreenEntity) entity;
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        db.beginTransaction();
        final long id;
        try {
            id = this.replaceAdapter.insertAndReturnId(homeScreenEntity);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return id;
    }

    @Override
    public final int update(final Item item) {
        final HomeScreenEntity homeScreenEntity = (HomeScreenEntity) (Object) item;
        final DatabaseConnection db = this.__database;
        db.assertNotMainThread();
        db.beginTransaction();
        final int count;
        try {
            count = this.updateAdapter.handle(homeScreenEntity);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return count;
    }
}
