/*
 * Reads and writes rows of the navigation table in the tunes database. Writes run between
 * beginTransaction and endTransaction, and setTransactionSuccessful is called only after the work
 * returns, so an exception skips it and the transaction is rolled back. Inserts go through two
 * NavigationInsertAdapter instances, one built with mode 0 (insert or ignore) and one with mode 1
 * (insert or replace); updates go through an EntityUpdateAdapter. The three SELECT queries map the
 * same six columns into NavigationEntity, and finally blocks close cursors and hand pooled queries
 * and statements back.
 */
package app.navigation.db;

import app.database.update.EntityUpdateAdapter;

import entities.Entity;

import app.dao.CacheAdapter;

import app.radio.db.DeleteQuery;

import dao.BaseDao;

import android.database.Cursor;
import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomSQLiteQuery;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import lists.IdList;

import records.UpdatableRecord;

import java.util.ArrayList;
import java.util.List;

public final class NavigationDao extends BaseDao {
    /**
     * Built with mode 1, so its statement is INSERT OR REPLACE. A row whose dismiss id already
     * exists is replaced instead of kept. Only upsertNavigation uses it.
     */
    public final NavigationInsertAdapter __updateAdapterOfNavigationEntity;
    public final TunesDatabase_Impl __db;
    public final com.facebook.e_2 __converter = new com.facebook.e_2(9);
    /**
     * Built with mode 0, so its statement is INSERT OR IGNORE and a conflicting row is skipped.
     * insertNavigation and insertAllReturningIds share it.
     */
    public final NavigationInsertAdapter insertAdapter;
    public final EntityUpdateAdapter updateAdapter;
    /**
     * Prepared delete with one bound id, taken with acquire and given back with release on each
     * deleteById call.
     */
    public final DeleteQuery deleteByIdStatement;

    public NavigationDao(TunesDatabase_Impl database) {
        this.__db = database;
        this.insertAdapter = new NavigationInsertAdapter(this, database, 0);
        this.__updateAdapterOfNavigationEntity = new NavigationInsertAdapter(this, database, 1);
        new CacheAdapter(database, 13);
        this.updateAdapter = new EntityUpdateAdapter(this, database, 6);
        new DeleteQuery(database, 12);
        new DeleteQuery(database, 13);
        this.deleteByIdStatement = new DeleteQuery(database, 14);
        new DeleteQuery(database, 15);
        new DeleteQuery(database, 16);
    }

    @Override
    public final long insertNavigation(Entity entity) {
        NavigationEntity navigationEntity = (NavigationEntity) entity;
        // Refuses to run on the main thread before any transaction is opened.
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // Under INSERT OR IGNORE a duplicate key leaves the existing row untouched; the id
            // returned is whatever the adapter reports.
            long rowId = this.insertAdapter.insertAndReturnId(navigationEntity);
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final List insertAllReturningIds(List list) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // All rows go in within one transaction, so a failure partway through rolls back the
            // rows already written.
            IdList inserted = this.insertAdapter.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return inserted;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final long upsertNavigation(Entity entity) {
        NavigationEntity navigationEntity = (NavigationEntity) entity;
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // With INSERT OR REPLACE, SQLite deletes a row holding the same key and then writes
            // the new one in its place.
            long rowId = this.__updateAdapterOfNavigationEntity.insertAndReturnId(navigationEntity);
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int updateNavigation(UpdatableRecord record) {
        // A record that is not a NavigationEntity throws ClassCastException here, before any
        // transaction starts.
        NavigationEntity navigationEntity = (NavigationEntity) (Object) record;
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            int count = this.updateAdapter.handle(navigationEntity);
            this.__db.setTransactionSuccessful();
            return count;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Opens and commits an empty transaction; nothing is removed.
    @Override
    public final int clearOlder(long time) {
        this.__db.beginTransaction();
        try {
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return 0;
    }

    @Override
    public final int clearAll(ArrayList ids) {
        return 0;
    }

    @Override
    public final List getNavigationList(int limit) {
        // The read is wrapped in a transaction that commits once the list is built;
        // getNavigationsWithLimit does its own main-thread check.
        this.__db.beginTransaction();
        try {
            List navigationList = getNavigationsWithLimit(limit);
            this.__db.setTransactionSuccessful();
            return navigationList;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Reads at most limit rows; key is not used.
    @Override
    public final List getFirstNavigations(int limit, String key) {
        this.__db.beginTransaction();
        try {
            List firstNavigations = getNavigationsWithLimit(limit);
            this.__db.setTransactionSuccessful();
            return firstNavigations;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final Entity getNavigation(int limit, String key) {
        this.__db.beginTransaction();
        try {
            // The lookup is done by BaseDao.getNavigation; a null result passes through the cast
            // unchanged.
            NavigationEntity navigation = (NavigationEntity) super.getNavigation(limit, key);
            this.__db.setTransactionSuccessful();
            return navigation;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final Entity getNearestNavigation(long time, String key) {
        this.__db.beginTransaction();
        try {
            // key plays no part; only time picks the row.
            NavigationEntity nearestNavigation = findNearestByEventReminder(time);
            this.__db.setTransactionSuccessful();
            return nearestNavigation;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final List getNavigationsWithLimit(int limit) {
        String idColumn = "action_alarm_notification_dismiss";
        // limit is bound to the LIMIT parameter. SQLite treats a negative limit as no limit, so -1
        // returns every row and 0 returns an empty list. With no ORDER BY, the row order is
        // whatever SQLite yields.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM navigation LIMIT ?", 1);
        acquire.bindLong(1, limit);
        this.__db.assertNotMainThread();
        Cursor query = this.__db.query(acquire, null);
        try {
            // Column positions are looked up once by name so the loop only does indexed reads; a
            // missing column throws before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, idColumn);
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "changed");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "burst");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            // Sized to the cursor's row count up front, so the list does not grow while it fills.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(columnIndexOrThrow);
                int changed = query.getInt(columnIndexOrThrow2);
                // address and add_program_reminder may be NULL and are read as null instead of
                // calling getString on them.
                String address = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                arrayList.add(new NavigationEntity(id, changed, com.facebook.e_2.x(address), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws; acquire
            // must not be used after release.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final NavigationEntity findNearestByEventReminder(long eventTime) {
        // Picks the row whose add_event_reminder is closest to eventTime in either direction. With
        // reminders 100, 250 and 400 and eventTime 300, the distances are 200, 50 and 100, so the
        // 250 row wins. Rows at equal distance come back in no fixed order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM navigation ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, eventTime);
        this.__db.assertNotMainThread();
        NavigationEntity navigationEntity = null;
        Cursor query = this.__db.query(acquire, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "changed");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "burst");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            // An empty table gives null rather than an exception.
            if (query.moveToFirst()) {
                long id = query.getLong(columnIndexOrThrow);
                int changed = query.getInt(columnIndexOrThrow2);
                String address = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                navigationEntity = new NavigationEntity(id, changed, com.facebook.e_2.x(address), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
            }
            return navigationEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Entity findByDismissId(long dismissId) {
        // IN with one placeholder matches only rows equal to dismissId. Only the first match is
        // mapped, and null comes back when none exists.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM navigation WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, dismissId);
        this.__db.assertNotMainThread();
        NavigationEntity navigationEntity = null;
        Cursor query = this.__db.query(acquire, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "changed");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "burst");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            if (query.moveToFirst()) {
                long id = query.getLong(columnIndexOrThrow);
                int changed = query.getInt(columnIndexOrThrow2);
                String address = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                navigationEntity = new NavigationEntity(id, changed, com.facebook.e_2.x(address), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
            }
            return navigationEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int deleteById(long id) {
        this.__db.assertNotMainThread();
        // The statement is taken before the transaction opens and given back in finally, only
        // after endTransaction.
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete gives the number of rows removed, 0 when no row has that id.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public final int deleteByIds(ArrayList ids) {
        // Only checks that no suspending transaction is active; the main-thread check used by the
        // other writes is not made here.
        this.__db.assertNotSuspendingTransaction();
        // The IN list gets one placeholder per id, so three ids produce IN (?,?,?). An empty list
        // produces IN (), which SQLite accepts and which deletes nothing.
        StringBuilder newStringBuilder = StringUtil.newStringBuilder().append("DELETE FROM navigation WHERE action_alarm_notification_dismiss IN (");
        int size = ids.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        // Compiled fresh on each call, because the number of placeholders depends on the list
        // size.
        SupportSQLiteStatement statement = this.__db.compileStatement(newStringBuilder.toString());
        int index = 1;
        // Parameters are numbered from 1 in list order; an element that is not a Long throws
        // ClassCastException.
        for (Object element : ids) {
            Long next = (Long) element;
            if (next == null) {
                // A null id is bound as NULL. NULL never matches under IN, so that element removes
                // no row.
                statement.bindNull(index);
            } else {
                statement.bindLong(index, next);
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            // Returns how many rows were removed across all the ids together.
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }
}
