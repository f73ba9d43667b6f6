/*
 * Builds greenDAO's entry point for the radios database. The constructor registers eighteen DAO
 * classes, so the superclass keeps one DaoConfig per class. newSession clones those configs into a
 * DaoSession that holds the working DAO instances. The static createAllTables and dropAllTables
 * run each DAO's own CREATE or DROP statement on a given database. Their boolean adds IF NOT
 * EXISTS or IF EXISTS, so they can run on a database whose tables may already be there. One master
 * per database handle can hand out any number of sessions.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO (schema version 1050000): knows all DAOs. The database itself ships with the app
 * (ituner.sqlite), so the tables are created here only for an empty database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to AbstractDaoMaster in the constructor as the schema version this master reports.
     */
    public static final int SCHEMA_VERSION = 1050000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE. With ifNotExists false, a table that already exists
        // makes execSQL throw, and the tables after it in this list are not created.
        GDAOCountryDao.createTable(db, ifNotExists);
        GDAOStateDao.createTable(db, ifNotExists);
        GDAOCityDao.createTable(db, ifNotExists);
        GDAOGenreDao.createTable(db, ifNotExists);
        GDAOStreamDao.createTable(db, ifNotExists);
        GDAORadioDao.createTable(db, ifNotExists);
        GDAORadioCityDao.createTable(db, ifNotExists);
        GDAORadioGenreDao.createTable(db, ifNotExists);
        GDAORadioListDao.createTable(db, ifNotExists);
        GDAORadioListDetailDao.createTable(db, ifNotExists);
        GDAOPodcastDao.createTable(db, ifNotExists);
        GDAOUserSelectedEntityDao.createTable(db, ifNotExists);
        GDAOSettingsDao.createTable(db, ifNotExists);
        GDAOAppSongEventDao.createTable(db, ifNotExists);
        GDAOAppVolumeChangeEventDao.createTable(db, ifNotExists);
        GDAOAppPlaybackEventDao.createTable(db, ifNotExists);
        GDAOAppUsageEventDao.createTable(db, ifNotExists);
        GDAOAppPodcastEventDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, a missing table throws and stops the remaining drops. Tables
        // dropped before it stay dropped unless the caller has wrapped the call in a transaction.
        GDAOCountryDao.dropTable(db, ifExists);
        GDAOStateDao.dropTable(db, ifExists);
        GDAOCityDao.dropTable(db, ifExists);
        GDAOGenreDao.dropTable(db, ifExists);
        GDAOStreamDao.dropTable(db, ifExists);
        GDAORadioDao.dropTable(db, ifExists);
        GDAORadioCityDao.dropTable(db, ifExists);
        GDAORadioGenreDao.dropTable(db, ifExists);
        GDAORadioListDao.dropTable(db, ifExists);
        GDAORadioListDetailDao.dropTable(db, ifExists);
        GDAOPodcastDao.dropTable(db, ifExists);
        GDAOUserSelectedEntityDao.dropTable(db, ifExists);
        GDAOSettingsDao.dropTable(db, ifExists);
        GDAOAppSongEventDao.dropTable(db, ifExists);
        GDAOAppVolumeChangeEventDao.dropTable(db, ifExists);
        GDAOAppPlaybackEventDao.dropTable(db, ifExists);
        GDAOAppUsageEventDao.dropTable(db, ifExists);
        GDAOAppPodcastEventDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase adapter, so both
     * constructors go through the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass stores db and the version. Each registerDaoClass then builds a DaoConfig
        // for that class, reading its table name and Properties by reflection, and puts it in
        // daoConfigMap for sessions to clone. A DAO class left out here has no entry, and
        // DaoSession's lookup for it would get null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(GDAOCountryDao.class);
        registerDaoClass(GDAOStateDao.class);
        registerDaoClass(GDAOCityDao.class);
        registerDaoClass(GDAOGenreDao.class);
        registerDaoClass(GDAOStreamDao.class);
        registerDaoClass(GDAORadioDao.class);
        registerDaoClass(GDAORadioCityDao.class);
        registerDaoClass(GDAORadioGenreDao.class);
        registerDaoClass(GDAORadioListDao.class);
        registerDaoClass(GDAORadioListDetailDao.class);
        registerDaoClass(GDAOPodcastDao.class);
        registerDaoClass(GDAOUserSelectedEntityDao.class);
        registerDaoClass(GDAOSettingsDao.class);
        registerDaoClass(GDAOAppSongEventDao.class);
        registerDaoClass(GDAOAppVolumeChangeEventDao.class);
        registerDaoClass(GDAOAppPlaybackEventDao.class);
        registerDaoClass(GDAOAppUsageEventDao.class);
        registerDaoClass(GDAOAppPodcastEventDao.class);
    }

    /** The DAO configurations by DAO class, for building a session. */
    public Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> getDaoConfigMap() {
        // Returns the master's own map rather than a copy, so changes made through it affect every
        // session built afterwards.
        return daoConfigMap;
    }

    public DaoSession newSession() {
        // Session scope means each DAO caches loaded entities by key. Loading the same row twice
        // in one session gives the same object until DaoSession.clear() is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns the cache off, so each load builds a new entity object.
        return new DaoSession(db, type, daoConfigMap);
    }

}
