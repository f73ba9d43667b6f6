/*
 * Reads and writes rows of the countries table as MediaItem objects through one Room database.
 * Each write asserts it is off the main thread, opens a transaction, hands the work to an insert,
 * save or update adapter or to a shared delete statement, marks success, and ends the transaction
 * in a finally block. Each read acquires a pooled RoomSQLiteQuery, binds one long, maps the
 * cursor's fifteen columns by name into MediaItem constructor arguments, and then closes the
 * cursor and releases the query in finally. Several overrides run another read (getLimited,
 * findClosest or BaseDao's find) inside a transaction of their own.
 */
package app.dao;

import app.persistence.BaseDao;
import app.model.Entity;
import records.MediaItem;
import app.util.IdList;
import app.base.Item;

import android.database.Cursor;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomSQLiteQuery;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.facebook.k_2;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CountryDao extends BaseDao {

    /**
     * Every query, statement and transaction in this DAO goes through this one database instance.
     */
    public final TunesDatabase_Impl database;

    /**
     * Adapter variant 0, used by insert and insertAll.
     */
    public final EntityInsertAdapter insertAdapter;

    /**
     * Adapter variant 1, used only by save, while insert and insertAll go through variant 0.
     */
    public final EntityInsertAdapter saveAdapter;

    /**
     * Variant 1 of the cache adapter, used only by update.
     */
    public final CacheAdapter updateAdapter;

    /**
     * Index 2 of SharedQueryStatement, whose SQL is "DELETE FROM countries WHERE
     * add_event_reminder < ?", used by deleteOlderThan.
     */
    public final SharedQueryStatement deleteOlderStatement;

    public final k_2 converter = new k_2(8);

    /**
     * Builds every adapter and statement against the same database, and the integer argument
     * selects which SQL or behaviour each instance gets.
     */
    public CountryDao(TunesDatabase_Impl tunesDatabase) {
        this.database = tunesDatabase;
        this.insertAdapter = new EntityInsertAdapter(tunesDatabase, 0);
        this.saveAdapter = new EntityInsertAdapter(tunesDatabase, 1);
        new CacheAdapter(tunesDatabase, 0);
        this.updateAdapter = new CacheAdapter(tunesDatabase, 1);
        new SharedQueryStatement(tunesDatabase, 0);
        new SharedQueryStatement(tunesDatabase, 1);
        this.deleteOlderStatement = new SharedQueryStatement(tunesDatabase, 2);
        new SharedQueryStatement(tunesDatabase, 3);
        new SharedQueryStatement(tunesDatabase, 4);
    }

    /**
     * Deletes the rows whose add_event_reminder is strictly below threshold and returns how many
     * were removed. For example, threshold 1000 removes a row at 999 and keeps one at 1000.
     */
    @Override // app.persistence.BaseDao
    public final int deleteOlderThan(long threshold) {
        TunesDatabase_Impl db = this.database;
        // Room rejects this call on the main thread unless the database was built to allow it.
        db.assertNotMainThread();
        SharedSQLiteStatement sharedStatement = this.deleteOlderStatement;
        // acquire hands out the pooled compiled statement, and binding starts at index 1. The
        // statement must go back through release in finally so later calls can reuse it.
        SupportSQLiteStatement statement = sharedStatement.acquire();
        statement.bindLong(1, threshold);
        db.beginTransaction();
        try {
            int deletedRows = statement.executeUpdateDelete();
            // Success is marked only after the delete returns. If executeUpdateDelete throws,
            // endTransaction rolls the delete back.
            db.setTransactionSuccessful();
            return deletedRows;
        } finally {
            db.endTransaction();
            // Runs after the transaction ends, on success and on failure alike.
            sharedStatement.release(statement);
        }
    }

    /**
     * Runs getLimited inside an explicit transaction and returns its list unchanged.
     */
    @Override // app.persistence.BaseDao
    public final List findAll(int limit, String str) {
        this.database.beginTransaction();
        try {
            // Loads at most the requested number of rows.
            List items = getLimited(limit);
            this.database.setTransactionSuccessful();
            return items;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the superclass lookup inside a transaction and casts the result to MediaItem. A null
     * result passes the cast. A non-MediaItem result throws ClassCastException, and then the
     * transaction is rolled back.
     */
    @Override // app.persistence.BaseDao
    public final Entity find(int limit, String str) {
        this.database.beginTransaction();
        try {
            MediaItem mediaItem = (MediaItem) super.find(limit, str);
            this.database.setTransactionSuccessful();
            return mediaItem;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction. If the adapter throws partway through, no row of
     * the batch is committed. Returns the adapter's list of ids.
     */
    @Override // app.persistence.BaseDao
    public final List insertAll(List list) {
        TunesDatabase_Impl db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            IdList ids = this.insertAdapter.insertAndReturnIdsList(list);
            db.setTransactionSuccessful();
            return ids;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Casts the entity to MediaItem, so other Entity types fail with ClassCastException before
     * anything is written. Returns the row id from variant 0 of the insert adapter.
     */
    @Override // app.persistence.BaseDao
    public final long insert(Entity entity) {
        TunesDatabase_Impl db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            long rowId = this.insertAdapter.insertAndReturnId((MediaItem) entity);
            db.setTransactionSuccessful();
            return rowId;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns at most limit rows of countries. Without ORDER BY, which rows come back follows
     * SQLite's scan order. A limit of 0 yields an empty list, and SQLite treats a negative limit
     * as no upper bound.
     */
    @Override // app.persistence.BaseDao
    public final List getLimited(int limit) {
        // The second argument is the number of bind slots. The pooled query is handed back by
        // release in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries LIMIT ?", 1);
        query.bindLong(1, limit);
        TunesDatabase_Impl db = this.database;
        db.assertNotMainThread();
        Cursor cursor = db.query(query, null);
        try {
            // Column indices are looked up by name once, before the loop. If the schema lacks any
            // of these names, getColumnIndexOrThrow throws, so renaming a column breaks this
            // mapping.
            int actionAlarmNotificationDismissColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int customRadiosColumn = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int artistDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int extraCalendarIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int errorDescriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int alarmStartColumn = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int artistArtworkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int teamNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int artistNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int countryPreferencesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int countryStationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int countryTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int addEventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int addProgramReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int rateYesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            // Sizes the list to the cursor's row count so it does not need to grow while rows are
            // added.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long actionAlarmNotificationDismiss = cursor.getLong(actionAlarmNotificationDismissColumn);
                // Text columns go through isNull so that SQL NULL becomes a Java null. The long
                // and int columns are read directly, and Android's SQLite cursor reads a NULL
                // there as 0.
                String customRadios = cursor.isNull(customRadiosColumn) ? null : cursor.getString(customRadiosColumn);
                String artistDisplayName = cursor.isNull(artistDisplayNameColumn) ? null : cursor.getString(artistDisplayNameColumn);
                String extraCalendarId = cursor.isNull(extraCalendarIdColumn) ? null : cursor.getString(extraCalendarIdColumn);
                String errorDescription = cursor.isNull(errorDescriptionColumn) ? null : cursor.getString(errorDescriptionColumn);
                String alarmStart = cursor.isNull(alarmStartColumn) ? null : cursor.getString(alarmStartColumn);
                String artistArtwork = cursor.isNull(artistArtworkColumn) ? null : cursor.getString(artistArtworkColumn);
                String teamName = cursor.isNull(teamNameColumn) ? null : cursor.getString(teamNameColumn);
                // artist_name is read as an int and passed to MediaItem as an int.
                int artistName = cursor.getInt(artistNameColumn);
                String countryPreferences = cursor.isNull(countryPreferencesColumn) ? null : cursor.getString(countryPreferencesColumn);
                // country_station and country_type are stored as integers and become booleans,
                // with any nonzero value true: 2 gives true and 0 gives false. The argument order
                // must match MediaItem's fifteen-parameter constructor exactly.
                arrayList.add(new MediaItem(actionAlarmNotificationDismiss, customRadios, artistDisplayName, extraCalendarId, errorDescription, alarmStart, artistArtwork, teamName, artistName, countryPreferences, cursor.getInt(countryStationColumn) != 0, cursor.getInt(countryTypeColumn) != 0, cursor.getLong(addEventReminderColumn), cursor.isNull(addProgramReminderColumn) ? null : cursor.getString(addProgramReminderColumn), cursor.isNull(rateYesColumn) ? null : cursor.getString(rateYesColumn)));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is returned to the pool. Both happen even if
            // mapping a row throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up a row by action_alarm_notification_dismiss. An IN list holding a single bound value
     * matches like equality. Returns null when nothing matches, and if several rows match, only
     * the first is mapped.
     */
    @Override // app.persistence.BaseDao
    public final Entity getById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, id);
        TunesDatabase_Impl db = this.database;
        db.assertNotMainThread();
        Cursor cursor = db.query(query, null);
        try {
            int actionAlarmNotificationDismissColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int customRadiosColumn = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int artistDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int extraCalendarIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int errorDescriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int alarmStartColumn = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int artistArtworkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int teamNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int artistNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int countryPreferencesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int countryStationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int countryTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int addEventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int addProgramReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int rateYesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            // Stays null when the cursor has no rows.
            MediaItem mediaItem = null;
            if (cursor.moveToFirst()) {
                long actionAlarmNotificationDismiss = cursor.getLong(actionAlarmNotificationDismissColumn);
                String customRadios = cursor.isNull(customRadiosColumn) ? null : cursor.getString(customRadiosColumn);
                String artistDisplayName = cursor.isNull(artistDisplayNameColumn) ? null : cursor.getString(artistDisplayNameColumn);
                String extraCalendarId = cursor.isNull(extraCalendarIdColumn) ? null : cursor.getString(extraCalendarIdColumn);
                String errorDescription = cursor.isNull(errorDescriptionColumn) ? null : cursor.getString(errorDescriptionColumn);
                String alarmStart = cursor.isNull(alarmStartColumn) ? null : cursor.getString(alarmStartColumn);
                String artistArtwork = cursor.isNull(artistArtworkColumn) ? null : cursor.getString(artistArtworkColumn);
                String teamName = cursor.isNull(teamNameColumn) ? null : cursor.getString(teamNameColumn);
                int artistName = cursor.getInt(artistNameColumn);
                String countryPreferences = cursor.isNull(countryPreferencesColumn) ? null : cursor.getString(countryPreferencesColumn);
                boolean countryStation = cursor.getInt(countryStationColumn) != 0;
                boolean countryType = cursor.getInt(countryTypeColumn) != 0;
                long addEventReminder = cursor.getLong(addEventReminderColumn);
                String addProgramReminder = cursor.isNull(addProgramReminderColumn) ? null : cursor.getString(addProgramReminderColumn);
                String rateYes = cursor.isNull(rateYesColumn) ? null : cursor.getString(rateYesColumn);
                // Builds the object with the same column-to-argument mapping as getLimited.
                mediaItem = new MediaItem(actionAlarmNotificationDismiss, customRadios, artistDisplayName, extraCalendarId, errorDescription, alarmStart, artistArtwork, teamName, artistName, countryPreferences, countryStation, countryType, addEventReminder, addProgramReminder, rateYes);
            }
            return mediaItem;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.persistence.BaseDao
    public final int deleteById(long id) {
        return 0;
    }

    /**
     * Gives the same result as getLimited, but the read runs inside an explicit transaction.
     */
    @Override // app.persistence.BaseDao
    public final List getLimitedInTransaction(int limit) {
        this.database.beginTransaction();
        try {
            List items = getLimited(limit);
            this.database.setTransactionSuccessful();
            return items;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs findClosest inside a transaction and returns its row, or null on an empty table.
     */
    @Override // app.persistence.BaseDao
    public final Entity findNearest(long target, String str) {
        this.database.beginTransaction();
        try {
            MediaItem closest = findClosest(target);
            this.database.setTransactionSuccessful();
            return closest;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Works the same way as insert but writes through variant 1 of the insert adapter. Returns
     * that adapter's row id.
     */
    @Override // app.persistence.BaseDao
    public final long save(Entity entity) {
        TunesDatabase_Impl db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            long rowId = this.saveAdapter.insertAndReturnId((MediaItem) entity);
            db.setTransactionSuccessful();
            return rowId;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row whose action_alarm_notification_dismiss appears in the list and returns
     * the count deleted. For a list of three ids the SQL becomes "... IN (?,?,?)" with the ids
     * bound to slots 1 to 3.
     */
    @Override // app.persistence.BaseDao
    public final int deleteByIds(ArrayList arrayList) {
        TunesDatabase_Impl db = this.database;
        db.assertNotSuspendingTransaction();
        // The statement is built fresh on each call because the number of placeholders depends on
        // the list size, so a shared pooled statement cannot serve it.
        StringBuilder builder = StringUtil.newStringBuilder().append("DELETE FROM countries WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(builder, arrayList.size());
        builder.append(")");
        SupportSQLiteStatement statement = db.compileStatement(builder.toString());
        Iterator it = arrayList.iterator();
        int index = 1;
        while (it.hasNext()) {
            // Each element is cast to Long, so any other element type throws ClassCastException
            // before the delete runs.
            Long id = (Long) it.next();
            if (id == null) {
                // A null element is bound as SQL NULL. NULL equals no value in an IN test, so it
                // deletes nothing.
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            // Moves to the next 1-based bind slot so each element gets the placeholder that
            // matches its position.
            index++;
        }
        // Compiling and binding happen outside the transaction, and only the execution runs inside
        // it.
        db.beginTransaction();
        try {
            int deletedRows = statement.executeUpdateDelete();
            db.setTransactionSuccessful();
            return deletedRows;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns whatever the update adapter's handle gives back for the item. The cast through
     * Object lets an Item reference be cast to MediaItem. If the runtime object is not a
     * MediaItem, the cast throws ClassCastException.
     */
    @Override // app.persistence.BaseDao
    public final int update(Item item) {
        TunesDatabase_Impl db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            int updatedRows = this.updateAdapter.handle((MediaItem) (Object) item);
            db.setTransactionSuccessful();
            return updatedRows;
        } finally {
            db.endTransaction();
        }
    }

    @Override // app.persistence.BaseDao
    public final int removeAll(ArrayList arrayList) {
        return 0;
    }

    /**
     * Returns the single row whose add_event_reminder is nearest to target by absolute difference.
     * For target 100 with rows at 90 and 130, the differences are 10 and 30, so 90 is chosen. When
     * two rows tie, the SQL does not fix which one comes back. An empty table gives null.
     */
    @Override // app.persistence.BaseDao
    public final MediaItem findClosest(long target) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        query.bindLong(1, target);
        TunesDatabase_Impl db = this.database;
        db.assertNotMainThread();
        Cursor cursor = db.query(query, null);
        try {
            int actionAlarmNotificationDismissColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int customRadiosColumn = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int artistDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int extraCalendarIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int errorDescriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int alarmStartColumn = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int artistArtworkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int teamNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int artistNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int countryPreferencesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int countryStationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int countryTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int addEventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int addProgramReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int rateYesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            MediaItem mediaItem = null;
            // At most one row is read, because the query ends with LIMIT 1.
            if (cursor.moveToFirst()) {
                long actionAlarmNotificationDismiss = cursor.getLong(actionAlarmNotificationDismissColumn);
                String customRadios = cursor.isNull(customRadiosColumn) ? null : cursor.getString(customRadiosColumn);
                String artistDisplayName = cursor.isNull(artistDisplayNameColumn) ? null : cursor.getString(artistDisplayNameColumn);
                String extraCalendarId = cursor.isNull(extraCalendarIdColumn) ? null : cursor.getString(extraCalendarIdColumn);
                String errorDescription = cursor.isNull(errorDescriptionColumn) ? null : cursor.getString(errorDescriptionColumn);
                String alarmStart = cursor.isNull(alarmStartColumn) ? null : cursor.getString(alarmStartColumn);
                String artistArtwork = cursor.isNull(artistArtworkColumn) ? null : cursor.getString(artistArtworkColumn);
                String teamName = cursor.isNull(teamNameColumn) ? null : cursor.getString(teamNameColumn);
                int artistName = cursor.getInt(artistNameColumn);
                String countryPreferences = cursor.isNull(countryPreferencesColumn) ? null : cursor.getString(countryPreferencesColumn);
                boolean countryStation = cursor.getInt(countryStationColumn) != 0;
                boolean countryType = cursor.getInt(countryTypeColumn) != 0;
                long addEventReminder = cursor.getLong(addEventReminderColumn);
                String addProgramReminder = cursor.isNull(addProgramReminderColumn) ? null : cursor.getString(addProgramReminderColumn);
                String rateYes = cursor.isNull(rateYesColumn) ? null : cursor.getString(rateYesColumn);
                mediaItem = new MediaItem(actionAlarmNotificationDismiss, customRadios, artistDisplayName, extraCalendarId, errorDescription, alarmStart, artistArtwork, teamName, artistName, countryPreferences, countryStation, countryType, addEventReminder, addProgramReminder, rateYes);
            }
            return mediaItem;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
