/*
 * Holds one DAO for each of the eighteen entity tables, all bound to one database and one
 * identity-scope mode. The constructor works in a fixed order for each DAO: it clones the
 * DaoConfig out of the master's map, gives the clone its own identity scope, builds the DAO on it
 * with this session as owner, and registers the DAO under its entity class. That registration lets
 * the session's generic insert, load and delete calls find the DAO. The getters hand out the DAOs,
 * and clear() empties every cache without touching the database. Sessions made from the same
 * master share the database handle but never share cached entities.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each carries this session's own identity scope,
     * so a cache here never holds an entity loaded through another session.
     */
    private final DaoConfig gDAOCountryDaoConfig;
    private final DaoConfig gDAOStateDaoConfig;
    private final DaoConfig gDAOCityDaoConfig;
    private final DaoConfig gDAOGenreDaoConfig;
    private final DaoConfig gDAOStreamDaoConfig;
    private final DaoConfig gDAORadioDaoConfig;
    private final DaoConfig gDAORadioCityDaoConfig;
    private final DaoConfig gDAORadioGenreDaoConfig;
    private final DaoConfig gDAORadioListDaoConfig;
    private final DaoConfig gDAORadioListDetailDaoConfig;
    private final DaoConfig gDAOPodcastDaoConfig;
    private final DaoConfig gDAOUserSelectedEntityDaoConfig;
    private final DaoConfig gDAOSettingsDaoConfig;
    private final DaoConfig gDAOAppSongEventDaoConfig;
    private final DaoConfig gDAOAppVolumeChangeEventDaoConfig;
    private final DaoConfig gDAOAppPlaybackEventDaoConfig;
    private final DaoConfig gDAOAppUsageEventDaoConfig;
    private final DaoConfig gDAOAppPodcastEventDaoConfig;

    /**
     * Each DAO is built once in the constructor and never replaced, so repeated getter calls
     * return the same instance.
     */
    private final GDAOCountryDao gDAOCountryDao;
    private final GDAOStateDao gDAOStateDao;
    private final GDAOCityDao gDAOCityDao;
    private final GDAOGenreDao gDAOGenreDao;
    private final GDAOStreamDao gDAOStreamDao;
    private final GDAORadioDao gDAORadioDao;
    private final GDAORadioCityDao gDAORadioCityDao;
    private final GDAORadioGenreDao gDAORadioGenreDao;
    private final GDAORadioListDao gDAORadioListDao;
    private final GDAORadioListDetailDao gDAORadioListDetailDao;
    private final GDAOPodcastDao gDAOPodcastDao;
    private final GDAOUserSelectedEntityDao gDAOUserSelectedEntityDao;
    private final GDAOSettingsDao gDAOSettingsDao;
    private final GDAOAppSongEventDao gDAOAppSongEventDao;
    private final GDAOAppVolumeChangeEventDao gDAOAppVolumeChangeEventDao;
    private final GDAOAppPlaybackEventDao gDAOAppPlaybackEventDao;
    private final GDAOAppUsageEventDao gDAOAppUsageEventDao;
    private final GDAOAppPodcastEventDao gDAOAppPodcastEventDao;

    /**
     * Defaults to the Session scope, the same one DaoMaster.newSession() uses.
     */
    public DaoSession(Database db, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        this(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database that every DAO built below runs its statements on.
        super(db);

        // The map must hold a config for every DAO class named below. A missing one makes get
        // return null, and clone then throws a NullPointerException before the session exists.
        // clone() is needed because the master's configs are shared by every session; setting a
        // scope on the shared config would let two sessions share one cache.
        gDAOCountryDaoConfig = daoConfigMap.get(GDAOCountryDao.class).clone();
        // Must run before the DAO is built on this config, because the AbstractDao constructor
        // picks up the identity scope from its config.
        gDAOCountryDaoConfig.initIdentityScope(type);

        gDAOStateDaoConfig = daoConfigMap.get(GDAOStateDao.class).clone();
        gDAOStateDaoConfig.initIdentityScope(type);

        gDAOCityDaoConfig = daoConfigMap.get(GDAOCityDao.class).clone();
        gDAOCityDaoConfig.initIdentityScope(type);

        gDAOGenreDaoConfig = daoConfigMap.get(GDAOGenreDao.class).clone();
        gDAOGenreDaoConfig.initIdentityScope(type);

        gDAOStreamDaoConfig = daoConfigMap.get(GDAOStreamDao.class).clone();
        gDAOStreamDaoConfig.initIdentityScope(type);

        gDAORadioDaoConfig = daoConfigMap.get(GDAORadioDao.class).clone();
        gDAORadioDaoConfig.initIdentityScope(type);

        gDAORadioCityDaoConfig = daoConfigMap.get(GDAORadioCityDao.class).clone();
        gDAORadioCityDaoConfig.initIdentityScope(type);

        gDAORadioGenreDaoConfig = daoConfigMap.get(GDAORadioGenreDao.class).clone();
        gDAORadioGenreDaoConfig.initIdentityScope(type);

        gDAORadioListDaoConfig = daoConfigMap.get(GDAORadioListDao.class).clone();
        gDAORadioListDaoConfig.initIdentityScope(type);

        gDAORadioListDetailDaoConfig = daoConfigMap.get(GDAORadioListDetailDao.class).clone();
        gDAORadioListDetailDaoConfig.initIdentityScope(type);

        gDAOPodcastDaoConfig = daoConfigMap.get(GDAOPodcastDao.class).clone();
        gDAOPodcastDaoConfig.initIdentityScope(type);

        gDAOUserSelectedEntityDaoConfig = daoConfigMap.get(GDAOUserSelectedEntityDao.class).clone();
        gDAOUserSelectedEntityDaoConfig.initIdentityScope(type);

        gDAOSettingsDaoConfig = daoConfigMap.get(GDAOSettingsDao.class).clone();
        gDAOSettingsDaoConfig.initIdentityScope(type);

        gDAOAppSongEventDaoConfig = daoConfigMap.get(GDAOAppSongEventDao.class).clone();
        gDAOAppSongEventDaoConfig.initIdentityScope(type);

        gDAOAppVolumeChangeEventDaoConfig = daoConfigMap.get(GDAOAppVolumeChangeEventDao.class).clone();
        gDAOAppVolumeChangeEventDaoConfig.initIdentityScope(type);

        gDAOAppPlaybackEventDaoConfig = daoConfigMap.get(GDAOAppPlaybackEventDao.class).clone();
        gDAOAppPlaybackEventDaoConfig.initIdentityScope(type);

        gDAOAppUsageEventDaoConfig = daoConfigMap.get(GDAOAppUsageEventDao.class).clone();
        gDAOAppUsageEventDaoConfig.initIdentityScope(type);

        gDAOAppPodcastEventDaoConfig = daoConfigMap.get(GDAOAppPodcastEventDao.class).clone();
        gDAOAppPodcastEventDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready. Passing this gives each DAO a reference
        // back to the session that owns it.
        gDAOCountryDao = new GDAOCountryDao(gDAOCountryDaoConfig, this);
        gDAOStateDao = new GDAOStateDao(gDAOStateDaoConfig, this);
        gDAOCityDao = new GDAOCityDao(gDAOCityDaoConfig, this);
        gDAOGenreDao = new GDAOGenreDao(gDAOGenreDaoConfig, this);
        gDAOStreamDao = new GDAOStreamDao(gDAOStreamDaoConfig, this);
        gDAORadioDao = new GDAORadioDao(gDAORadioDaoConfig, this);
        gDAORadioCityDao = new GDAORadioCityDao(gDAORadioCityDaoConfig, this);
        gDAORadioGenreDao = new GDAORadioGenreDao(gDAORadioGenreDaoConfig, this);
        gDAORadioListDao = new GDAORadioListDao(gDAORadioListDaoConfig, this);
        gDAORadioListDetailDao = new GDAORadioListDetailDao(gDAORadioListDetailDaoConfig, this);
        gDAOPodcastDao = new GDAOPodcastDao(gDAOPodcastDaoConfig, this);
        gDAOUserSelectedEntityDao = new GDAOUserSelectedEntityDao(gDAOUserSelectedEntityDaoConfig, this);
        gDAOSettingsDao = new GDAOSettingsDao(gDAOSettingsDaoConfig, this);
        gDAOAppSongEventDao = new GDAOAppSongEventDao(gDAOAppSongEventDaoConfig, this);
        gDAOAppVolumeChangeEventDao = new GDAOAppVolumeChangeEventDao(gDAOAppVolumeChangeEventDaoConfig, this);
        gDAOAppPlaybackEventDao = new GDAOAppPlaybackEventDao(gDAOAppPlaybackEventDaoConfig, this);
        gDAOAppUsageEventDao = new GDAOAppUsageEventDao(gDAOAppUsageEventDaoConfig, this);
        gDAOAppPodcastEventDao = new GDAOAppPodcastEventDao(gDAOAppPodcastEventDaoConfig, this);

        // Keyed by entity class, not DAO class. AbstractDaoSession's generic insert, update, load
        // and delete look up the entity's class here, so an entity type with no line here cannot
        // use those calls.
        registerDao(GDAOCountry.class, gDAOCountryDao);
        registerDao(GDAOState.class, gDAOStateDao);
        registerDao(GDAOCity.class, gDAOCityDao);
        registerDao(GDAOGenre.class, gDAOGenreDao);
        registerDao(GDAOStream.class, gDAOStreamDao);
        registerDao(GDAORadio.class, gDAORadioDao);
        registerDao(GDAORadioCity.class, gDAORadioCityDao);
        registerDao(GDAORadioGenre.class, gDAORadioGenreDao);
        registerDao(GDAORadioList.class, gDAORadioListDao);
        registerDao(GDAORadioListDetail.class, gDAORadioListDetailDao);
        registerDao(GDAOPodcast.class, gDAOPodcastDao);
        registerDao(GDAOUserSelectedEntity.class, gDAOUserSelectedEntityDao);
        registerDao(GDAOSettings.class, gDAOSettingsDao);
        registerDao(GDAOAppSongEvent.class, gDAOAppSongEventDao);
        registerDao(GDAOAppVolumeChangeEvent.class, gDAOAppVolumeChangeEventDao);
        registerDao(GDAOAppPlaybackEvent.class, gDAOAppPlaybackEventDao);
        registerDao(GDAOAppUsageEvent.class, gDAOAppUsageEventDao);
        registerDao(GDAOAppPodcastEvent.class, gDAOAppPodcastEventDao);
    }

    /**
     * Clears only the in-memory caches, and rows in the database are left as they are. For
     * example, in a Session-scoped session, loading key 5 twice returns one object; after clear(),
     * loading key 5 builds a fresh object, and the earlier one is no longer tracked. With the None
     * scope there is no cache to clear.
     */
    public void clear() {
        gDAOCountryDaoConfig.clearIdentityScope();
        gDAOStateDaoConfig.clearIdentityScope();
        gDAOCityDaoConfig.clearIdentityScope();
        gDAOGenreDaoConfig.clearIdentityScope();
        gDAOStreamDaoConfig.clearIdentityScope();
        gDAORadioDaoConfig.clearIdentityScope();
        gDAORadioCityDaoConfig.clearIdentityScope();
        gDAORadioGenreDaoConfig.clearIdentityScope();
        gDAORadioListDaoConfig.clearIdentityScope();
        gDAORadioListDetailDaoConfig.clearIdentityScope();
        gDAOPodcastDaoConfig.clearIdentityScope();
        gDAOUserSelectedEntityDaoConfig.clearIdentityScope();
        gDAOSettingsDaoConfig.clearIdentityScope();
        gDAOAppSongEventDaoConfig.clearIdentityScope();
        gDAOAppVolumeChangeEventDaoConfig.clearIdentityScope();
        gDAOAppPlaybackEventDaoConfig.clearIdentityScope();
        gDAOAppUsageEventDaoConfig.clearIdentityScope();
        gDAOAppPodcastEventDaoConfig.clearIdentityScope();
    }

    /**
     * The getters only return instances made in the constructor; none of them creates a DAO.
     */
    public GDAOCountryDao getGDAOCountryDao() {
        return gDAOCountryDao;
    }

    public GDAOStateDao getGDAOStateDao() {
        return gDAOStateDao;
    }

    public GDAOCityDao getGDAOCityDao() {
        return gDAOCityDao;
    }

    public GDAOGenreDao getGDAOGenreDao() {
        return gDAOGenreDao;
    }

    public GDAOStreamDao getGDAOStreamDao() {
        return gDAOStreamDao;
    }

    public GDAORadioDao getGDAORadioDao() {
        return gDAORadioDao;
    }

    public GDAORadioCityDao getGDAORadioCityDao() {
        return gDAORadioCityDao;
    }

    public GDAORadioGenreDao getGDAORadioGenreDao() {
        return gDAORadioGenreDao;
    }

    public GDAORadioListDao getGDAORadioListDao() {
        return gDAORadioListDao;
    }

    public GDAORadioListDetailDao getGDAORadioListDetailDao() {
        return gDAORadioListDetailDao;
    }

    public GDAOPodcastDao getGDAOPodcastDao() {
        return gDAOPodcastDao;
    }

    public GDAOUserSelectedEntityDao getGDAOUserSelectedEntityDao() {
        return gDAOUserSelectedEntityDao;
    }

    public GDAOSettingsDao getGDAOSettingsDao() {
        return gDAOSettingsDao;
    }

    public GDAOAppSongEventDao getGDAOAppSongEventDao() {
        return gDAOAppSongEventDao;
    }

    public GDAOAppVolumeChangeEventDao getGDAOAppVolumeChangeEventDao() {
        return gDAOAppVolumeChangeEventDao;
    }

    /**
     * Gives access to app_playback_event rows through a DAO whose statement slots follow that
     * table's nine columns.
     */
    public GDAOAppPlaybackEventDao getGDAOAppPlaybackEventDao() {
        return gDAOAppPlaybackEventDao;
    }

    public GDAOAppUsageEventDao getGDAOAppUsageEventDao() {
        return gDAOAppUsageEventDao;
    }

    /**
     * Gives access to app_podcast_event rows through a DAO whose statement slots follow that
     * table's six columns.
     */
    public GDAOAppPodcastEventDao getGDAOAppPodcastEventDao() {
        return gDAOAppPodcastEventDao;
    }

}
