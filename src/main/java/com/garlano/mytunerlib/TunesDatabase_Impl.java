/*
 * Builds the SQLite schema of TunesDatabase for Room and keeps its change tracking.
 * createOpenHelper gives Room's open helper a delegate whose callbacks create, drop and open the
 * fifteen tables, and the factory from the database configuration turns that into the helper every
 * DAO statement runs through. The same fifteen names appear in TABLES, createAllTables,
 * dropAllTables and clearAllTables, so a table added or renamed must change in all four places.
 * The invalidation tracker built over TABLES is set up only in onOpen, after the database handle
 * has been stored.
 */
package com.garlano.mytunerlib;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The implementation of TunesDatabase that Room's builder finds by name: it creates the tables
 * the DAOs read and write, and keeps the invalidation tracker over them.
 */
public final class TunesDatabase_Impl extends TunesDatabase {

    /**
     * Schema version handed to RoomOpenHelper; when a file on disk carries another version, Room
     * must migrate it or, if the builder allows destructive fallback, rebuild it through
     * dropAllTables and createAllTables, losing every row.
     */
    static final int VERSION = 1;

    /**
     * RoomOpenHelper writes this hash into room_master_table when the file is created and compares
     * it on each open; it is passed as both the current and the legacy hash, so a file at the same
     * version with a different hash is refused when opened.
     */
    static final String IDENTITY_HASH = "tunes-database-1";

    /**
     * Tables the invalidation tracker watches, so a write to one of them notifies observers of
     * that name; the list must match the tables createAllTables makes, or the tracker's triggers
     * would name a table that does not exist.
     */
    static final String[] TABLES = {"circuit", "countries", "dub", "equalizer", "exceptions", "file", "home_screen", "navigation", "radio", "sequence", "settings", "start", "store", "suppress", "traffic"};

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries VERSION; RoomOpenHelper calls createAllTables and then onCreate for
        // a new file, dropAllTables before a destructive rebuild, and onOpen each time a
        // connection is opened.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Each table here has an AUTOINCREMENT integer key named
                // action_alarm_notification_dismiss, so SQLite records the highest id in
                // sqlite_sequence and never reuses an id; IF NOT EXISTS keeps a rerun from failing
                // on tables already present.
                db.execSQL("CREATE TABLE IF NOT EXISTS `circuit` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `problem` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `computed` INTEGER NOT NULL, `team_name` TEXT, `stopped` TEXT, `add_program_reminder` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `custom_radios` TEXT, `artist_display_name` TEXT, `extra_calendar_id` TEXT, `error_description` TEXT, `alarm_start` TEXT, `artist_artwork` TEXT, `team_name` TEXT, `artist_name` INTEGER NOT NULL, `country_preferences` TEXT, `country_station` INTEGER NOT NULL, `country_type` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `rate_yes` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `dub` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `airplay` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `equalizer` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT, `genre_id` INTEGER NOT NULL, `add_program_reminder` TEXT, `artwork` TEXT, `ignore` TEXT, `add_event_reminder` INTEGER NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `share` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `exceptions` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backups` TEXT, `filter_selected_origin` TEXT, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `times` INTEGER NOT NULL)");
                // In file, clicked and device are REAL NOT NULL and must be given on every insert,
                // while edit through image are nullable REAL and read back as null when unset.
                db.execSQL("CREATE TABLE IF NOT EXISTS `file` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_favorite` INTEGER NOT NULL, `alarm` INTEGER NOT NULL, `clicked` REAL NOT NULL, `device` REAL NOT NULL, `dismiss` TEXT, `edit` REAL, `enabled` REAL, `format` REAL, `history` REAL, `image` REAL, `hardware_model` INTEGER NOT NULL, `add_program_reminder` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `home_screen` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sans_serif_medium` INTEGER NOT NULL, `filter_selected_origin` TEXT, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
                // navigation declares its key last; SQLite does not depend on where the primary
                // key sits, so reads and inserts by column name work as in the other tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `navigation` (`changed` INTEGER NOT NULL, `address` TEXT, `burst` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `radio` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT, `genre_id` INTEGER NOT NULL, `sleep` TEXT, `preferences` TEXT, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sequence` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT, `genre_id` INTEGER NOT NULL, `add_program_reminder` TEXT, `identify` TEXT, `inserted` INTEGER, `integrity` INTEGER, `production` INTEGER, `retail` TEXT, `yesterday` TEXT, `add_event_reminder` INTEGER NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
                // Although settings has many columns, only its key and add_event_reminder are NOT
                // NULL, so an insert needs just add_event_reminder and every other column reads
                // back as null when not given.
                db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `downloaddisable` TEXT, `downloadlinks` TEXT, `stationsfavorites_timestamp` INTEGER, `calendarsfavorites_timestamp` INTEGER, `calendarserror` INTEGER, `calendarspreference` TEXT, `calendarsplayer` INTEGER, `citiesfavorites_timestamp` INTEGER, `citiesbirth` INTEGER, `citiesfailed` INTEGER, `citiesfilter` INTEGER, `citiesbirth_city` INTEGER, `citiesnext` INTEGER, `citiesoperations` INTEGER, `citiesprev` INTEGER, `citiesstartup` INTEGER, `citiessaw_radios_page` TEXT, `citiesappId` TEXT, `attributesfavorites_timestamp` INTEGER, `attributesplayer` INTEGER, `attributesterms` INTEGER, `attributesaction` INTEGER, `attributescounter` INTEGER, `attributesduration` INTEGER, `attributesfavorite` REAL, `attributesgenre` INTEGER, `attributesmedium` INTEGER, `attributesnetwork` INTEGER, `attributesnotify` INTEGER, `attributesplayable` INTEGER, `attributessearch` INTEGER, `attributessubscription` REAL, `attributesadded_tracks` INTEGER, `attributesauto_reverse` REAL, `attributeshome_entertainment` INTEGER, `attributesplay_by_play` INTEGER, `attributestango` INTEGER, `attributesaudio_codec` INTEGER, `attributesnational_sources` INTEGER, `attributestempo` INTEGER, `attributestrue_crime` INTEGER, `customfavorites_timestamp` INTEGER, `customdescription` INTEGER, `customepisodes` INTEGER, `customteams` INTEGER, `customextra` INTEGER, `customtoggled` INTEGER, `customindicator` INTEGER, `customlocale` INTEGER, `custommusic` INTEGER, `customoperation` INTEGER, `customorigin` REAL, `customscreen` INTEGER, `customuser` TEXT, `customorchestral` INTEGER, `programmingfavorites_timestamp` INTEGER, `programmingglobal` INTEGER, `programmingprev_sport` INTEGER, `programmingmodel` INTEGER, `programmingsports` INTEGER, `programmingsummary` INTEGER, `programmingfulfilled` INTEGER, `messagefavorites_timestamp` INTEGER, `messagedisconnected` INTEGER, `messagereminder` INTEGER, `awardfavorites_timestamp` INTEGER, `awardsolutions` INTEGER, `awardsuite` INTEGER, `awardbackup_frequency` INTEGER, `awardcontraption` INTEGER, `awardcoordinate` INTEGER, `awardencoding` INTEGER, `awardevent_type` INTEGER, `awardjunk_files` INTEGER, `awardmiles` INTEGER, `awardperformance` INTEGER, `awardqueries` INTEGER, `awardreception` INTEGER, `awardtarget` INTEGER, `awardtransition` INTEGER, `awardtruncation` INTEGER, `awardsound_analysis` INTEGER, `swingfavorites_timestamp` INTEGER, `swingam_radio` TEXT, `swingcharacteristic` TEXT, `swinglisten_everywhere` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `start` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blurred` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `add_program_reminder` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `store` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `bundle` TEXT, `delete` TEXT, `details` INTEGER, `dividers` TEXT, `item` INTEGER, `searched` INTEGER NOT NULL, `external` INTEGER NOT NULL, `headline` INTEGER NOT NULL, `started` TEXT, `hardware_model` INTEGER NOT NULL, `add_program_reminder` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `suppress` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT, `genre_id` INTEGER NOT NULL, `breach_report` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `traffic` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // No table declares a foreign key, so the drop order does not matter.
                db.execSQL("DROP TABLE IF EXISTS `circuit`");
                db.execSQL("DROP TABLE IF EXISTS `countries`");
                db.execSQL("DROP TABLE IF EXISTS `dub`");
                db.execSQL("DROP TABLE IF EXISTS `equalizer`");
                db.execSQL("DROP TABLE IF EXISTS `exceptions`");
                db.execSQL("DROP TABLE IF EXISTS `file`");
                db.execSQL("DROP TABLE IF EXISTS `home_screen`");
                db.execSQL("DROP TABLE IF EXISTS `navigation`");
                db.execSQL("DROP TABLE IF EXISTS `radio`");
                db.execSQL("DROP TABLE IF EXISTS `sequence`");
                db.execSQL("DROP TABLE IF EXISTS `settings`");
                db.execSQL("DROP TABLE IF EXISTS `start`");
                db.execSQL("DROP TABLE IF EXISTS `store`");
                db.execSQL("DROP TABLE IF EXISTS `suppress`");
                db.execSQL("DROP TABLE IF EXISTS `traffic`");
                // mCallbacks holds the callbacks given to Room's builder and is null when none
                // were added; each hears onDestructiveMigration after all tables are gone and
                // before createAllTables rebuilds them.
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Called after createAllTables on a new file, so builder callbacks see the empty
                // tables already in place.
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set first so that the tracker setup and the callbacks, which may
                // run statements through this RoomDatabase, find an opened database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports the existing schema as valid without reading it, so a file whose tables
                // differ from createAllTables still opens, and a difference shows only when a
                // statement names a missing table or column.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the builder, and a null name gives an in-memory database;
        // helper receives the create, upgrade and open callbacks of the delegate above.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(helper)
                .build();
        // The factory is the framework one by default, or the one set on Room's builder.
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no shadow tables and no views, so each name in TABLES is
        // tracked only as itself.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, since fifteen
        // deletes followed by a vacuum can take long.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All fifteen deletes share one transaction: if any throws, setTransactionSuccessful
            // is skipped and endTransaction rolls every table back, so no table is left half
            // cleared; RoomDatabase's beginTransaction also syncs the invalidation tracker, so
            // observers hear of the cleared tables once the commit happens.
            beginTransaction();
            // DELETE without WHERE leaves sqlite_sequence alone, so a table whose highest key was
            // 40 gives its next row the key 41, not 1.
            db.execSQL("DELETE FROM `circuit`");
            db.execSQL("DELETE FROM `countries`");
            db.execSQL("DELETE FROM `dub`");
            db.execSQL("DELETE FROM `equalizer`");
            db.execSQL("DELETE FROM `exceptions`");
            db.execSQL("DELETE FROM `file`");
            db.execSQL("DELETE FROM `home_screen`");
            db.execSQL("DELETE FROM `navigation`");
            db.execSQL("DELETE FROM `radio`");
            db.execSQL("DELETE FROM `sequence`");
            db.execSQL("DELETE FROM `settings`");
            db.execSQL("DELETE FROM `start`");
            db.execSQL("DELETE FROM `store`");
            db.execSQL("DELETE FROM `suppress`");
            db.execSQL("DELETE FROM `traffic`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs even after a failed delete; when the database uses write-ahead logging, a FULL
            // checkpoint copies the log into the main file, and the cursor is closed at once
            // because only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction; if the caller had one open, it is still
            // active after endTransaction and the vacuum is skipped, so the pages freed by the
            // deletes stay in the file until a later clear.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
