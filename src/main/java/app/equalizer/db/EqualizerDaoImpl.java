/*
 * Data access for the equalizer table on the shared TunesDatabase_Impl. Writes go through one of
 * three paths: the insertion adapters, the update adapter, or the pooled and per-call delete and
 * update statements. Each write runs in a transaction that is marked successful only after the
 * call returns, so an exception rolls it back. Reads bind their parameters into a RoomSQLiteQuery,
 * look up the ten columns by name and build one EqualizerEntity per row, passing the image_id
 * integer through the shared converter. The hardware_model flag ties two methods together:
 * markHardwareModelByIds sets it to 1 for the given ids, and listByHardwareModel returns only rows
 * where it is still 0.
 */
package app.equalizer.db;

import app.wrapper.WorkSpecQueries;

import app.database.update.EntityUpdateAdapter;

import app.model.Entity;

import android.database.Cursor;
import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

import app.persistence.BaseDao;

import app.dao.CacheAdapter;

import app.base.Item;

import option.EqualizerEntity;

import app.util.IdList;

import app.converters.ComponentRegistry;

import tier.TierBase;

import androidx.room.RoomSQLiteQuery;

/**
 * Implements the BaseDao operations for the equalizer table. getById, deleteByIds and
 * markHardwareModelByIds all pick rows by the action_alarm_notification_dismiss column.
 */
public final class EqualizerDaoImpl extends BaseDao {
    /**
     * Shared by every adapter and statement created in the constructor, and used directly by every
     * read query and transaction call here.
     */
    public final TunesDatabase_Impl database;
    /**
     * Built with variant 0; insertItem and insertAll both go through it.
     */
    public final EqualizerInsertAdapter insertAdapter;
    /**
     * Built with variant 1 and used only by replaceItem.
     */
    public final EqualizerInsertAdapter replaceAdapter;
    /**
     * Every read method passes the stored image_id integer through this converter to get the
     * TierBase that the EqualizerEntity constructor takes.
     */
    public final ComponentRegistry converter = new ComponentRegistry(0);
    /**
     * Used only by updateItem.
     */
    public final EntityUpdateAdapter updateAdapter;
    /**
     * Pooled statement for deleteByKey; each acquire in that method is paired with a release in
     * its finally block.
     */
    public final WorkSpecQueries deleteByKeyStatement;
    /**
     * Pooled statement for deleteById, handled the same way as deleteByKeyStatement.
     */
    public final WorkSpecQueries deleteByIdStatement;

    /**
     * Creates the adapters and pooled statements once per DAO, so later calls reuse them instead
     * of rebuilding them each time.
     */
    public EqualizerDaoImpl(TunesDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new EqualizerInsertAdapter(this, database, 0);
        this.replaceAdapter = new EqualizerInsertAdapter(this, database, 1);
        new CacheAdapter(database, 8);
        this.updateAdapter = new EntityUpdateAdapter(this, database, 1);
        new WorkSpecQueries(database, 14);
        new WorkSpecQueries(database, 15);
        this.deleteByKeyStatement = new WorkSpecQueries(database, 16);
        new WorkSpecQueries(database, 17);
        new WorkSpecQueries(database, 18);
        this.deleteByIdStatement = new WorkSpecQueries(database, 20);
    }

    @Override
    public long insertItem(final Entity entity) {
        // Checked before the transaction opens, so a call from a context Room rejects fails before
        // anything is written.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The cast throws ClassCastException for any Entity that is not an EqualizerEntity.
            // The long the adapter returns is passed back unchanged.
            final long value = this.insertAdapter.insertAndReturnId((EqualizerEntity) entity);
            // Reached only if the insert returned normally. If it threw, endTransaction in the
            // finally block runs without this mark and the transaction is rolled back.
            this.database.setTransactionSuccessful();
            return value;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List insertAll(List items) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so a failure part-way through leaves
            // none of the rows committed. The IdList result is returned as the List.
            final IdList value = this.insertAdapter.insertAndReturnIdsList(items);
            this.database.setTransactionSuccessful();
            return value;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long replaceItem(Entity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Same flow as insertItem, but through replaceAdapter instead of insertAdapter.
            final long value = this.replaceAdapter.insertAndReturnId((EqualizerEntity) entity);
            this.database.setTransactionSuccessful();
            return value;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateItem(Item item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The cast through Object lets an Item be cast to EqualizerEntity; it still fails at
            // run time if the object is not one. The int result comes straight from the adapter's
            // handle call.
            final int value = this.updateAdapter.handle((EqualizerEntity) (Object) item);
            this.database.setTransactionSuccessful();
            return value;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByKey(long key) {
        this.database.assertNotSuspendingTransaction();
        // The pooled statement is taken and its single parameter bound before the transaction
        // opens; only the execution runs inside it.
        final SupportSQLiteStatement acquire = this.deleteByKeyStatement.acquire();
        acquire.bindLong(1, key);
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows affected, and that count is the
            // method's result; 0 means no row matched the key.
            final int result = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
            // Runs after endTransaction, on success and on failure alike, so the acquired
            // statement always goes back to its pool.
            this.deleteByKeyStatement.release(acquire);
        }
    }

    @Override
    public int deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        // Same pattern as deleteByKey but with the other pooled statement; the id is bound to
        // parameter 1 of that statement.
        final SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            final int result = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public Entity findByFilterAndImage(final int image_id, final String origin) {
        // Wraps the base-class lookup in a transaction, so any queries that method makes run
        // together in one transaction.
        this.database.beginTransaction();
        try {
            // A null from the base method passes through the cast and is returned as null.
            final EqualizerEntity byImageId = (EqualizerEntity) super.findByFilterAndImage(image_id, origin);
            this.database.setTransactionSuccessful();
            return byImageId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List listByFilterAndImage(final int i, final String s) {
        // Three parameters: the origin string at position 1, the image id at position 2 and the
        // row limit at position 3.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin is bound as SQL NULL. In SQL, NULL = NULL is never true, so a null origin
        // always yields an empty list.
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        // The int argument is bound to image_id at position 2, even though it comes first in the
        // method's parameter list.
        acquire.bindLong(2, i);
        // The limit is fixed at 1, so the list holds at most one entity: the matching row with the
        // highest add_event_reminder.
        acquire.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        // The cursor is closed and the query released in the finally block, even when mapping a
        // row throws.
        final Cursor queryWithFactory = this.database.query(acquire, null);
        try {
            // Column indexes are looked up by name once per call. getColumnIndexOrThrow fails if
            // the result set lacks any of the ten columns the mapping below needs.
            final int column = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "action_alarm_notification_dismiss");
            final int column2 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "filter_selected_origin");
            final int column3 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "genre_id");
            final int column4 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_program_reminder");
            final int column5 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "artwork");
            final int column6 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "ignore");
            final int column7 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_event_reminder");
            final int column8 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "hardware_model");
            final int column9 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "image_id");
            final int column10 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "share");
            // Sized from getCount, so the list never has to grow while rows are added.
            final ArrayList list = new ArrayList(queryWithFactory.getCount());
            while (queryWithFactory.moveToNext()) {
                final long long1 = queryWithFactory.getLong(column);
                // Text columns are checked with isNull first, so a stored NULL becomes a Java
                // null.
                final String string = queryWithFactory.isNull(column2) ? null : queryWithFactory.getString(column2);
                final long long2 = queryWithFactory.getLong(column3);
                final String string2 = queryWithFactory.isNull(column4) ? null : queryWithFactory.getString(column4);
                final String string3 = queryWithFactory.isNull(column5) ? null : queryWithFactory.getString(column5);
                final String string4 = queryWithFactory.isNull(column6) ? null : queryWithFactory.getString(column6);
                final long long3 = queryWithFactory.getLong(column7);
                // hardware_model is stored as an integer, and any nonzero value reads as true. For
                // example, 0 gives false and 1 gives true.
                final boolean b = queryWithFactory.getInt(column8) != 0;
                final int int1 = queryWithFactory.getInt(column9);
                // The entity receives the TierBase returned by the converter, not the raw image_id
                // integer.
                final TierBase image_id3 = this.converter.z(int1);
                final String string5 = queryWithFactory.isNull(column10) ? null : queryWithFactory.getString(column10);
                // Constructor arguments follow the column reads above: key, origin, genre_id,
                // add_program_reminder, artwork, ignore, add_event_reminder, hardware flag,
                // converted image, share.
                list.add(new EqualizerEntity(long1, string, long2, string2, string3, string4, long3, b, image_id3, string5));
            }
            return list;
        }
        finally {
            queryWithFactory.close();
            acquire.release();
        }
    }

    @Override
    public Entity getById(final long n) {
        // IN with a single placeholder acts as equality on action_alarm_notification_dismiss. Only
        // the first row of the cursor is mapped.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor queryWithFactory = this.database.query(acquire, null);
        try {
            final int column = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "action_alarm_notification_dismiss");
            final int column2 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "filter_selected_origin");
            final int column3 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "genre_id");
            final int column4 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_program_reminder");
            final int column5 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "artwork");
            final int column6 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "ignore");
            final int column7 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_event_reminder");
            final int column8 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "hardware_model");
            final int column9 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "image_id");
            final int column10 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "share");
            EqualizerEntity entity = null;
            // moveToFirst returns false when nothing matched, leaving entity null, so an unknown
            // id yields null.
            if (queryWithFactory.moveToFirst()) {
                final long long1 = queryWithFactory.getLong(column);
                final String string = queryWithFactory.isNull(column2) ? null : queryWithFactory.getString(column2);
                final long long2 = queryWithFactory.getLong(column3);
                final String string2 = queryWithFactory.isNull(column4) ? null : queryWithFactory.getString(column4);
                final String string3 = queryWithFactory.isNull(column5) ? null : queryWithFactory.getString(column5);
                final String string4 = queryWithFactory.isNull(column6) ? null : queryWithFactory.getString(column6);
                final long long3 = queryWithFactory.getLong(column7);
                final boolean b = queryWithFactory.getInt(column8) != 0;
                final int int1 = queryWithFactory.getInt(column9);
                final TierBase image_id = this.converter.z(int1);
                final String string5 = queryWithFactory.isNull(column10) ? null : queryWithFactory.getString(column10);
                entity = new EqualizerEntity(long1, string, long2, string2, string3, string4, long3, b, image_id, string5);
            }
            return entity;
        }
        finally {
            queryWithFactory.close();
            acquire.release();
        }
    }

    @Override
    public int deleteByIds(ArrayList list) {
        this.database.assertNotSuspendingTransaction();
        // The SQL is built on each call because the placeholder count depends on the list. For
        // three ids it reads DELETE FROM equalizer WHERE action_alarm_notification_dismiss IN
        // (?,?,?).
        final StringBuilder builder = StringUtil.newStringBuilder().append("DELETE FROM equalizer WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        // A fresh statement is compiled on each call, because its text changes with the list
        // length.
        final SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // Binding indexes are 1-based and follow list order, so the id at list index 0 binds to
        // placeholder 1.
        int i = 1;
        for (final Long value : (ArrayList<Long>) list) {
            if (value == null) {
                // A null id is bound as NULL, which never equals a stored key, so it deletes
                // nothing.
                statement.bindNull(i);
            }
            else {
                statement.bindLong(i, value);
            }
            ++i;
        }
        // The statement is compiled and bound before the transaction opens; only the delete itself
        // runs inside it.
        this.database.beginTransaction();
        try {
            final int result = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Entity findClosestByGenre(final long n) {
        // Ranks every row by its distance from n. For n = 10 and genre_id values 7 and 12, the
        // distances are 3 and 2, so the row with 12 is returned. Rows at equal distance have no
        // defined order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor queryWithFactory = this.database.query(acquire, null);
        try {
            final int column = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "action_alarm_notification_dismiss");
            final int column2 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "filter_selected_origin");
            final int column3 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "genre_id");
            final int column4 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_program_reminder");
            final int column5 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "artwork");
            final int column6 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "ignore");
            final int column7 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_event_reminder");
            final int column8 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "hardware_model");
            final int column9 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "image_id");
            final int column10 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "share");
            EqualizerEntity entity = null;
            // An empty table gives no first row, so the method returns null.
            if (queryWithFactory.moveToFirst()) {
                final long long1 = queryWithFactory.getLong(column);
                final String string = queryWithFactory.isNull(column2) ? null : queryWithFactory.getString(column2);
                final long long2 = queryWithFactory.getLong(column3);
                final String string2 = queryWithFactory.isNull(column4) ? null : queryWithFactory.getString(column4);
                final String string3 = queryWithFactory.isNull(column5) ? null : queryWithFactory.getString(column5);
                final String string4 = queryWithFactory.isNull(column6) ? null : queryWithFactory.getString(column6);
                final long long3 = queryWithFactory.getLong(column7);
                final boolean b = queryWithFactory.getInt(column8) != 0;
                final int int1 = queryWithFactory.getInt(column9);
                final TierBase image_id = this.converter.z(int1);
                final String string5 = queryWithFactory.isNull(column10) ? null : queryWithFactory.getString(column10);
                entity = new EqualizerEntity(long1, string, long2, string2, string3, string4, long3, b, image_id, string5);
            }
            return entity;
        }
        finally {
            queryWithFactory.close();
            acquire.release();
        }
    }

    @Override
    public Entity findClosestByFilterAndGenre(final long n, final String s) {
        // Same nearest-genre ranking as findClosestByGenre, limited to rows whose
        // filter_selected_origin equals s. A null s binds NULL, matches no row and yields null.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        // The long argument goes to position 2, after the origin string, because of its place in
        // the SQL text.
        acquire.bindLong(2, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor queryWithFactory = this.database.query(acquire, null);
        try {
            final int column = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "action_alarm_notification_dismiss");
            final int column2 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "filter_selected_origin");
            final int column3 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "genre_id");
            final int column4 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_program_reminder");
            final int column5 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "artwork");
            final int column6 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "ignore");
            final int column7 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_event_reminder");
            final int column8 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "hardware_model");
            final int column9 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "image_id");
            final int column10 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "share");
            EqualizerEntity entity = null;
            if (queryWithFactory.moveToFirst()) {
                final long long1 = queryWithFactory.getLong(column);
                final String string = queryWithFactory.isNull(column2) ? null : queryWithFactory.getString(column2);
                final long long2 = queryWithFactory.getLong(column3);
                final String string2 = queryWithFactory.isNull(column4) ? null : queryWithFactory.getString(column4);
                final String string3 = queryWithFactory.isNull(column5) ? null : queryWithFactory.getString(column5);
                final String string4 = queryWithFactory.isNull(column6) ? null : queryWithFactory.getString(column6);
                final long long3 = queryWithFactory.getLong(column7);
                final boolean b = queryWithFactory.getInt(column8) != 0;
                final int int1 = queryWithFactory.getInt(column9);
                final TierBase image_id = this.converter.z(int1);
                final String string5 = queryWithFactory.isNull(column10) ? null : queryWithFactory.getString(column10);
                entity = new EqualizerEntity(long1, string, long2, string2, string3, string4, long3, b, image_id, string5);
            }
            return entity;
        }
        finally {
            queryWithFactory.close();
            acquire.release();
        }
    }

    @Override
    public List listByHardwareModel(final int i) {
        // The int parameter is the row limit, not a hardware_model value.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // hardware_model is always matched against 0, the value that markHardwareModelByIds
        // overwrites with 1. The result is therefore the unmarked rows, newest add_event_reminder
        // first.
        acquire.bindLong(1, 0);
        // In SQLite a negative LIMIT means no upper bound, so a negative i returns every unmarked
        // row, while 0 returns none.
        acquire.bindLong(2, i);
        this.database.assertNotSuspendingTransaction();
        final Cursor queryWithFactory = this.database.query(acquire, null);
        try {
            final int column = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "action_alarm_notification_dismiss");
            final int column2 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "filter_selected_origin");
            final int column3 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "genre_id");
            final int column4 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_program_reminder");
            final int column5 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "artwork");
            final int column6 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "ignore");
            final int column7 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_event_reminder");
            final int column8 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "hardware_model");
            final int column9 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "image_id");
            final int column10 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "share");
            final ArrayList list = new ArrayList(queryWithFactory.getCount());
            while (queryWithFactory.moveToNext()) {
                final long long1 = queryWithFactory.getLong(column);
                final String string = queryWithFactory.isNull(column2) ? null : queryWithFactory.getString(column2);
                final long long2 = queryWithFactory.getLong(column3);
                final String string2 = queryWithFactory.isNull(column4) ? null : queryWithFactory.getString(column4);
                final String string3 = queryWithFactory.isNull(column5) ? null : queryWithFactory.getString(column5);
                final String string4 = queryWithFactory.isNull(column6) ? null : queryWithFactory.getString(column6);
                final long long3 = queryWithFactory.getLong(column7);
                final boolean b = queryWithFactory.getInt(column8) != 0;
                final int int1 = queryWithFactory.getInt(column9);
                final TierBase image_id3 = this.converter.z(int1);
                final String string5 = queryWithFactory.isNull(column10) ? null : queryWithFactory.getString(column10);
                list.add(new EqualizerEntity(long1, string, long2, string2, string3, string4, long3, b, image_id3, string5));
            }
            return list;
        }
        finally {
            queryWithFactory.close();
            acquire.release();
        }
    }

    @Override
    public List listLatest(final int i) {
        // Covers the whole table with no filter. For i = 5 it returns the five rows with the
        // highest add_event_reminder, or fewer if the table is smaller.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer ORDER BY add_event_reminder DESC LIMIT ?", 1);
        acquire.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        final Cursor queryWithFactory = this.database.query(acquire, null);
        try {
            final int column = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "action_alarm_notification_dismiss");
            final int column2 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "filter_selected_origin");
            final int column3 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "genre_id");
            final int column4 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_program_reminder");
            final int column5 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "artwork");
            final int column6 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "ignore");
            final int column7 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "add_event_reminder");
            final int column8 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "hardware_model");
            final int column9 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "image_id");
            final int column10 = CursorUtil.getColumnIndexOrThrow(queryWithFactory, "share");
            // An empty result gives an empty list, never null.
            final ArrayList list = new ArrayList(queryWithFactory.getCount());
            while (queryWithFactory.moveToNext()) {
                final long long1 = queryWithFactory.getLong(column);
                final String string = queryWithFactory.isNull(column2) ? null : queryWithFactory.getString(column2);
                final long long2 = queryWithFactory.getLong(column3);
                final String string2 = queryWithFactory.isNull(column4) ? null : queryWithFactory.getString(column4);
                final String string3 = queryWithFactory.isNull(column5) ? null : queryWithFactory.getString(column5);
                final String string4 = queryWithFactory.isNull(column6) ? null : queryWithFactory.getString(column6);
                final long long3 = queryWithFactory.getLong(column7);
                final boolean b = queryWithFactory.getInt(column8) != 0;
                final int int1 = queryWithFactory.getInt(column9);
                final TierBase image_id = this.converter.z(int1);
                final String string5 = queryWithFactory.isNull(column10) ? null : queryWithFactory.getString(column10);
                list.add(new EqualizerEntity(long1, string, long2, string2, string3, string4, long3, b, image_id, string5));
            }
            return list;
        }
        finally {
            queryWithFactory.close();
            acquire.release();
        }
    }

    @Override
    public int markHardwareModelByIds(ArrayList list) {
        this.database.assertNotSuspendingTransaction();
        // Placeholder 1 is the SET value, so the id placeholders start at 2. For ids [5, 9] the
        // SQL ends IN (?,?), and the bindings are 1 to 1, 2 to 5 and 3 to 9.
        final StringBuilder builder = StringUtil.newStringBuilder().append("UPDATE equalizer SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        final SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // The flag is always set to 1, so marked rows drop out of listByHardwareModel, which
        // selects flag 0.
        statement.bindLong(1, 1);
        int i = 2;
        // The index starts at 2 so the ids follow the SET value; a null id is bound as NULL and
        // matches nothing.
        for (final Long value : (ArrayList<Long>) list) {
            if (value == null) {
                statement.bindNull(i);
            }
            else {
                statement.bindLong(i, value);
            }
            ++i;
        }
        this.database.beginTransaction();
        try {
            // The result is the number of rows changed; ids that are not in the table add nothing
            // to it.
            final int result = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
        }
    }
}
