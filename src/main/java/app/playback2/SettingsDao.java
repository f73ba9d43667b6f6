/*
 * Reads and writes AppConfig rows in the settings table through a Room database object, running
 * each write inside a begin, mark-successful, end transaction so that an exception rolls the work
 * back. Inserts, replaces and updates are handed to adapter objects built once in the constructor.
 * Deletes use either one shared prepared statement or a statement compiled per call with one
 * placeholder per id. The three cursor readers share one mapping: column indexes are found by
 * name, three top-level columns are read directly, and each of ten column groups becomes a nested
 * config object, or null when all its columns are NULL.
 */
package app.playback2;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import app.dao.CacheAdapter;
import app.adapter.EntityInsertAdapter;
import app.base.CityConfig;
import app.base.Item;
import app.config.DownloadConfig;
import app.dao.BaseDao;
import androidx.room.RoomSQLiteQuery;
import app.entity.AppConfig;
import app.entity.ConfigFlag;
import app.entity.Entity;
import app.favorites.FavoritesConfig;
import app.config.ConfigKey;
import app.message.MessageConfig;
import app.playback.PlaybackConfig;
import app.request.RequestConfig;
import app.search.SearchConfig;
import com.garlano.mytunerlib.TunesDatabase_Impl;
import androidx.room.util.DBUtil;
import sorting.CalendarConfig;

import android.database.Cursor;
import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DAO over BaseDao whose overrides either delegate to the adapters and statements held in the
 * fields or run SQL against the settings table directly; the insert, update and delete methods
 * that touch the table each open their transaction on __db.
 */
public final class SettingsDao extends BaseDao {

    /**
     * Database that every method here works against; it supplies the transaction calls, statement
     * compilation and the queries run through DBUtil, so a wrapper such as
     * getSettingsLimitInTransaction and the reader it calls share the same connection.
     */
    public final TunesDatabase_Impl __db;
    /**
     * Adapter shared by insertSettings and insertAllSettings, so single and bulk inserts go
     * through the same instance and behave alike.
     */
    public final EntityInsertAdapter __insertAdapter;
    /**
     * Adapter used only by insertSettingsOrReplace, held apart from __insertAdapter so that method
     * never goes through the plain insert path.
     */
    public final EntityInsertAdapter __replaceAdapter;
    /**
     * Adapter behind updateSettings; the int its handle call returns is passed back to the caller
     * unchanged.
     */
    public final CacheAdapter __updateAdapter;
    /**
     * Shared prepared statement used only by deleteSettingsByAlarmNotificationDismiss; it is
     * acquired and released on each call, so one compiled statement can serve repeated deletes.
     */
    public final DeleteStatement __preparedStmtOfDeleteSettings;

    /**
     * Stores the database and builds the adapters and prepared statements once, so the methods
     * below reuse them rather than creating them per call; every one of them is built from the
     * same db.
     */
    public SettingsDao(TunesDatabase_Impl db) {
        this.__db = db;
        // The insert adapter and the replace adapter come from the same class and the same db,
        // told apart only by the code each is given, 14 here and 15 below.
        __insertAdapter = new EntityInsertAdapter(db, 14);
        __replaceAdapter = new EntityInsertAdapter(db, 15);
        new CacheAdapter(db, 17);
        __updateAdapter = new CacheAdapter(db, 18);
        new DeleteStatement(db, 0);
        new DeleteStatement(db, 1);
        // The statement built with 2 is the one deleteSettingsByAlarmNotificationDismiss acquires
        // and binds a single long into.
        __preparedStmtOfDeleteSettings = new DeleteStatement(db, 2);
        new DeleteStatement(db, 3);
        new DeleteStatement(db, 4);
    }

    /**
     * Inserts one AppConfig through __insertAdapter inside its own transaction and returns the
     * long the adapter produces; if the adapter throws, the transaction ends without being marked
     * successful and the insert is rolled back.
     */
    @Override
    public long insertSettings(Entity settings) {
        // The cast runs before the transaction opens, so an Entity that is not an AppConfig fails
        // with ClassCastException and leaves the database untouched.
        AppConfig appConfig = (AppConfig) settings;
        // Room's guard against being called from inside a coroutine-suspending transaction; it
        // runs before beginTransaction so a misuse is reported without opening a transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long result = this.__insertAdapter.insertAndReturnId(appConfig);
            // Reached only after the insert returns; an exception skips this line, so
            // endTransaction in the finally rolls back instead of committing.
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            // In finally so the transaction is closed on both the success and the failure path;
            // skipping it would leave the transaction open on this thread.
            this.__db.endTransaction();
        }
    }

    /**
     * Bulk form of insertSettings: the whole list goes to the same adapter in one transaction, so
     * either every row is written or, if any insert throws, none is. The list of results from
     * insertAndReturnIdsList is returned unchanged.
     */
    @Override
    public List insertAllSettings(List settingsList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Unlike insertSettings, no element is cast to AppConfig before the transaction opens,
            // so any element type problem is left to the adapter and happens inside the
            // transaction.
            List result = this.__insertAdapter.insertAndReturnIdsList(settingsList);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Updates one row through __updateAdapter.handle in a transaction and returns its int result;
     * a thrown exception ends the transaction unmarked, undoing the update.
     */
    @Override
    public int updateSettings(Item settings) {
        // Casting through Object lets the Item parameter be cast to AppConfig even when the
        // compiler cannot relate the two types; a non-AppConfig argument still throws
        // ClassCastException at runtime, before any transaction starts.
        AppConfig appConfig = (AppConfig) (Object) settings;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The update result is captured before setTransactionSuccessful so it can be returned
            // after the finally closes the transaction.
            int result = this.__updateAdapter.handle(appConfig);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes through the shared prepared statement, binding alarmTime as its parameter, and
     * returns the number of rows executeUpdateDelete reports; zero means nothing matched.
     */
    @Override
    public int deleteSettingsByAlarmNotificationDismiss(long alarmTime) {
        this.__db.assertNotSuspendingTransaction();
        SharedSQLiteStatement deleteStatement = this.__preparedStmtOfDeleteSettings;
        // acquire hands out the shared compiled statement; every acquire must be paired with the
        // release in finally, otherwise later calls cannot reuse it.
        SupportSQLiteStatement stmt = deleteStatement.acquire();
        // Binding happens before the transaction opens; SQLite parameter positions are 1-based, so
        // index 1 is the statement's first placeholder.
        stmt.bindLong(1, alarmTime);
        this.__db.beginTransaction();
        try {
            // Runs inside the transaction so that, if the delete throws, endTransaction rolls back
            // any rows already removed.
            int result = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction and inside finally, so the statement is handed back
            // whether the delete succeeds or throws.
            deleteStatement.release(stmt);
        }
    }

    /**
     * Runs BaseDao's getSettingsEntry inside a transaction on __db and narrows the result to
     * AppConfig; a null result passes through the cast unchanged, while an Entity of another type
     * throws ClassCastException, ending the transaction without marking it successful.
     */
    @Override
    public Entity getSettingsEntry(int index, String id) {
        this.__db.beginTransaction();
        try {
            AppConfig result = (AppConfig) super.getSettingsEntry(index, id);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Wraps getSettingsLimit in a begin, mark-successful, end transaction on __db and returns its
     * list unchanged; an exception from the query ends the transaction unmarked and propagates to
     * the caller.
     */
    @Override
    public List getFirstSettings(int limit, String id) {
        this.__db.beginTransaction();
        try {
            // Reads up to limit rows.
            List result = getSettingsLimit(limit);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the settings row whose action_alarm_notification_dismiss equals alarmDismiss, mapped
     * to AppConfig, or null when no row matches. Only the first cursor row is mapped, so if
     * several rows share the value the rest are ignored.
     */
    @Override
    public Entity getSettingsByAlarmDismiss(long alarmDismiss) {
        // IN with a single bound value matches the same rows as an equality test; the second
        // argument reserves one bind slot, which must equal the number of question marks in the
        // SQL.
        RoomSQLiteQuery compositeQuery = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE action_alarm_notification_dismiss IN (?)", 1);

        // Slot numbers are 1-based, so binding at 1 fills the single slot reserved by acquire.
        compositeQuery.bindLong(1, alarmDismiss);
        // Checked after binding but before DBUtil.query, so a call from a suspending transaction
        // is rejected before the query runs.
        this.__db.assertNotSuspendingTransaction();
        // From here the method owns both the cursor and the pooled query, and the finally closes
        // the first and releases the second.
        Cursor cursor = DBUtil.query(this.__db, compositeQuery, false);
        try {
            // SELECT * returns columns in table order, so every index is resolved by name;
            // getColumnIndexOrThrow fails when a name is absent, which makes a schema change show
            // up as an exception here rather than as wrong values.
            int index_action_alarm_notification_dismiss = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int index_add_event_reminder = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int index_add_program_reminder = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int index_downloaddisable = CursorUtil.getColumnIndexOrThrow(cursor, "downloaddisable");
            int index_downloadlinks = CursorUtil.getColumnIndexOrThrow(cursor, "downloadlinks");
            int index_stationsfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "stationsfavorites_timestamp");
            int index_calendarsfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "calendarsfavorites_timestamp");
            int index_calendarserror = CursorUtil.getColumnIndexOrThrow(cursor, "calendarserror");
            int index_calendarspreference = CursorUtil.getColumnIndexOrThrow(cursor, "calendarspreference");
            int index_calendarsplayer = CursorUtil.getColumnIndexOrThrow(cursor, "calendarsplayer");
            int index_citiesfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfavorites_timestamp");
            int index_citiesbirth = CursorUtil.getColumnIndexOrThrow(cursor, "citiesbirth");
            int index_citiesfailed = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfailed");
            int index_citiesfilter = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfilter");
            int index_citiesbirth_city = CursorUtil.getColumnIndexOrThrow(cursor, "citiesbirth_city");
            int index_citiesnext = CursorUtil.getColumnIndexOrThrow(cursor, "citiesnext");
            int index_citiesoperations = CursorUtil.getColumnIndexOrThrow(cursor, "citiesoperations");
            int index_citiesprev = CursorUtil.getColumnIndexOrThrow(cursor, "citiesprev");
            int index_citiesstartup = CursorUtil.getColumnIndexOrThrow(cursor, "citiesstartup");
            int index_citiessaw_radios_page = CursorUtil.getColumnIndexOrThrow(cursor, "citiessaw_radios_page");
            int index_citiesappId = CursorUtil.getColumnIndexOrThrow(cursor, "citiesappId");
            int index_attributesfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "attributesfavorites_timestamp");
            int index_attributesplayer = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplayer");
            int index_attributesterms = CursorUtil.getColumnIndexOrThrow(cursor, "attributesterms");
            int index_attributesaction = CursorUtil.getColumnIndexOrThrow(cursor, "attributesaction");
            int index_attributescounter = CursorUtil.getColumnIndexOrThrow(cursor, "attributescounter");
            int index_attributesduration = CursorUtil.getColumnIndexOrThrow(cursor, "attributesduration");
            int index_attributesfavorite = CursorUtil.getColumnIndexOrThrow(cursor, "attributesfavorite");
            int index_attributesgenre = CursorUtil.getColumnIndexOrThrow(cursor, "attributesgenre");
            int index_attributesmedium = CursorUtil.getColumnIndexOrThrow(cursor, "attributesmedium");
            int index_attributesnetwork = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnetwork");
            int index_attributesnotify = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnotify");
            int index_attributesplayable = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplayable");
            int index_attributessearch = CursorUtil.getColumnIndexOrThrow(cursor, "attributessearch");
            int index_attributessubscription = CursorUtil.getColumnIndexOrThrow(cursor, "attributessubscription");
            int index_attributesadded_tracks = CursorUtil.getColumnIndexOrThrow(cursor, "attributesadded_tracks");
            int index_attributesauto_reverse = CursorUtil.getColumnIndexOrThrow(cursor, "attributesauto_reverse");
            int index_attributeshome_entertainment = CursorUtil.getColumnIndexOrThrow(cursor, "attributeshome_entertainment");
            int index_attributesplay_by_play = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplay_by_play");
            int index_attributestango = CursorUtil.getColumnIndexOrThrow(cursor, "attributestango");
            int index_attributesaudio_codec = CursorUtil.getColumnIndexOrThrow(cursor, "attributesaudio_codec");
            int index_attributesnational_sources = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnational_sources");
            int index_attributestempo = CursorUtil.getColumnIndexOrThrow(cursor, "attributestempo");
            int index_attributestrue_crime = CursorUtil.getColumnIndexOrThrow(cursor, "attributestrue_crime");
            int index_customfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "customfavorites_timestamp");
            int index_customdescription = CursorUtil.getColumnIndexOrThrow(cursor, "customdescription");
            int index_customepisodes = CursorUtil.getColumnIndexOrThrow(cursor, "customepisodes");
            int index_customteams = CursorUtil.getColumnIndexOrThrow(cursor, "customteams");
            int index_customextra = CursorUtil.getColumnIndexOrThrow(cursor, "customextra");
            int index_customtoggled = CursorUtil.getColumnIndexOrThrow(cursor, "customtoggled");
            int index_customindicator = CursorUtil.getColumnIndexOrThrow(cursor, "customindicator");
            int index_customlocale = CursorUtil.getColumnIndexOrThrow(cursor, "customlocale");
            int index_custommusic = CursorUtil.getColumnIndexOrThrow(cursor, "custommusic");
            int index_customoperation = CursorUtil.getColumnIndexOrThrow(cursor, "customoperation");
            int index_customorigin = CursorUtil.getColumnIndexOrThrow(cursor, "customorigin");
            int index_customscreen = CursorUtil.getColumnIndexOrThrow(cursor, "customscreen");
            int index_customuser = CursorUtil.getColumnIndexOrThrow(cursor, "customuser");
            int index_customorchestral = CursorUtil.getColumnIndexOrThrow(cursor, "customorchestral");
            int index_programmingfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "programmingfavorites_timestamp");
            int index_programmingglobal = CursorUtil.getColumnIndexOrThrow(cursor, "programmingglobal");
            int index_programmingprev_sport = CursorUtil.getColumnIndexOrThrow(cursor, "programmingprev_sport");
            int index_programmingmodel = CursorUtil.getColumnIndexOrThrow(cursor, "programmingmodel");
            int index_programmingsports = CursorUtil.getColumnIndexOrThrow(cursor, "programmingsports");
            int index_programmingsummary = CursorUtil.getColumnIndexOrThrow(cursor, "programmingsummary");
            int index_programmingfulfilled = CursorUtil.getColumnIndexOrThrow(cursor, "programmingfulfilled");
            int index_messagefavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "messagefavorites_timestamp");
            int index_messagedisconnected = CursorUtil.getColumnIndexOrThrow(cursor, "messagedisconnected");
            int index_messagereminder = CursorUtil.getColumnIndexOrThrow(cursor, "messagereminder");
            int index_awardfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "awardfavorites_timestamp");
            int index_awardsolutions = CursorUtil.getColumnIndexOrThrow(cursor, "awardsolutions");
            int index_awardsuite = CursorUtil.getColumnIndexOrThrow(cursor, "awardsuite");
            int index_awardbackup_frequency = CursorUtil.getColumnIndexOrThrow(cursor, "awardbackup_frequency");
            int index_awardcontraption = CursorUtil.getColumnIndexOrThrow(cursor, "awardcontraption");
            int index_awardcoordinate = CursorUtil.getColumnIndexOrThrow(cursor, "awardcoordinate");
            int index_awardencoding = CursorUtil.getColumnIndexOrThrow(cursor, "awardencoding");
            int index_awardevent_type = CursorUtil.getColumnIndexOrThrow(cursor, "awardevent_type");
            int index_awardjunk_files = CursorUtil.getColumnIndexOrThrow(cursor, "awardjunk_files");
            int index_awardmiles = CursorUtil.getColumnIndexOrThrow(cursor, "awardmiles");
            int index_awardperformance = CursorUtil.getColumnIndexOrThrow(cursor, "awardperformance");
            int index_awardqueries = CursorUtil.getColumnIndexOrThrow(cursor, "awardqueries");
            int index_awardreception = CursorUtil.getColumnIndexOrThrow(cursor, "awardreception");
            int index_awardtarget = CursorUtil.getColumnIndexOrThrow(cursor, "awardtarget");
            int index_awardtransition = CursorUtil.getColumnIndexOrThrow(cursor, "awardtransition");
            int index_awardtruncation = CursorUtil.getColumnIndexOrThrow(cursor, "awardtruncation");
            int index_awardsound_analysis = CursorUtil.getColumnIndexOrThrow(cursor, "awardsound_analysis");
            int index_swingfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "swingfavorites_timestamp");
            int index_swingam_radio = CursorUtil.getColumnIndexOrThrow(cursor, "swingam_radio");
            int index_swingcharacteristic = CursorUtil.getColumnIndexOrThrow(cursor, "swingcharacteristic");
            // Last of 89 name lookups: three top-level columns plus the ten groups of 2, 1, 4, 11,
            // 23, 14, 7, 3, 17 and 4 columns, all resolved before any row is read.
            int index_swinglisten_everywhere = CursorUtil.getColumnIndexOrThrow(cursor, "swinglisten_everywhere");

            AppConfig appConfig;

            // moveToFirst returns false on an empty result, which is how the method ends up
            // returning null.
            if (cursor.moveToFirst()) {
                // The first two columns are read with getLong and no null check; Android cursors
                // return 0 for a NULL numeric read, so a NULL here becomes 0.
                long _tmpActionAlarmNotificationDismiss = cursor.getLong(index_action_alarm_notification_dismiss);
                long _tmpAddEventReminder = cursor.getLong(index_add_event_reminder);
                // Text columns are null-checked first so a NULL column stays a Java null in the
                // object.
                String _tmpAddProgramReminder = cursor.isNull(index_add_program_reminder) ? null : cursor.getString(index_add_program_reminder);
                DownloadConfig _tmpDownloadPrefs;
                // Download group rule: the nested object is null only when both columns are NULL.
                // If either holds a value, a DownloadConfig is built with the NULL one passed as
                // null, e.g. disable set and links NULL gives a DownloadConfig whose links is
                // null.
                if (cursor.isNull(index_downloaddisable) && cursor.isNull(index_downloadlinks)) {
                    _tmpDownloadPrefs = null;
                } else {
                    String _tmpDisable = cursor.isNull(index_downloaddisable) ? null : cursor.getString(index_downloaddisable);
                    String _tmpLinks = cursor.isNull(index_downloadlinks) ? null : cursor.getString(index_downloadlinks);
                    _tmpDownloadPrefs = new DownloadConfig(_tmpDisable, _tmpLinks);
                }
                FavoritesConfig _tmpMessageNotificationPrefs;
                // The stations group has one column, so its test is written as a direct not-null
                // check; the outcome matches the all-NULL rule of the other groups.
                if (!cursor.isNull(index_stationsfavorites_timestamp)) {
                    boolean _tmpTimestamp;
                    // Booleans are stored as integers and read as value != 0: 0 gives false, while
                    // 1 or any other nonzero value, such as 2, gives true.
                    _tmpTimestamp = cursor.getInt(index_stationsfavorites_timestamp) != 0;
                    _tmpMessageNotificationPrefs = new FavoritesConfig(_tmpTimestamp);
                } else {
                    _tmpMessageNotificationPrefs = null;
                }
                CalendarConfig _tmpCalendarPrefs;
                // Calendar group becomes null only when all four columns are NULL. Once any one
                // holds a value all four are read, and NULL numeric columns come back as 0: with
                // only calendarspreference set, the object gets false, 0 and 0 for the others.
                if (cursor.isNull(index_calendarsfavorites_timestamp) && cursor.isNull(index_calendarserror) && cursor.isNull(index_calendarspreference) && cursor.isNull(index_calendarsplayer)) {
                    _tmpCalendarPrefs = null;
                } else {
                    boolean _tmpTimestamp_1;
                    // A NULL is possible here when another calendar column is set; getInt then
                    // reads 0, which becomes false.
                    _tmpTimestamp_1 = cursor.getInt(index_calendarsfavorites_timestamp) != 0;
                    // A NULL here reads as 0, so a CalendarConfig cannot tell a stored 0 from a
                    // missing value in this field.
                    int _tmpPlayers = cursor.getInt(index_calendarserror);
                    String _tmpInterSell = cursor.isNull(index_calendarspreference) ? null : cursor.getString(index_calendarspreference);
                    long _tmpHighLimit = cursor.getLong(index_calendarsplayer);
                    // CalendarConfig takes its arguments in a different order from the columns,
                    // with the boolean last; keep this call in step with the constructor when
                    // either side changes.
                    _tmpCalendarPrefs = new CalendarConfig(_tmpPlayers, _tmpHighLimit, _tmpInterSell, _tmpTimestamp_1);
                }
                CityConfig _tmpCityPrefs;
                // City group: eleven columns, null only when every one is NULL; otherwise numeric
                // NULLs read as 0 and the two text columns keep NULL as null.
                if (cursor.isNull(index_citiesfavorites_timestamp) && cursor.isNull(index_citiesbirth) && cursor.isNull(index_citiesfailed) && cursor.isNull(index_citiesfilter) && cursor.isNull(index_citiesbirth_city) && cursor.isNull(index_citiesnext) && cursor.isNull(index_citiesoperations) && cursor.isNull(index_citiesprev) && cursor.isNull(index_citiesstartup) && cursor.isNull(index_citiessaw_radios_page) && cursor.isNull(index_citiesappId)) {
                    _tmpCityPrefs = null;
                } else {
                    boolean _tmpTimestamp_2;
                    // The boolean goes first in CityConfig, unlike CalendarConfig and
                    // MessageConfig, which take theirs last.
                    _tmpTimestamp_2 = cursor.getInt(index_citiesfavorites_timestamp) != 0;
                    long _tmpBirth = cursor.getLong(index_citiesbirth);
                    long _tmpFailed = cursor.getLong(index_citiesfailed);
                    long _tmpFilter = cursor.getLong(index_citiesfilter);
                    int _tmpBirth_city = cursor.getInt(index_citiesbirth_city);
                    long _tmpNext = cursor.getLong(index_citiesnext);
                    long _tmpOperations = cursor.getLong(index_citiesoperations);
                    long _tmpPrev = cursor.getLong(index_citiesprev);
                    int _tmpStartup = cursor.getInt(index_citiesstartup);
                    String _tmpSaw_radios_page = cursor.isNull(index_citiessaw_radios_page) ? null : cursor.getString(index_citiessaw_radios_page);
                    String _tmpAppId = cursor.isNull(index_citiesappId) ? null : cursor.getString(index_citiesappId);
                    _tmpCityPrefs = new CityConfig(_tmpTimestamp_2, _tmpBirth, _tmpFailed, _tmpFilter, _tmpBirth_city, _tmpNext, _tmpOperations, _tmpPrev, _tmpStartup, _tmpSaw_radios_page, _tmpAppId);
                }
                ConfigFlag _tmpAppDisplayPrefs;
                // Attributes group is the largest, 23 columns joined with &&, so evaluation stops
                // at the first non-NULL column; any single value is enough to build a ConfigFlag.
                if (cursor.isNull(index_attributesfavorites_timestamp) && cursor.isNull(index_attributesplayer) && cursor.isNull(index_attributesterms) && cursor.isNull(index_attributesaction) && cursor.isNull(index_attributescounter) && cursor.isNull(index_attributesduration) && cursor.isNull(index_attributesfavorite) && cursor.isNull(index_attributesgenre) && cursor.isNull(index_attributesmedium) && cursor.isNull(index_attributesnetwork) && cursor.isNull(index_attributesnotify) && cursor.isNull(index_attributesplayable) && cursor.isNull(index_attributessearch) && cursor.isNull(index_attributessubscription) && cursor.isNull(index_attributesadded_tracks) && cursor.isNull(index_attributesauto_reverse) && cursor.isNull(index_attributeshome_entertainment) && cursor.isNull(index_attributesplay_by_play) && cursor.isNull(index_attributestango) && cursor.isNull(index_attributesaudio_codec) && cursor.isNull(index_attributesnational_sources) && cursor.isNull(index_attributestempo) && cursor.isNull(index_attributestrue_crime)) {
                    _tmpAppDisplayPrefs = null;
                } else {
                    boolean _tmpTimestamp_3;
                    _tmpTimestamp_3 = cursor.getInt(index_attributesfavorites_timestamp) != 0;
                    long _tmpPlayer = cursor.getLong(index_attributesplayer);
                    boolean _tmpTerms;
                    _tmpTerms = cursor.getInt(index_attributesterms) != 0;
                    long _tmpAction = cursor.getLong(index_attributesaction);
                    long _tmpCounter = cursor.getLong(index_attributescounter);
                    long _tmpDuration = cursor.getLong(index_attributesduration);
                    // Float columns go through getFloat, so a REAL value keeps its fraction;
                    // reading the same column with getLong would drop it.
                    float _tmpFavorite = cursor.getFloat(index_attributesfavorite);
                    int _tmpGenre = cursor.getInt(index_attributesgenre);
                    long _tmpMedium = cursor.getLong(index_attributesmedium);
                    long _tmpNetwork = cursor.getLong(index_attributesnetwork);
                    // notify is boxed so a NULL column stays distinct from 0; this and playable
                    // below are the only numeric fields of the group that can reach ConfigFlag as
                    // null.
                    Integer _tmpNotify;
                    if (cursor.isNull(index_attributesnotify)) {
                        _tmpNotify = null;
                    } else {
                        _tmpNotify = cursor.getInt(index_attributesnotify);
                    }
                    // Same boxing for playable, as a Long, so NULL and 0 reach ConfigFlag as
                    // different values.
                    Long _tmpPlayable;
                    if (cursor.isNull(index_attributesplayable)) {
                        _tmpPlayable = null;
                    } else {
                        _tmpPlayable = cursor.getLong(index_attributesplayable);
                    }
                    long _tmpSearch = cursor.getLong(index_attributessearch);
                    float _tmpSubscription = cursor.getFloat(index_attributessubscription);
                    long _tmpAdded_tracks = cursor.getLong(index_attributesadded_tracks);
                    float _tmpAuto_reverse = cursor.getFloat(index_attributesauto_reverse);
                    long _tmpHome_entertainment = cursor.getLong(index_attributeshome_entertainment);
                    int _tmpPlay_by_play = cursor.getInt(index_attributesplay_by_play);
                    boolean _tmpTango;
                    _tmpTango = cursor.getInt(index_attributestango) != 0;
                    long _tmpAudio_codec = cursor.getLong(index_attributesaudio_codec);
                    long _tmpNational_sources = cursor.getLong(index_attributesnational_sources);
                    int _tmpTempo = cursor.getInt(index_attributestempo);
                    long _tmpTrue_crime = cursor.getLong(index_attributestrue_crime);
                    // ConfigFlag takes its 23 arguments in column order; adding a column means
                    // updating this call and the matching ones in the other two readers.
                    _tmpAppDisplayPrefs = new ConfigFlag(_tmpTimestamp_3, _tmpPlayer, _tmpTerms, _tmpAction, _tmpCounter, _tmpDuration, _tmpFavorite, _tmpGenre, _tmpMedium, _tmpNetwork, _tmpNotify, _tmpPlayable, _tmpSearch, _tmpSubscription, _tmpAdded_tracks, _tmpAuto_reverse, _tmpHome_entertainment, _tmpPlay_by_play, _tmpTango, _tmpAudio_codec, _tmpNational_sources, _tmpTempo, _tmpTrue_crime);
                }
                PlaybackConfig _tmpPlaybackPrefs;
                // Custom group feeds PlaybackConfig and is null only when all 14 columns are NULL.
                if (cursor.isNull(index_customfavorites_timestamp) && cursor.isNull(index_customdescription) && cursor.isNull(index_customepisodes) && cursor.isNull(index_customteams) && cursor.isNull(index_customextra) && cursor.isNull(index_customtoggled) && cursor.isNull(index_customindicator) && cursor.isNull(index_customlocale) && cursor.isNull(index_custommusic) && cursor.isNull(index_customoperation) && cursor.isNull(index_customorigin) && cursor.isNull(index_customscreen) && cursor.isNull(index_customuser) && cursor.isNull(index_customorchestral)) {
                    _tmpPlaybackPrefs = null;
                } else {
                    boolean _tmpTimestamp_4;
                    _tmpTimestamp_4 = cursor.getInt(index_customfavorites_timestamp) != 0;
                    boolean _tmpDescription;
                    _tmpDescription = cursor.getInt(index_customdescription) != 0;
                    long _tmpEpisodes = cursor.getLong(index_customepisodes);
                    boolean _tmpTeams;
                    _tmpTeams = cursor.getInt(index_customteams) != 0;
                    long _tmpExtra = cursor.getLong(index_customextra);
                    long _tmpToggled = cursor.getLong(index_customtoggled);
                    long _tmpIndicator = cursor.getLong(index_customindicator);
                    int _tmpLocale = cursor.getInt(index_customlocale);
                    long _tmpMusic = cursor.getLong(index_custommusic);
                    int _tmpOperation = cursor.getInt(index_customoperation);
                    float _tmpOrigin = cursor.getFloat(index_customorigin);
                    long _tmpScreen = cursor.getLong(index_customscreen);
                    String _tmpUser = cursor.isNull(index_customuser) ? null : cursor.getString(index_customuser);
                    long _tmpOrchestral = cursor.getLong(index_customorchestral);
                    // customuser is the group's only text value; every other field falls back to
                    // 0, 0.0 or false when its column is NULL.
                    _tmpPlaybackPrefs = new PlaybackConfig(_tmpTimestamp_4, _tmpDescription, _tmpEpisodes, _tmpTeams, _tmpExtra, _tmpToggled, _tmpIndicator, _tmpLocale, _tmpMusic, _tmpOperation, _tmpOrigin, _tmpScreen, _tmpUser, _tmpOrchestral);
                }
                RequestConfig _tmpProgrammingPrefs;
                // Programming group, 7 columns, maps to RequestConfig; four of them are booleans
                // read with != 0.
                if (cursor.isNull(index_programmingfavorites_timestamp) && cursor.isNull(index_programmingglobal) && cursor.isNull(index_programmingprev_sport) && cursor.isNull(index_programmingmodel) && cursor.isNull(index_programmingsports) && cursor.isNull(index_programmingsummary) && cursor.isNull(index_programmingfulfilled)) {
                    _tmpProgrammingPrefs = null;
                } else {
                    boolean _tmpTimestamp_5;
                    _tmpTimestamp_5 = cursor.getInt(index_programmingfavorites_timestamp) != 0;
                    long _tmpGlobal = cursor.getLong(index_programmingglobal);
                    boolean _tmpPrev_sport;
                    _tmpPrev_sport = cursor.getInt(index_programmingprev_sport) != 0;
                    int _tmpModel = cursor.getInt(index_programmingmodel);
                    long _tmpSports = cursor.getLong(index_programmingsports);
                    boolean _tmpSummary;
                    _tmpSummary = cursor.getInt(index_programmingsummary) != 0;
                    boolean _tmpFulfilled;
                    _tmpFulfilled = cursor.getInt(index_programmingfulfilled) != 0;
                    // RequestConfig receives its values in column order with the boolean first.
                    _tmpProgrammingPrefs = new RequestConfig(_tmpTimestamp_5, _tmpGlobal, _tmpPrev_sport, _tmpModel, _tmpSports, _tmpSummary, _tmpFulfilled);
                }
                MessageConfig _tmpBackupSyncPrefs;
                // Message group, three columns, builds a MessageConfig.
                if (cursor.isNull(index_messagefavorites_timestamp) && cursor.isNull(index_messagedisconnected) && cursor.isNull(index_messagereminder)) {
                    _tmpBackupSyncPrefs = null;
                } else {
                    boolean _tmpTimestamp_6;
                    _tmpTimestamp_6 = cursor.getInt(index_messagefavorites_timestamp) != 0;
                    long _tmpDisconnected = cursor.getLong(index_messagedisconnected);
                    long _tmpReminder = cursor.getLong(index_messagereminder);
                    // MessageConfig takes the two longs first and the boolean last, the reverse of
                    // the column order.
                    _tmpBackupSyncPrefs = new MessageConfig(_tmpDisconnected, _tmpReminder, _tmpTimestamp_6);
                }
                SearchConfig _tmpExportRestorePrefs;
                // Award group, 17 columns, maps to SearchConfig; only favorites_timestamp and
                // suite are booleans and the other 15 are longs.
                if (cursor.isNull(index_awardfavorites_timestamp) && cursor.isNull(index_awardsolutions) && cursor.isNull(index_awardsuite) && cursor.isNull(index_awardbackup_frequency) && cursor.isNull(index_awardcontraption) && cursor.isNull(index_awardcoordinate) && cursor.isNull(index_awardencoding) && cursor.isNull(index_awardevent_type) && cursor.isNull(index_awardjunk_files) && cursor.isNull(index_awardmiles) && cursor.isNull(index_awardperformance) && cursor.isNull(index_awardqueries) && cursor.isNull(index_awardreception) && cursor.isNull(index_awardtarget) && cursor.isNull(index_awardtransition) && cursor.isNull(index_awardtruncation) && cursor.isNull(index_awardsound_analysis)) {
                    _tmpExportRestorePrefs = null;
                } else {
                    boolean _tmpTimestamp_7;
                    _tmpTimestamp_7 = cursor.getInt(index_awardfavorites_timestamp) != 0;
                    long _tmpSolutions = cursor.getLong(index_awardsolutions);
                    boolean _tmpSuite;
                    _tmpSuite = cursor.getInt(index_awardsuite) != 0;
                    long _tmpBackup_frequency = cursor.getLong(index_awardbackup_frequency);
                    long _tmpContraption = cursor.getLong(index_awardcontraption);
                    long _tmpCoordinate = cursor.getLong(index_awardcoordinate);
                    long _tmpEncoding = cursor.getLong(index_awardencoding);
                    long _tmpEvent_type = cursor.getLong(index_awardevent_type);
                    long _tmpJunk_files = cursor.getLong(index_awardjunk_files);
                    long _tmpMiles = cursor.getLong(index_awardmiles);
                    long _tmpPerformance = cursor.getLong(index_awardperformance);
                    long _tmpQueries = cursor.getLong(index_awardqueries);
                    long _tmpReception = cursor.getLong(index_awardreception);
                    long _tmpTarget = cursor.getLong(index_awardtarget);
                    long _tmpTransition = cursor.getLong(index_awardtransition);
                    long _tmpTruncation = cursor.getLong(index_awardtruncation);
                    long _tmpSound_analysis = cursor.getLong(index_awardsound_analysis);
                    // SearchConfig receives all 17 values in column order, boolean first.
                    _tmpExportRestorePrefs = new SearchConfig(_tmpTimestamp_7, _tmpSolutions, _tmpSuite, _tmpBackup_frequency, _tmpContraption, _tmpCoordinate, _tmpEncoding, _tmpEvent_type, _tmpJunk_files, _tmpMiles, _tmpPerformance, _tmpQueries, _tmpReception, _tmpTarget, _tmpTransition, _tmpTruncation, _tmpSound_analysis);
                }
                ConfigKey _tmpSwingPrefs;
                // Swing group holds one boolean and three text columns; each text column is
                // null-checked on its own, so a partly filled group keeps its missing strings as
                // null.
                if (cursor.isNull(index_swingfavorites_timestamp) && cursor.isNull(index_swingam_radio) && cursor.isNull(index_swingcharacteristic) && cursor.isNull(index_swinglisten_everywhere)) {
                    _tmpSwingPrefs = null;
                } else {
                    boolean _tmpTimestamp_8;
                    _tmpTimestamp_8 = cursor.getInt(index_swingfavorites_timestamp) != 0;
                    String _tmpAmRadio;
                    // These if/else blocks have the same effect as the conditional form used for
                    // text elsewhere: null for NULL, the text otherwise.
                    if (cursor.isNull(index_swingam_radio)) {
                        _tmpAmRadio = null;
                    } else {
                        _tmpAmRadio = cursor.getString(index_swingam_radio);
                    }
                    String _tmpCharacteristic;
                    if (cursor.isNull(index_swingcharacteristic)) {
                        _tmpCharacteristic = null;
                    } else {
                        _tmpCharacteristic = cursor.getString(index_swingcharacteristic);
                    }
                    String _tmpListen_everywhere;
                    if (cursor.isNull(index_swinglisten_everywhere)) {
                        _tmpListen_everywhere = null;
                    } else {
                        _tmpListen_everywhere = cursor.getString(index_swinglisten_everywhere);
                    }
                    _tmpSwingPrefs = new ConfigKey(_tmpTimestamp_8, _tmpAmRadio, _tmpCharacteristic, _tmpListen_everywhere);
                }
                // AppConfig receives the three top-level values and then the ten nested objects;
                // any of those ten may be null, so code reading an AppConfig must allow for
                // missing groups.
                appConfig = new AppConfig(_tmpActionAlarmNotificationDismiss, _tmpAddEventReminder, _tmpAddProgramReminder, _tmpDownloadPrefs, _tmpMessageNotificationPrefs, _tmpCalendarPrefs, _tmpCityPrefs, _tmpAppDisplayPrefs, _tmpPlaybackPrefs, _tmpProgrammingPrefs, _tmpBackupSyncPrefs, _tmpExportRestorePrefs, _tmpSwingPrefs);
            } else {
                // Reached when no row has the requested value.
                appConfig = null;
            }
            return appConfig;
        } finally {
            // Cursor closed and query released in finally on every path, including the exceptions
            // getColumnIndexOrThrow can raise.
            cursor.close();
            compositeQuery.release();
        }
    }

    /**
     * Returns the row whose add_event_reminder is closest to nearestTimestamp, or null when the
     * table is empty. Distance is the absolute difference, smallest first: with rows at 100, 250
     * and 400 and a target of 230 the distances are 130, 20 and 170, so the 250 row is returned.
     */
    @Override
    public AppConfig getNearestSettings(long nearestTimestamp) {
        // LIMIT 1 keeps one row, and on a tie, such as rows at 200 and 260 for a target of 230,
        // nothing decides which comes first. SQLite sorts NULL before every value in ascending
        // order, so a row whose add_event_reminder is NULL has a NULL distance and comes ahead of
        // any real match.
        RoomSQLiteQuery compositeQuery = RoomSQLiteQuery.acquire("SELECT * FROM settings ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);

        // The target is bound rather than written into the SQL, so the same query text serves
        // every call.
        compositeQuery.bindLong(1, nearestTimestamp);
        this.__db.assertNotSuspendingTransaction();
        // From here the mapping repeats getSettingsByAlarmDismiss column for column; both
        // single-row readers and getSettingsLimit must be changed together when the table changes.
        Cursor cursor = DBUtil.query(this.__db, compositeQuery, false);
        try {
            // Indexes are looked up again on every call; the code keeps no cache of them between
            // calls.
            int index_action_alarm_notification_dismiss = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int index_add_event_reminder = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int index_add_program_reminder = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int index_downloaddisable = CursorUtil.getColumnIndexOrThrow(cursor, "downloaddisable");
            int index_downloadlinks = CursorUtil.getColumnIndexOrThrow(cursor, "downloadlinks");
            int index_stationsfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "stationsfavorites_timestamp");
            int index_calendarsfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "calendarsfavorites_timestamp");
            int index_calendarserror = CursorUtil.getColumnIndexOrThrow(cursor, "calendarserror");
            int index_calendarspreference = CursorUtil.getColumnIndexOrThrow(cursor, "calendarspreference");
            int index_calendarsplayer = CursorUtil.getColumnIndexOrThrow(cursor, "calendarsplayer");
            int index_citiesfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfavorites_timestamp");
            int index_citiesbirth = CursorUtil.getColumnIndexOrThrow(cursor, "citiesbirth");
            int index_citiesfailed = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfailed");
            int index_citiesfilter = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfilter");
            int index_citiesbirth_city = CursorUtil.getColumnIndexOrThrow(cursor, "citiesbirth_city");
            int index_citiesnext = CursorUtil.getColumnIndexOrThrow(cursor, "citiesnext");
            int index_citiesoperations = CursorUtil.getColumnIndexOrThrow(cursor, "citiesoperations");
            int index_citiesprev = CursorUtil.getColumnIndexOrThrow(cursor, "citiesprev");
            int index_citiesstartup = CursorUtil.getColumnIndexOrThrow(cursor, "citiesstartup");
            int index_citiessaw_radios_page = CursorUtil.getColumnIndexOrThrow(cursor, "citiessaw_radios_page");
            int index_citiesappId = CursorUtil.getColumnIndexOrThrow(cursor, "citiesappId");
            int index_attributesfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "attributesfavorites_timestamp");
            int index_attributesplayer = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplayer");
            int index_attributesterms = CursorUtil.getColumnIndexOrThrow(cursor, "attributesterms");
            int index_attributesaction = CursorUtil.getColumnIndexOrThrow(cursor, "attributesaction");
            int index_attributescounter = CursorUtil.getColumnIndexOrThrow(cursor, "attributescounter");
            int index_attributesduration = CursorUtil.getColumnIndexOrThrow(cursor, "attributesduration");
            int index_attributesfavorite = CursorUtil.getColumnIndexOrThrow(cursor, "attributesfavorite");
            int index_attributesgenre = CursorUtil.getColumnIndexOrThrow(cursor, "attributesgenre");
            int index_attributesmedium = CursorUtil.getColumnIndexOrThrow(cursor, "attributesmedium");
            int index_attributesnetwork = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnetwork");
            int index_attributesnotify = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnotify");
            int index_attributesplayable = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplayable");
            int index_attributessearch = CursorUtil.getColumnIndexOrThrow(cursor, "attributessearch");
            int index_attributessubscription = CursorUtil.getColumnIndexOrThrow(cursor, "attributessubscription");
            int index_attributesadded_tracks = CursorUtil.getColumnIndexOrThrow(cursor, "attributesadded_tracks");
            int index_attributesauto_reverse = CursorUtil.getColumnIndexOrThrow(cursor, "attributesauto_reverse");
            int index_attributeshome_entertainment = CursorUtil.getColumnIndexOrThrow(cursor, "attributeshome_entertainment");
            int index_attributesplay_by_play = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplay_by_play");
            int index_attributestango = CursorUtil.getColumnIndexOrThrow(cursor, "attributestango");
            int index_attributesaudio_codec = CursorUtil.getColumnIndexOrThrow(cursor, "attributesaudio_codec");
            int index_attributesnational_sources = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnational_sources");
            int index_attributestempo = CursorUtil.getColumnIndexOrThrow(cursor, "attributestempo");
            int index_attributestrue_crime = CursorUtil.getColumnIndexOrThrow(cursor, "attributestrue_crime");
            int index_customfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "customfavorites_timestamp");
            int index_customdescription = CursorUtil.getColumnIndexOrThrow(cursor, "customdescription");
            int index_customepisodes = CursorUtil.getColumnIndexOrThrow(cursor, "customepisodes");
            int index_customteams = CursorUtil.getColumnIndexOrThrow(cursor, "customteams");
            int index_customextra = CursorUtil.getColumnIndexOrThrow(cursor, "customextra");
            int index_customtoggled = CursorUtil.getColumnIndexOrThrow(cursor, "customtoggled");
            int index_customindicator = CursorUtil.getColumnIndexOrThrow(cursor, "customindicator");
            int index_customlocale = CursorUtil.getColumnIndexOrThrow(cursor, "customlocale");
            int index_custommusic = CursorUtil.getColumnIndexOrThrow(cursor, "custommusic");
            int index_customoperation = CursorUtil.getColumnIndexOrThrow(cursor, "customoperation");
            int index_customorigin = CursorUtil.getColumnIndexOrThrow(cursor, "customorigin");
            int index_customscreen = CursorUtil.getColumnIndexOrThrow(cursor, "customscreen");
            int index_customuser = CursorUtil.getColumnIndexOrThrow(cursor, "customuser");
            int index_customorchestral = CursorUtil.getColumnIndexOrThrow(cursor, "customorchestral");
            int index_programmingfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "programmingfavorites_timestamp");
            int index_programmingglobal = CursorUtil.getColumnIndexOrThrow(cursor, "programmingglobal");
            int index_programmingprev_sport = CursorUtil.getColumnIndexOrThrow(cursor, "programmingprev_sport");
            int index_programmingmodel = CursorUtil.getColumnIndexOrThrow(cursor, "programmingmodel");
            int index_programmingsports = CursorUtil.getColumnIndexOrThrow(cursor, "programmingsports");
            int index_programmingsummary = CursorUtil.getColumnIndexOrThrow(cursor, "programmingsummary");
            int index_programmingfulfilled = CursorUtil.getColumnIndexOrThrow(cursor, "programmingfulfilled");
            int index_messagefavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "messagefavorites_timestamp");
            int index_messagedisconnected = CursorUtil.getColumnIndexOrThrow(cursor, "messagedisconnected");
            int index_messagereminder = CursorUtil.getColumnIndexOrThrow(cursor, "messagereminder");
            int index_awardfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "awardfavorites_timestamp");
            int index_awardsolutions = CursorUtil.getColumnIndexOrThrow(cursor, "awardsolutions");
            int index_awardsuite = CursorUtil.getColumnIndexOrThrow(cursor, "awardsuite");
            int index_awardbackup_frequency = CursorUtil.getColumnIndexOrThrow(cursor, "awardbackup_frequency");
            int index_awardcontraption = CursorUtil.getColumnIndexOrThrow(cursor, "awardcontraption");
            int index_awardcoordinate = CursorUtil.getColumnIndexOrThrow(cursor, "awardcoordinate");
            int index_awardencoding = CursorUtil.getColumnIndexOrThrow(cursor, "awardencoding");
            int index_awardevent_type = CursorUtil.getColumnIndexOrThrow(cursor, "awardevent_type");
            int index_awardjunk_files = CursorUtil.getColumnIndexOrThrow(cursor, "awardjunk_files");
            int index_awardmiles = CursorUtil.getColumnIndexOrThrow(cursor, "awardmiles");
            int index_awardperformance = CursorUtil.getColumnIndexOrThrow(cursor, "awardperformance");
            int index_awardqueries = CursorUtil.getColumnIndexOrThrow(cursor, "awardqueries");
            int index_awardreception = CursorUtil.getColumnIndexOrThrow(cursor, "awardreception");
            int index_awardtarget = CursorUtil.getColumnIndexOrThrow(cursor, "awardtarget");
            int index_awardtransition = CursorUtil.getColumnIndexOrThrow(cursor, "awardtransition");
            int index_awardtruncation = CursorUtil.getColumnIndexOrThrow(cursor, "awardtruncation");
            int index_awardsound_analysis = CursorUtil.getColumnIndexOrThrow(cursor, "awardsound_analysis");
            int index_swingfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "swingfavorites_timestamp");
            int index_swingam_radio = CursorUtil.getColumnIndexOrThrow(cursor, "swingam_radio");
            int index_swingcharacteristic = CursorUtil.getColumnIndexOrThrow(cursor, "swingcharacteristic");
            int index_swinglisten_everywhere = CursorUtil.getColumnIndexOrThrow(cursor, "swinglisten_everywhere");

            AppConfig appConfig;
            // Because of LIMIT 1 at most one row exists, and an empty table makes moveToFirst
            // return false.
            if (cursor.moveToFirst()) {
                long _tmpActionAlarmNotificationDismiss = cursor.getLong(index_action_alarm_notification_dismiss);
                // The value the ORDER BY measured distance on is read back into the object, so a
                // caller can compute how far the chosen row is from the target.
                long _tmpAddEventReminder = cursor.getLong(index_add_event_reminder);
                String _tmpAddProgramReminder = cursor.isNull(index_add_program_reminder) ? null : cursor.getString(index_add_program_reminder);
                DownloadConfig _tmpDownloadPrefs;
                // Same all-NULL rule for the download pair: a row with only downloadlinks set
                // still yields a DownloadConfig, with disable null.
                if (cursor.isNull(index_downloaddisable) && cursor.isNull(index_downloadlinks)) {
                    _tmpDownloadPrefs = null;
                } else {
                    String _tmpDisable = cursor.isNull(index_downloaddisable) ? null : cursor.getString(index_downloaddisable);
                    String _tmpLinks = cursor.isNull(index_downloadlinks) ? null : cursor.getString(index_downloadlinks);
                    _tmpDownloadPrefs = new DownloadConfig(_tmpDisable, _tmpLinks);
                }
                FavoritesConfig _tmpMessageNotificationPrefs;
                if (!cursor.isNull(index_stationsfavorites_timestamp)) {
                    boolean _tmpTimestamp;
                    _tmpTimestamp = cursor.getInt(index_stationsfavorites_timestamp) != 0;
                    _tmpMessageNotificationPrefs = new FavoritesConfig(_tmpTimestamp);
                } else {
                    _tmpMessageNotificationPrefs = null;
                }
                CalendarConfig _tmpCalendarPrefs;
                // As before, the calendar group is null only with all four columns NULL; the
                // boolean is read first but passed to the constructor last.
                if (cursor.isNull(index_calendarsfavorites_timestamp) && cursor.isNull(index_calendarserror) && cursor.isNull(index_calendarspreference) && cursor.isNull(index_calendarsplayer)) {
                    _tmpCalendarPrefs = null;
                } else {
                    boolean _tmpTimestamp_1;
                    _tmpTimestamp_1 = cursor.getInt(index_calendarsfavorites_timestamp) != 0;
                    int _tmpPlayers = cursor.getInt(index_calendarserror);
                    String _tmpInterSell = cursor.isNull(index_calendarspreference) ? null : cursor.getString(index_calendarspreference);
                    long _tmpHighLimit = cursor.getLong(index_calendarsplayer);
                    _tmpCalendarPrefs = new CalendarConfig(_tmpPlayers, _tmpHighLimit, _tmpInterSell, _tmpTimestamp_1);
                }
                CityConfig _tmpCityPrefs;
                // If only citiesappId is set, the group is still built: the boolean reads false,
                // the eight numeric fields read 0 and saw_radios_page stays null.
                if (cursor.isNull(index_citiesfavorites_timestamp) && cursor.isNull(index_citiesbirth) && cursor.isNull(index_citiesfailed) && cursor.isNull(index_citiesfilter) && cursor.isNull(index_citiesbirth_city) && cursor.isNull(index_citiesnext) && cursor.isNull(index_citiesoperations) && cursor.isNull(index_citiesprev) && cursor.isNull(index_citiesstartup) && cursor.isNull(index_citiessaw_radios_page) && cursor.isNull(index_citiesappId)) {
                    _tmpCityPrefs = null;
                } else {
                    boolean _tmpTimestamp_2;
                    _tmpTimestamp_2 = cursor.getInt(index_citiesfavorites_timestamp) != 0;
                    long _tmpBirth = cursor.getLong(index_citiesbirth);
                    long _tmpFailed = cursor.getLong(index_citiesfailed);
                    long _tmpFilter = cursor.getLong(index_citiesfilter);
                    int _tmpBirth_city = cursor.getInt(index_citiesbirth_city);
                    long _tmpNext = cursor.getLong(index_citiesnext);
                    long _tmpOperations = cursor.getLong(index_citiesoperations);
                    long _tmpPrev = cursor.getLong(index_citiesprev);
                    int _tmpStartup = cursor.getInt(index_citiesstartup);
                    String _tmpSaw_radios_page = cursor.isNull(index_citiessaw_radios_page) ? null : cursor.getString(index_citiessaw_radios_page);
                    String _tmpAppId = cursor.isNull(index_citiesappId) ? null : cursor.getString(index_citiesappId);
                    _tmpCityPrefs = new CityConfig(_tmpTimestamp_2, _tmpBirth, _tmpFailed, _tmpFilter, _tmpBirth_city, _tmpNext, _tmpOperations, _tmpPrev, _tmpStartup, _tmpSaw_radios_page, _tmpAppId);
                }
                ConfigFlag _tmpAppDisplayPrefs;
                // A row where only attributesnotify is set still builds a ConfigFlag: notify
                // carries that value, playable stays null and every other field is 0, 0.0 or
                // false.
                if (cursor.isNull(index_attributesfavorites_timestamp) && cursor.isNull(index_attributesplayer) && cursor.isNull(index_attributesterms) && cursor.isNull(index_attributesaction) && cursor.isNull(index_attributescounter) && cursor.isNull(index_attributesduration) && cursor.isNull(index_attributesfavorite) && cursor.isNull(index_attributesgenre) && cursor.isNull(index_attributesmedium) && cursor.isNull(index_attributesnetwork) && cursor.isNull(index_attributesnotify) && cursor.isNull(index_attributesplayable) && cursor.isNull(index_attributessearch) && cursor.isNull(index_attributessubscription) && cursor.isNull(index_attributesadded_tracks) && cursor.isNull(index_attributesauto_reverse) && cursor.isNull(index_attributeshome_entertainment) && cursor.isNull(index_attributesplay_by_play) && cursor.isNull(index_attributestango) && cursor.isNull(index_attributesaudio_codec) && cursor.isNull(index_attributesnational_sources) && cursor.isNull(index_attributestempo) && cursor.isNull(index_attributestrue_crime)) {
                    _tmpAppDisplayPrefs = null;
                } else {
                    boolean _tmpTimestamp_3;
                    _tmpTimestamp_3 = cursor.getInt(index_attributesfavorites_timestamp) != 0;
                    long _tmpPlayer = cursor.getLong(index_attributesplayer);
                    boolean _tmpTerms;
                    _tmpTerms = cursor.getInt(index_attributesterms) != 0;
                    long _tmpAction = cursor.getLong(index_attributesaction);
                    long _tmpCounter = cursor.getLong(index_attributescounter);
                    long _tmpDuration = cursor.getLong(index_attributesduration);
                    // getFloat on a NULL column gives 0.0, the float counterpart of the 0 that
                    // integer reads return.
                    float _tmpFavorite = cursor.getFloat(index_attributesfavorite);
                    int _tmpGenre = cursor.getInt(index_attributesgenre);
                    long _tmpMedium = cursor.getLong(index_attributesmedium);
                    long _tmpNetwork = cursor.getLong(index_attributesnetwork);
                    Integer _tmpNotify;
                    if (cursor.isNull(index_attributesnotify)) {
                        _tmpNotify = null;
                    } else {
                        _tmpNotify = cursor.getInt(index_attributesnotify);
                    }
                    Long _tmpPlayable;
                    if (cursor.isNull(index_attributesplayable)) {
                        _tmpPlayable = null;
                    } else {
                        // The boxed Long keeps NULL from being read as 0, which getLong alone
                        // would do.
                        _tmpPlayable = cursor.getLong(index_attributesplayable);
                    }
                    long _tmpSearch = cursor.getLong(index_attributessearch);
                    float _tmpSubscription = cursor.getFloat(index_attributessubscription);
                    long _tmpAdded_tracks = cursor.getLong(index_attributesadded_tracks);
                    float _tmpAuto_reverse = cursor.getFloat(index_attributesauto_reverse);
                    long _tmpHome_entertainment = cursor.getLong(index_attributeshome_entertainment);
                    int _tmpPlay_by_play = cursor.getInt(index_attributesplay_by_play);
                    boolean _tmpTango;
                    _tmpTango = cursor.getInt(index_attributestango) != 0;
                    long _tmpAudio_codec = cursor.getLong(index_attributesaudio_codec);
                    long _tmpNational_sources = cursor.getLong(index_attributesnational_sources);
                    int _tmpTempo = cursor.getInt(index_attributestempo);
                    long _tmpTrue_crime = cursor.getLong(index_attributestrue_crime);
                    _tmpAppDisplayPrefs = new ConfigFlag(_tmpTimestamp_3, _tmpPlayer, _tmpTerms, _tmpAction, _tmpCounter, _tmpDuration, _tmpFavorite, _tmpGenre, _tmpMedium, _tmpNetwork, _tmpNotify, _tmpPlayable, _tmpSearch, _tmpSubscription, _tmpAdded_tracks, _tmpAuto_reverse, _tmpHome_entertainment, _tmpPlay_by_play, _tmpTango, _tmpAudio_codec, _tmpNational_sources, _tmpTempo, _tmpTrue_crime);
                }
                PlaybackConfig _tmpPlaybackPrefs;
                // PlaybackConfig is built as soon as any of its 14 columns is non-NULL; for
                // example customorigin alone gives that float with zeros, false values and a null
                // user elsewhere.
                if (cursor.isNull(index_customfavorites_timestamp) && cursor.isNull(index_customdescription) && cursor.isNull(index_customepisodes) && cursor.isNull(index_customteams) && cursor.isNull(index_customextra) && cursor.isNull(index_customtoggled) && cursor.isNull(index_customindicator) && cursor.isNull(index_customlocale) && cursor.isNull(index_custommusic) && cursor.isNull(index_customoperation) && cursor.isNull(index_customorigin) && cursor.isNull(index_customscreen) && cursor.isNull(index_customuser) && cursor.isNull(index_customorchestral)) {
                    _tmpPlaybackPrefs = null;
                } else {
                    boolean _tmpTimestamp_4;
                    _tmpTimestamp_4 = cursor.getInt(index_customfavorites_timestamp) != 0;
                    boolean _tmpDescription;
                    _tmpDescription = cursor.getInt(index_customdescription) != 0;
                    long _tmpEpisodes = cursor.getLong(index_customepisodes);
                    boolean _tmpTeams;
                    _tmpTeams = cursor.getInt(index_customteams) != 0;
                    long _tmpExtra = cursor.getLong(index_customextra);
                    long _tmpToggled = cursor.getLong(index_customtoggled);
                    long _tmpIndicator = cursor.getLong(index_customindicator);
                    int _tmpLocale = cursor.getInt(index_customlocale);
                    long _tmpMusic = cursor.getLong(index_custommusic);
                    int _tmpOperation = cursor.getInt(index_customoperation);
                    float _tmpOrigin = cursor.getFloat(index_customorigin);
                    long _tmpScreen = cursor.getLong(index_customscreen);
                    String _tmpUser = cursor.isNull(index_customuser) ? null : cursor.getString(index_customuser);
                    // Last of the custom columns; its NULL reads as 0.
                    long _tmpOrchestral = cursor.getLong(index_customorchestral);
                    _tmpPlaybackPrefs = new PlaybackConfig(_tmpTimestamp_4, _tmpDescription, _tmpEpisodes, _tmpTeams, _tmpExtra, _tmpToggled, _tmpIndicator, _tmpLocale, _tmpMusic, _tmpOperation, _tmpOrigin, _tmpScreen, _tmpUser, _tmpOrchestral);
                }
                RequestConfig _tmpProgrammingPrefs;
                // RequestConfig needs all 7 programming columns NULL to be null; its arguments
                // follow column order, boolean first.
                if (cursor.isNull(index_programmingfavorites_timestamp) && cursor.isNull(index_programmingglobal) && cursor.isNull(index_programmingprev_sport) && cursor.isNull(index_programmingmodel) && cursor.isNull(index_programmingsports) && cursor.isNull(index_programmingsummary) && cursor.isNull(index_programmingfulfilled)) {
                    _tmpProgrammingPrefs = null;
                } else {
                    boolean _tmpTimestamp_5;
                    _tmpTimestamp_5 = cursor.getInt(index_programmingfavorites_timestamp) != 0;
                    long _tmpGlobal = cursor.getLong(index_programmingglobal);
                    boolean _tmpPrev_sport;
                    _tmpPrev_sport = cursor.getInt(index_programmingprev_sport) != 0;
                    int _tmpModel = cursor.getInt(index_programmingmodel);
                    long _tmpSports = cursor.getLong(index_programmingsports);
                    boolean _tmpSummary;
                    _tmpSummary = cursor.getInt(index_programmingsummary) != 0;
                    boolean _tmpFulfilled;
                    _tmpFulfilled = cursor.getInt(index_programmingfulfilled) != 0;
                    _tmpProgrammingPrefs = new RequestConfig(_tmpTimestamp_5, _tmpGlobal, _tmpPrev_sport, _tmpModel, _tmpSports, _tmpSummary, _tmpFulfilled);
                }
                MessageConfig _tmpBackupSyncPrefs;
                // With only messagereminder set, MessageConfig gets disconnected 0, that reminder
                // value and false.
                if (cursor.isNull(index_messagefavorites_timestamp) && cursor.isNull(index_messagedisconnected) && cursor.isNull(index_messagereminder)) {
                    _tmpBackupSyncPrefs = null;
                } else {
                    boolean _tmpTimestamp_6;
                    _tmpTimestamp_6 = cursor.getInt(index_messagefavorites_timestamp) != 0;
                    long _tmpDisconnected = cursor.getLong(index_messagedisconnected);
                    long _tmpReminder = cursor.getLong(index_messagereminder);
                    // Argument order again puts the boolean last, after disconnected and reminder.
                    _tmpBackupSyncPrefs = new MessageConfig(_tmpDisconnected, _tmpReminder, _tmpTimestamp_6);
                }
                SearchConfig _tmpExportRestorePrefs;
                // Award group follows the same rule; a single non-NULL column among the 17 builds
                // a full SearchConfig.
                if (cursor.isNull(index_awardfavorites_timestamp) && cursor.isNull(index_awardsolutions) && cursor.isNull(index_awardsuite) && cursor.isNull(index_awardbackup_frequency) && cursor.isNull(index_awardcontraption) && cursor.isNull(index_awardcoordinate) && cursor.isNull(index_awardencoding) && cursor.isNull(index_awardevent_type) && cursor.isNull(index_awardjunk_files) && cursor.isNull(index_awardmiles) && cursor.isNull(index_awardperformance) && cursor.isNull(index_awardqueries) && cursor.isNull(index_awardreception) && cursor.isNull(index_awardtarget) && cursor.isNull(index_awardtransition) && cursor.isNull(index_awardtruncation) && cursor.isNull(index_awardsound_analysis)) {
                    _tmpExportRestorePrefs = null;
                } else {
                    boolean _tmpTimestamp_7;
                    _tmpTimestamp_7 = cursor.getInt(index_awardfavorites_timestamp) != 0;
                    long _tmpSolutions = cursor.getLong(index_awardsolutions);
                    boolean _tmpSuite;
                    _tmpSuite = cursor.getInt(index_awardsuite) != 0;
                    long _tmpBackup_frequency = cursor.getLong(index_awardbackup_frequency);
                    long _tmpContraption = cursor.getLong(index_awardcontraption);
                    long _tmpCoordinate = cursor.getLong(index_awardcoordinate);
                    long _tmpEncoding = cursor.getLong(index_awardencoding);
                    long _tmpEvent_type = cursor.getLong(index_awardevent_type);
                    long _tmpJunk_files = cursor.getLong(index_awardjunk_files);
                    long _tmpMiles = cursor.getLong(index_awardmiles);
                    long _tmpPerformance = cursor.getLong(index_awardperformance);
                    long _tmpQueries = cursor.getLong(index_awardqueries);
                    long _tmpReception = cursor.getLong(index_awardreception);
                    long _tmpTarget = cursor.getLong(index_awardtarget);
                    long _tmpTransition = cursor.getLong(index_awardtransition);
                    long _tmpTruncation = cursor.getLong(index_awardtruncation);
                    long _tmpSound_analysis = cursor.getLong(index_awardsound_analysis);
                    // Argument order must match SearchConfig's constructor, so the 15 longs cannot
                    // be reordered freely even though they share a type.
                    _tmpExportRestorePrefs = new SearchConfig(_tmpTimestamp_7, _tmpSolutions, _tmpSuite, _tmpBackup_frequency, _tmpContraption, _tmpCoordinate, _tmpEncoding, _tmpEvent_type, _tmpJunk_files, _tmpMiles, _tmpPerformance, _tmpQueries, _tmpReception, _tmpTarget, _tmpTransition, _tmpTruncation, _tmpSound_analysis);
                }
                ConfigKey _tmpSwingPrefs;
                // Swing group: null only when the boolean and all three strings are NULL.
                if (cursor.isNull(index_swingfavorites_timestamp) && cursor.isNull(index_swingam_radio) && cursor.isNull(index_swingcharacteristic) && cursor.isNull(index_swinglisten_everywhere)) {
                    _tmpSwingPrefs = null;
                } else {
                    boolean _tmpTimestamp_8;
                    _tmpTimestamp_8 = cursor.getInt(index_swingfavorites_timestamp) != 0;
                    String _tmpAmRadio;
                    if (cursor.isNull(index_swingam_radio)) {
                        _tmpAmRadio = null;
                    } else {
                        _tmpAmRadio = cursor.getString(index_swingam_radio);
                    }
                    String _tmpCharacteristic;
                    if (cursor.isNull(index_swingcharacteristic)) {
                        _tmpCharacteristic = null;
                    } else {
                        _tmpCharacteristic = cursor.getString(index_swingcharacteristic);
                    }
                    String _tmpListen_everywhere;
                    if (cursor.isNull(index_swinglisten_everywhere)) {
                        _tmpListen_everywhere = null;
                    } else {
                        _tmpListen_everywhere = cursor.getString(index_swinglisten_everywhere);
                    }
                    // ConfigKey receives the boolean and then the three strings, any of which may
                    // be null.
                    _tmpSwingPrefs = new ConfigKey(_tmpTimestamp_8, _tmpAmRadio, _tmpCharacteristic, _tmpListen_everywhere);
                }
                // Same thirteen-argument AppConfig as in getSettingsByAlarmDismiss, in the same
                // order.
                appConfig = new AppConfig(_tmpActionAlarmNotificationDismiss, _tmpAddEventReminder, _tmpAddProgramReminder, _tmpDownloadPrefs, _tmpMessageNotificationPrefs, _tmpCalendarPrefs, _tmpCityPrefs, _tmpAppDisplayPrefs, _tmpPlaybackPrefs, _tmpProgrammingPrefs, _tmpBackupSyncPrefs, _tmpExportRestorePrefs, _tmpSwingPrefs);
            } else {
                // Only an empty table leads here, since the query has no WHERE clause.
                appConfig = null;
            }
            return appConfig;
        } finally {
            // Closed and released in finally so the pooled query is handed back even when mapping
            // throws.
            cursor.close();
            compositeQuery.release();
        }
    }

    @Override
    public int getSettingsCount(long unused) {
        return 0;
    }

    /**
     * Returns up to limit rows of the settings table as AppConfig objects, in whatever order
     * SQLite yields them, since the query has no ORDER BY. A limit of 0 gives an empty list;
     * SQLite treats a negative LIMIT as no limit, so -1 returns every row.
     */
    @Override
    public List getSettingsLimit(int limit) {
        // One bind slot for the LIMIT value.
        RoomSQLiteQuery compositeQuery = RoomSQLiteQuery.acquire("SELECT * FROM settings LIMIT ?", 1);

        // The int limit widens to long for binding; a value of 5 caps the list at five AppConfigs.
        compositeQuery.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        // Called both directly and through getFirstSettings and getSettingsLimitInTransaction;
        // under those wrappers the query runs inside the transaction they began.
        Cursor cursor = DBUtil.query(this.__db, compositeQuery, false);
        try {
            int index_action_alarm_notification_dismiss = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int index_add_event_reminder = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int index_add_program_reminder = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int index_downloaddisable = CursorUtil.getColumnIndexOrThrow(cursor, "downloaddisable");
            int index_downloadlinks = CursorUtil.getColumnIndexOrThrow(cursor, "downloadlinks");
            int index_stationsfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "stationsfavorites_timestamp");
            int index_calendarsfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "calendarsfavorites_timestamp");
            int index_calendarserror = CursorUtil.getColumnIndexOrThrow(cursor, "calendarserror");
            int index_calendarspreference = CursorUtil.getColumnIndexOrThrow(cursor, "calendarspreference");
            int index_calendarsplayer = CursorUtil.getColumnIndexOrThrow(cursor, "calendarsplayer");
            int index_citiesfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfavorites_timestamp");
            int index_citiesbirth = CursorUtil.getColumnIndexOrThrow(cursor, "citiesbirth");
            int index_citiesfailed = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfailed");
            int index_citiesfilter = CursorUtil.getColumnIndexOrThrow(cursor, "citiesfilter");
            int index_citiesbirth_city = CursorUtil.getColumnIndexOrThrow(cursor, "citiesbirth_city");
            int index_citiesnext = CursorUtil.getColumnIndexOrThrow(cursor, "citiesnext");
            int index_citiesoperations = CursorUtil.getColumnIndexOrThrow(cursor, "citiesoperations");
            int index_citiesprev = CursorUtil.getColumnIndexOrThrow(cursor, "citiesprev");
            int index_citiesstartup = CursorUtil.getColumnIndexOrThrow(cursor, "citiesstartup");
            int index_citiessaw_radios_page = CursorUtil.getColumnIndexOrThrow(cursor, "citiessaw_radios_page");
            int index_citiesappId = CursorUtil.getColumnIndexOrThrow(cursor, "citiesappId");
            int index_attributesfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "attributesfavorites_timestamp");
            int index_attributesplayer = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplayer");
            int index_attributesterms = CursorUtil.getColumnIndexOrThrow(cursor, "attributesterms");
            int index_attributesaction = CursorUtil.getColumnIndexOrThrow(cursor, "attributesaction");
            int index_attributescounter = CursorUtil.getColumnIndexOrThrow(cursor, "attributescounter");
            int index_attributesduration = CursorUtil.getColumnIndexOrThrow(cursor, "attributesduration");
            int index_attributesfavorite = CursorUtil.getColumnIndexOrThrow(cursor, "attributesfavorite");
            int index_attributesgenre = CursorUtil.getColumnIndexOrThrow(cursor, "attributesgenre");
            int index_attributesmedium = CursorUtil.getColumnIndexOrThrow(cursor, "attributesmedium");
            int index_attributesnetwork = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnetwork");
            int index_attributesnotify = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnotify");
            int index_attributesplayable = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplayable");
            int index_attributessearch = CursorUtil.getColumnIndexOrThrow(cursor, "attributessearch");
            int index_attributessubscription = CursorUtil.getColumnIndexOrThrow(cursor, "attributessubscription");
            int index_attributesadded_tracks = CursorUtil.getColumnIndexOrThrow(cursor, "attributesadded_tracks");
            int index_attributesauto_reverse = CursorUtil.getColumnIndexOrThrow(cursor, "attributesauto_reverse");
            int index_attributeshome_entertainment = CursorUtil.getColumnIndexOrThrow(cursor, "attributeshome_entertainment");
            int index_attributesplay_by_play = CursorUtil.getColumnIndexOrThrow(cursor, "attributesplay_by_play");
            int index_attributestango = CursorUtil.getColumnIndexOrThrow(cursor, "attributestango");
            int index_attributesaudio_codec = CursorUtil.getColumnIndexOrThrow(cursor, "attributesaudio_codec");
            int index_attributesnational_sources = CursorUtil.getColumnIndexOrThrow(cursor, "attributesnational_sources");
            int index_attributestempo = CursorUtil.getColumnIndexOrThrow(cursor, "attributestempo");
            int index_attributestrue_crime = CursorUtil.getColumnIndexOrThrow(cursor, "attributestrue_crime");
            int index_customfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "customfavorites_timestamp");
            int index_customdescription = CursorUtil.getColumnIndexOrThrow(cursor, "customdescription");
            int index_customepisodes = CursorUtil.getColumnIndexOrThrow(cursor, "customepisodes");
            int index_customteams = CursorUtil.getColumnIndexOrThrow(cursor, "customteams");
            int index_customextra = CursorUtil.getColumnIndexOrThrow(cursor, "customextra");
            int index_customtoggled = CursorUtil.getColumnIndexOrThrow(cursor, "customtoggled");
            int index_customindicator = CursorUtil.getColumnIndexOrThrow(cursor, "customindicator");
            int index_customlocale = CursorUtil.getColumnIndexOrThrow(cursor, "customlocale");
            int index_custommusic = CursorUtil.getColumnIndexOrThrow(cursor, "custommusic");
            int index_customoperation = CursorUtil.getColumnIndexOrThrow(cursor, "customoperation");
            int index_customorigin = CursorUtil.getColumnIndexOrThrow(cursor, "customorigin");
            int index_customscreen = CursorUtil.getColumnIndexOrThrow(cursor, "customscreen");
            int index_customuser = CursorUtil.getColumnIndexOrThrow(cursor, "customuser");
            int index_customorchestral = CursorUtil.getColumnIndexOrThrow(cursor, "customorchestral");
            int index_programmingfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "programmingfavorites_timestamp");
            int index_programmingglobal = CursorUtil.getColumnIndexOrThrow(cursor, "programmingglobal");
            int index_programmingprev_sport = CursorUtil.getColumnIndexOrThrow(cursor, "programmingprev_sport");
            int index_programmingmodel = CursorUtil.getColumnIndexOrThrow(cursor, "programmingmodel");
            int index_programmingsports = CursorUtil.getColumnIndexOrThrow(cursor, "programmingsports");
            int index_programmingsummary = CursorUtil.getColumnIndexOrThrow(cursor, "programmingsummary");
            int index_programmingfulfilled = CursorUtil.getColumnIndexOrThrow(cursor, "programmingfulfilled");
            int index_messagefavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "messagefavorites_timestamp");
            int index_messagedisconnected = CursorUtil.getColumnIndexOrThrow(cursor, "messagedisconnected");
            int index_messagereminder = CursorUtil.getColumnIndexOrThrow(cursor, "messagereminder");
            int index_awardfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "awardfavorites_timestamp");
            int index_awardsolutions = CursorUtil.getColumnIndexOrThrow(cursor, "awardsolutions");
            int index_awardsuite = CursorUtil.getColumnIndexOrThrow(cursor, "awardsuite");
            int index_awardbackup_frequency = CursorUtil.getColumnIndexOrThrow(cursor, "awardbackup_frequency");
            int index_awardcontraption = CursorUtil.getColumnIndexOrThrow(cursor, "awardcontraption");
            int index_awardcoordinate = CursorUtil.getColumnIndexOrThrow(cursor, "awardcoordinate");
            int index_awardencoding = CursorUtil.getColumnIndexOrThrow(cursor, "awardencoding");
            int index_awardevent_type = CursorUtil.getColumnIndexOrThrow(cursor, "awardevent_type");
            int index_awardjunk_files = CursorUtil.getColumnIndexOrThrow(cursor, "awardjunk_files");
            int index_awardmiles = CursorUtil.getColumnIndexOrThrow(cursor, "awardmiles");
            int index_awardperformance = CursorUtil.getColumnIndexOrThrow(cursor, "awardperformance");
            int index_awardqueries = CursorUtil.getColumnIndexOrThrow(cursor, "awardqueries");
            int index_awardreception = CursorUtil.getColumnIndexOrThrow(cursor, "awardreception");
            int index_awardtarget = CursorUtil.getColumnIndexOrThrow(cursor, "awardtarget");
            int index_awardtransition = CursorUtil.getColumnIndexOrThrow(cursor, "awardtransition");
            int index_awardtruncation = CursorUtil.getColumnIndexOrThrow(cursor, "awardtruncation");
            int index_awardsound_analysis = CursorUtil.getColumnIndexOrThrow(cursor, "awardsound_analysis");
            int index_swingfavorites_timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "swingfavorites_timestamp");
            int index_swingam_radio = CursorUtil.getColumnIndexOrThrow(cursor, "swingam_radio");
            int index_swingcharacteristic = CursorUtil.getColumnIndexOrThrow(cursor, "swingcharacteristic");
            int index_swinglisten_everywhere = CursorUtil.getColumnIndexOrThrow(cursor, "swinglisten_everywhere");

            // Capacity is the cursor's row count, so adding every row never resizes the list.
            ArrayList<AppConfig> items = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // loop ends after the last; an empty result skips the loop and returns the empty list.
            while (cursor.moveToNext()) {
                // Locals are declared inside the loop body, so no value carries over from one row
                // to the next.
                long item_action_alarm_notification_dismiss;
                long item_add_event_reminder;
                String item_add_program_reminder;
                DownloadConfig item_download_preferences;
                String item_download_disable;
                String item_download_links;
                FavoritesConfig item_message_notification_preferences;
                // Booleans start at false and are overwritten only when their group is read, so a
                // group that ends up null leaves its boolean at that default.
                boolean item_stationsfavorites_timestamp = false;
                CalendarConfig item_calendar_preferences;
                boolean item_calendarsfavorites_timestamp = false;
                int item_calendarserror;
                String item_calendarspreference;
                long item_calendarsplayer;
                CityConfig item_city_preferences;
                boolean item_citiesfavorites_timestamp = false;
                long item_citiesbirth;
                long item_citiesfailed;
                long item_citiesfilter;
                int item_citiesbirth_city;
                long item_citiesnext;
                long item_citiesoperations;
                long item_citiesprev;
                int item_citiesstartup;
                String item_citiessaw_radios_page;
                String item_citiesappId;
                ConfigFlag item_app_display_preferences;
                boolean item_attributesfavorites_timestamp = false;
                long item_attributesplayer;
                boolean item_attributesterms = false;
                long item_attributesaction;
                long item_attributescounter;
                long item_attributesduration;
                float item_attributesfavorite;
                int item_attributesgenre;
                long item_attributesmedium;
                long item_attributesnetwork;
                Integer item_attributesnotify;
                Long item_attributesplayable;
                long item_attributessearch;
                float item_attributessubscription;
                long item_attributesadded_tracks;
                float item_attributesauto_reverse;
                long item_attributeshome_entertainment;
                int item_attributesplay_by_play;
                boolean item_attributestango = false;
                long item_attributesaudio_codec;
                long item_attributesnational_sources;
                int item_attributestempo;
                long item_attributestrue_crime;
                PlaybackConfig item_playback_preferences;
                boolean item_customfavorites_timestamp = false;
                boolean item_customdescription = false;
                long item_customepisodes;
                boolean item_customteams = false;
                long item_customextra;
                long item_customtoggled;
                long item_customindicator;
                int item_customlocale;
                long item_custommusic;
                int item_customoperation;
                float item_customorigin;
                long item_customscreen;
                String item_customuser;
                long item_customorchestral;
                RequestConfig item_programming_preferences;
                boolean item_programmingfavorites_timestamp = false;
                long item_programmingglobal;
                boolean item_programmingprev_sport = false;
                int item_programmingmodel;
                long item_programmingsports;
                boolean item_programmingsummary = false;
                boolean item_programmingfulfilled = false;
                MessageConfig item_backup_sync_preferences;
                boolean item_messagefavorites_timestamp = false;
                long item_messagedisconnected;
                long item_messagereminder;
                SearchConfig item_export_restore_preferences;
                boolean item_awardfavorites_timestamp = false;
                long item_awardsolutions;
                boolean item_awardsuite = false;
                long item_awardbackup_frequency;
                long item_awardcontraption;
                long item_awardcoordinate;
                long item_awardencoding;
                long item_awardevent_type;
                long item_awardjunk_files;
                long item_awardmiles;
                long item_awardperformance;
                long item_awardqueries;
                long item_awardreception;
                long item_awardtarget;
                long item_awardtransition;
                long item_awardtruncation;
                long item_awardsound_analysis;
                ConfigKey item_swing_preferences;
                boolean item_swingfavorites_timestamp = false;
                String item_swingam_radio;
                String item_swingcharacteristic;
                String item_swinglisten_everywhere;

                item_action_alarm_notification_dismiss = cursor.getLong(index_action_alarm_notification_dismiss);
                item_add_event_reminder = cursor.getLong(index_add_event_reminder);
                item_add_program_reminder = cursor.isNull(index_add_program_reminder) ? null : cursor.getString(index_add_program_reminder);
                // Same all-NULL rule as the single-row readers: two NULL download columns leave
                // the group null for this row only.
                if (cursor.isNull(index_downloaddisable) && cursor.isNull(index_downloadlinks)) {
                    item_download_preferences = null;
                } else {
                    item_download_disable = cursor.isNull(index_downloaddisable) ? null : cursor.getString(index_downloaddisable);
                    item_download_links = cursor.isNull(index_downloadlinks) ? null : cursor.getString(index_downloadlinks);
                    item_download_preferences = new DownloadConfig(item_download_disable, item_download_links);
                }
                // When stationsfavorites_timestamp is NULL the boolean keeps its false default and
                // the nested object is null.
                if (!cursor.isNull(index_stationsfavorites_timestamp)) {
                    item_stationsfavorites_timestamp = cursor.getInt(index_stationsfavorites_timestamp) != 0;
                    item_message_notification_preferences = new FavoritesConfig(item_stationsfavorites_timestamp);
                } else {
                    item_message_notification_preferences = null;
                }
                // Per row, a calendar group with any non-NULL column is read whole, and NULL
                // numeric columns come back as 0.
                if (cursor.isNull(index_calendarsfavorites_timestamp) && cursor.isNull(index_calendarserror) && cursor.isNull(index_calendarspreference) && cursor.isNull(index_calendarsplayer)) {
                    item_calendar_preferences = null;
                } else {
                    item_calendarsfavorites_timestamp = cursor.getInt(index_calendarsfavorites_timestamp) != 0;
                    item_calendarserror = cursor.getInt(index_calendarserror);
                    item_calendarspreference = cursor.isNull(index_calendarspreference) ? null : cursor.getString(index_calendarspreference);
                    item_calendarsplayer = cursor.getLong(index_calendarsplayer);
                    // Arguments in constructor order: the error int, the player long, the
                    // preference text, then the boolean.
                    item_calendar_preferences = new CalendarConfig(item_calendarserror, item_calendarsplayer, item_calendarspreference, item_calendarsfavorites_timestamp);
                }
                // City group decided per row; the eleven columns must all be NULL for this row's
                // CityConfig to be null.
                if (cursor.isNull(index_citiesfavorites_timestamp) && cursor.isNull(index_citiesbirth) && cursor.isNull(index_citiesfailed) && cursor.isNull(index_citiesfilter) && cursor.isNull(index_citiesbirth_city) && cursor.isNull(index_citiesnext) && cursor.isNull(index_citiesoperations) && cursor.isNull(index_citiesprev) && cursor.isNull(index_citiesstartup) && cursor.isNull(index_citiessaw_radios_page) && cursor.isNull(index_citiesappId)) {
                    item_city_preferences = null;
                } else {
                    item_citiesfavorites_timestamp = cursor.getInt(index_citiesfavorites_timestamp) != 0;
                    item_citiesbirth = cursor.getLong(index_citiesbirth);
                    item_citiesfailed = cursor.getLong(index_citiesfailed);
                    item_citiesfilter = cursor.getLong(index_citiesfilter);
                    item_citiesbirth_city = cursor.getInt(index_citiesbirth_city);
                    item_citiesnext = cursor.getLong(index_citiesnext);
                    item_citiesoperations = cursor.getLong(index_citiesoperations);
                    item_citiesprev = cursor.getLong(index_citiesprev);
                    item_citiesstartup = cursor.getInt(index_citiesstartup);
                    item_citiessaw_radios_page = cursor.isNull(index_citiessaw_radios_page) ? null : cursor.getString(index_citiessaw_radios_page);
                    item_citiesappId = cursor.isNull(index_citiesappId) ? null : cursor.getString(index_citiesappId);
                    item_city_preferences = new CityConfig(item_citiesfavorites_timestamp, item_citiesbirth, item_citiesfailed, item_citiesfilter, item_citiesbirth_city, item_citiesnext, item_citiesoperations, item_citiesprev, item_citiesstartup, item_citiessaw_radios_page, item_citiesappId);
                }
                // The 23-way check runs once per row, so rows in the same list can differ, one
                // with a ConfigFlag and the next with null.
                if (cursor.isNull(index_attributesfavorites_timestamp) && cursor.isNull(index_attributesplayer) && cursor.isNull(index_attributesterms) && cursor.isNull(index_attributesaction) && cursor.isNull(index_attributescounter) && cursor.isNull(index_attributesduration) && cursor.isNull(index_attributesfavorite) && cursor.isNull(index_attributesgenre) && cursor.isNull(index_attributesmedium) && cursor.isNull(index_attributesnetwork) && cursor.isNull(index_attributesnotify) && cursor.isNull(index_attributesplayable) && cursor.isNull(index_attributessearch) && cursor.isNull(index_attributessubscription) && cursor.isNull(index_attributesadded_tracks) && cursor.isNull(index_attributesauto_reverse) && cursor.isNull(index_attributeshome_entertainment) && cursor.isNull(index_attributesplay_by_play) && cursor.isNull(index_attributestango) && cursor.isNull(index_attributesaudio_codec) && cursor.isNull(index_attributesnational_sources) && cursor.isNull(index_attributestempo) && cursor.isNull(index_attributestrue_crime)) {
                    item_app_display_preferences = null;
                } else {
                    item_attributesfavorites_timestamp = cursor.getInt(index_attributesfavorites_timestamp) != 0;
                    item_attributesplayer = cursor.getLong(index_attributesplayer);
                    item_attributesterms = cursor.getInt(index_attributesterms) != 0;
                    item_attributesaction = cursor.getLong(index_attributesaction);
                    item_attributescounter = cursor.getLong(index_attributescounter);
                    item_attributesduration = cursor.getLong(index_attributesduration);
                    item_attributesfavorite = cursor.getFloat(index_attributesfavorite);
                    item_attributesgenre = cursor.getInt(index_attributesgenre);
                    item_attributesmedium = cursor.getLong(index_attributesmedium);
                    item_attributesnetwork = cursor.getLong(index_attributesnetwork);
                    // Boxed read keeps NULL apart from 0 for notify; an unboxed getInt would turn
                    // NULL into 0.
                    if (cursor.isNull(index_attributesnotify)) {
                        item_attributesnotify = null;
                    } else {
                        item_attributesnotify = cursor.getInt(index_attributesnotify);
                    }
                    if (cursor.isNull(index_attributesplayable)) {
                        item_attributesplayable = null;
                    } else {
                        item_attributesplayable = cursor.getLong(index_attributesplayable);
                    }
                    item_attributessearch = cursor.getLong(index_attributessearch);
                    item_attributessubscription = cursor.getFloat(index_attributessubscription);
                    item_attributesadded_tracks = cursor.getLong(index_attributesadded_tracks);
                    item_attributesauto_reverse = cursor.getFloat(index_attributesauto_reverse);
                    item_attributeshome_entertainment = cursor.getLong(index_attributeshome_entertainment);
                    item_attributesplay_by_play = cursor.getInt(index_attributesplay_by_play);
                    item_attributestango = cursor.getInt(index_attributestango) != 0;
                    item_attributesaudio_codec = cursor.getLong(index_attributesaudio_codec);
                    item_attributesnational_sources = cursor.getLong(index_attributesnational_sources);
                    item_attributestempo = cursor.getInt(index_attributestempo);
                    item_attributestrue_crime = cursor.getLong(index_attributestrue_crime);
                    // Same 23-argument order as the single-row readers.
                    item_app_display_preferences = new ConfigFlag(item_attributesfavorites_timestamp, item_attributesplayer, item_attributesterms, item_attributesaction, item_attributescounter, item_attributesduration, item_attributesfavorite, item_attributesgenre, item_attributesmedium, item_attributesnetwork, item_attributesnotify, item_attributesplayable, item_attributessearch, item_attributessubscription, item_attributesadded_tracks, item_attributesauto_reverse, item_attributeshome_entertainment, item_attributesplay_by_play, item_attributestango, item_attributesaudio_codec, item_attributesnational_sources, item_attributestempo, item_attributestrue_crime);
                }
                // Custom columns decide per row whether a PlaybackConfig exists.
                if (cursor.isNull(index_customfavorites_timestamp) && cursor.isNull(index_customdescription) && cursor.isNull(index_customepisodes) && cursor.isNull(index_customteams) && cursor.isNull(index_customextra) && cursor.isNull(index_customtoggled) && cursor.isNull(index_customindicator) && cursor.isNull(index_customlocale) && cursor.isNull(index_custommusic) && cursor.isNull(index_customoperation) && cursor.isNull(index_customorigin) && cursor.isNull(index_customscreen) && cursor.isNull(index_customuser) && cursor.isNull(index_customorchestral)) {
                    item_playback_preferences = null;
                } else {
                    item_customfavorites_timestamp = cursor.getInt(index_customfavorites_timestamp) != 0;
                    item_customdescription = cursor.getInt(index_customdescription) != 0;
                    item_customepisodes = cursor.getLong(index_customepisodes);
                    item_customteams = cursor.getInt(index_customteams) != 0;
                    item_customextra = cursor.getLong(index_customextra);
                    item_customtoggled = cursor.getLong(index_customtoggled);
                    item_customindicator = cursor.getLong(index_customindicator);
                    item_customlocale = cursor.getInt(index_customlocale);
                    item_custommusic = cursor.getLong(index_custommusic);
                    item_customoperation = cursor.getInt(index_customoperation);
                    item_customorigin = cursor.getFloat(index_customorigin);
                    item_customscreen = cursor.getLong(index_customscreen);
                    item_customuser = cursor.isNull(index_customuser) ? null : cursor.getString(index_customuser);
                    item_customorchestral = cursor.getLong(index_customorchestral);
                    item_playback_preferences = new PlaybackConfig(item_customfavorites_timestamp, item_customdescription, item_customepisodes, item_customteams, item_customextra, item_customtoggled, item_customindicator, item_customlocale, item_custommusic, item_customoperation, item_customorigin, item_customscreen, item_customuser, item_customorchestral);
                }
                // Programming group per row; the four booleans among its 7 columns default to
                // false when the group is built from a partly NULL row.
                if (cursor.isNull(index_programmingfavorites_timestamp) && cursor.isNull(index_programmingglobal) && cursor.isNull(index_programmingprev_sport) && cursor.isNull(index_programmingmodel) && cursor.isNull(index_programmingsports) && cursor.isNull(index_programmingsummary) && cursor.isNull(index_programmingfulfilled)) {
                    item_programming_preferences = null;
                } else {
                    item_programmingfavorites_timestamp = cursor.getInt(index_programmingfavorites_timestamp) != 0;
                    item_programmingglobal = cursor.getLong(index_programmingglobal);
                    item_programmingprev_sport = cursor.getInt(index_programmingprev_sport) != 0;
                    item_programmingmodel = cursor.getInt(index_programmingmodel);
                    item_programmingsports = cursor.getLong(index_programmingsports);
                    item_programmingsummary = cursor.getInt(index_programmingsummary) != 0;
                    item_programmingfulfilled = cursor.getInt(index_programmingfulfilled) != 0;
                    item_programming_preferences = new RequestConfig(item_programmingfavorites_timestamp, item_programmingglobal, item_programmingprev_sport, item_programmingmodel, item_programmingsports, item_programmingsummary, item_programmingfulfilled);
                }
                // Message group per row.
                if (cursor.isNull(index_messagefavorites_timestamp) && cursor.isNull(index_messagedisconnected) && cursor.isNull(index_messagereminder)) {
                    item_backup_sync_preferences = null;
                } else {
                    item_messagefavorites_timestamp = cursor.getInt(index_messagefavorites_timestamp) != 0;
                    item_messagedisconnected = cursor.getLong(index_messagedisconnected);
                    item_messagereminder = cursor.getLong(index_messagereminder);
                    // MessageConfig takes the two longs first and the boolean last, unlike
                    // RequestConfig just above.
                    item_backup_sync_preferences = new MessageConfig(item_messagedisconnected, item_messagereminder, item_messagefavorites_timestamp);
                }
                // Award group per row; any one of its 17 columns set is enough for a SearchConfig.
                if (cursor.isNull(index_awardfavorites_timestamp) && cursor.isNull(index_awardsolutions) && cursor.isNull(index_awardsuite) && cursor.isNull(index_awardbackup_frequency) && cursor.isNull(index_awardcontraption) && cursor.isNull(index_awardcoordinate) && cursor.isNull(index_awardencoding) && cursor.isNull(index_awardevent_type) && cursor.isNull(index_awardjunk_files) && cursor.isNull(index_awardmiles) && cursor.isNull(index_awardperformance) && cursor.isNull(index_awardqueries) && cursor.isNull(index_awardreception) && cursor.isNull(index_awardtarget) && cursor.isNull(index_awardtransition) && cursor.isNull(index_awardtruncation) && cursor.isNull(index_awardsound_analysis)) {
                    item_export_restore_preferences = null;
                } else {
                    item_awardfavorites_timestamp = cursor.getInt(index_awardfavorites_timestamp) != 0;
                    item_awardsolutions = cursor.getLong(index_awardsolutions);
                    item_awardsuite = cursor.getInt(index_awardsuite) != 0;
                    item_awardbackup_frequency = cursor.getLong(index_awardbackup_frequency);
                    item_awardcontraption = cursor.getLong(index_awardcontraption);
                    item_awardcoordinate = cursor.getLong(index_awardcoordinate);
                    item_awardencoding = cursor.getLong(index_awardencoding);
                    item_awardevent_type = cursor.getLong(index_awardevent_type);
                    item_awardjunk_files = cursor.getLong(index_awardjunk_files);
                    item_awardmiles = cursor.getLong(index_awardmiles);
                    item_awardperformance = cursor.getLong(index_awardperformance);
                    item_awardqueries = cursor.getLong(index_awardqueries);
                    item_awardreception = cursor.getLong(index_awardreception);
                    item_awardtarget = cursor.getLong(index_awardtarget);
                    item_awardtransition = cursor.getLong(index_awardtransition);
                    item_awardtruncation = cursor.getLong(index_awardtruncation);
                    item_awardsound_analysis = cursor.getLong(index_awardsound_analysis);
                    item_export_restore_preferences = new SearchConfig(item_awardfavorites_timestamp, item_awardsolutions, item_awardsuite, item_awardbackup_frequency, item_awardcontraption, item_awardcoordinate, item_awardencoding, item_awardevent_type, item_awardjunk_files, item_awardmiles, item_awardperformance, item_awardqueries, item_awardreception, item_awardtarget, item_awardtransition, item_awardtruncation, item_awardsound_analysis);
                }
                // Swing group per row; its three strings stay null individually when their columns
                // are NULL.
                if (cursor.isNull(index_swingfavorites_timestamp) && cursor.isNull(index_swingam_radio) && cursor.isNull(index_swingcharacteristic) && cursor.isNull(index_swinglisten_everywhere)) {
                    item_swing_preferences = null;
                } else {
                    item_swingfavorites_timestamp = cursor.getInt(index_swingfavorites_timestamp) != 0;
                    if (cursor.isNull(index_swingam_radio)) {
                        item_swingam_radio = null;
                    } else {
                        item_swingam_radio = cursor.getString(index_swingam_radio);
                    }
                    if (cursor.isNull(index_swingcharacteristic)) {
                        item_swingcharacteristic = null;
                    } else {
                        item_swingcharacteristic = cursor.getString(index_swingcharacteristic);
                    }
                    if (cursor.isNull(index_swinglisten_everywhere)) {
                        item_swinglisten_everywhere = null;
                    } else {
                        item_swinglisten_everywhere = cursor.getString(index_swinglisten_everywhere);
                    }
                    item_swing_preferences = new ConfigKey(item_swingfavorites_timestamp, item_swingam_radio, item_swingcharacteristic, item_swinglisten_everywhere);
                }
                // Each row becomes its own AppConfig, and every nested object is constructed
                // inside this iteration, so no nested object is shared between rows.
                AppConfig item = new AppConfig(item_action_alarm_notification_dismiss, item_add_event_reminder, item_add_program_reminder, item_download_preferences, item_message_notification_preferences, item_calendar_preferences, item_city_preferences, item_app_display_preferences, item_playback_preferences, item_programming_preferences, item_backup_sync_preferences, item_export_restore_preferences, item_swing_preferences);
                // Added in cursor order, so the list order is the order SQLite returned.
                items.add(item);
            }
            // The list is fully built before the finally runs, so closing the cursor afterwards
            // does not affect it.
            return items;
        } finally {
            // Closing in finally also covers an exception mid-loop, in which case the partly built
            // list is discarded along with the exception.
            cursor.close();
            compositeQuery.release();
        }
    }

    /**
     * Same result as getSettingsLimit, but the query runs between beginTransaction and
     * endTransaction on __db; if it throws, setTransactionSuccessful is skipped and the exception
     * reaches the caller.
     */
    @Override
    public List getSettingsLimitInTransaction(int limit) {
        this.__db.beginTransaction();
        try {
            List result = getSettingsLimit(limit);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Transaction wrapper around getNearestSettings: countCondition is passed on as the target
     * timestamp, and the AppConfig, or null for an empty table, is returned as an Entity.
     */
    @Override
    public Entity getNearestSettingsInTransaction(long countCondition, String unused) {
        this.__db.beginTransaction();
        try {
            AppConfig result = getNearestSettings(countCondition);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Writes one AppConfig through __replaceAdapter in a transaction and returns the adapter's
     * long result; the cast runs first, so a wrong Entity type throws before the transaction
     * opens.
     */
    @Override
    public long insertSettingsOrReplace(Entity entity) {
        AppConfig appConfig = (AppConfig) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The only use of __replaceAdapter; insertSettings goes through __insertAdapter
            // instead, so callers choose between the two by choosing the method.
            long result = this.__replaceAdapter.insertAndReturnId(appConfig);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes every row whose action_alarm_notification_dismiss is in the given list and returns
     * the number removed. The SQL is built per call with one placeholder per element, compiled on
     * __db, bound, and executed inside a transaction.
     */
    @Override
    public int deleteSettingsByIds(ArrayList settings) {
        this.__db.assertNotSuspendingTransaction();
        // StringUtil.newStringBuilder gives the builder; the IN list is opened here and closed
        // after the placeholders.
        StringBuilder stringBuilder = StringUtil.newStringBuilder().append(
                "DELETE FROM settings WHERE action_alarm_notification_dismiss IN (");
        // Adds size placeholders separated by commas: three ids give IN (?,?,?), and an empty list
        // adds none, leaving IN (). SQLite caps how many parameters one statement can hold, so a
        // very long list can fail at compileStatement.
        StringUtil.appendPlaceholders(stringBuilder, settings.size());
        stringBuilder.append(")");
        // Compiled outside the transaction and bound before it opens, so a compile error leaves no
        // transaction to clean up.
        SupportSQLiteStatement stmt = this.__db.compileStatement(stringBuilder.toString());
        // Bind positions start at 1 and advance once per element in iterator order, so position i
        // always matches the i-th placeholder.
        int i = 1;
        Iterator iterator = settings.iterator();
        while (iterator.hasNext()) {
            // Each element is cast to Long; a list holding another type throws ClassCastException
            // here, before any row is deleted.
            Long id = (Long) iterator.next();
            // A null element is bound as SQL NULL; because NULL never compares equal inside IN,
            // such an entry deletes nothing, e.g. [5, null] removes only rows holding 5.
            if (id == null) {
                stmt.bindNull(i);
            } else {
                stmt.bindLong(i, id);
            }
            i++;
        }
        // Only the execution is inside the transaction; a failure there ends it unmarked and the
        // deletes are rolled back.
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows changed; duplicate ids such as [5, 5]
            // still delete each matching row once, since IN is a membership test.
            int result = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int noOpDeleteList(ArrayList list) {
        return 0;
    }
}
