/*
 * Holds one row of the city table. Once attached to a DaoSession, it also looks up the country and
 * state its ids point to through those DAOs, and passes delete, refresh and update on to
 * GDAOCityDao. GDAOCityDao.attachEntity supplies the session. An instance that was never attached,
 * such as one made with new, throws DaoException from the relation getters and from the active
 * operations. Each plain id field and its cached related object are kept in step: setting an
 * object also writes its id, and changing an id makes the next getter look the object up again.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import org.greenrobot.greendao.DaoException;

/**
 * Row of the bundled "city" table.
 */
public class GDAOCity {

    private Long id;
    private String name;
    private Float latitude;
    private Float longitude;
    /**
     * This is the id of a row in the country table; after it changes, the next getCountryObject
     * call loads that row again instead of using the cache.
     */
    private Long country;
    private Long state;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GDAOCityDao myDao;

    /**
     * Cache of the last country lookup; countryObject__resolvedKey records the id it was loaded
     * for, and a null key means nothing is cached.
     */
    private GDAOCountry countryObject;
    private Long countryObject__resolvedKey;

    private GDAOState stateObject;
    private Long stateObject__resolvedKey;

    public GDAOCity() {
    }

    public GDAOCity(Long id) {
        this.id = id;
    }

    public GDAOCity(Long id, String name, Float latitude, Float longitude, Long country, Long state) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.state = state;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getGDAOCityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    /** To-one relationship, resolved on first access. */
    public GDAOCountry getCountryObject() {
        // Example: country 5 with an empty cache loads country 5 and records key 5. After
        // setCountry(7), key 5 no longer matches, so the next call loads 7. While country is null
        // the resolved key stays null, so the lookup runs on every call.
        Long __key = this.country;
        if (countryObject__resolvedKey == null || !countryObject__resolvedKey.equals(__key)) {
            // Reached only when a lookup is needed. An entity that was never attached, or was
            // attached by a DAO built without a session, fails here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GDAOCountryDao targetDao = daoSession.getGDAOCountryDao();
            GDAOCountry countryObjectNew = targetDao.load(__key);
            // The load runs outside the lock; the object and its key are then written as a pair
            // under the same lock that setCountryObject uses.
            synchronized (this) {
                countryObject = countryObjectNew;
                countryObject__resolvedKey = __key;
            }
        }
        return countryObject;
    }

    public void setCountryObject(GDAOCountry countryObject) {
        // Sets the object, copies its id into country and marks that id as resolved, so the next
        // getCountryObject returns this object without a lookup. Passing null clears the id too.
        synchronized (this) {
            this.countryObject = countryObject;
            country = countryObject == null ? null : countryObject.getId();
            countryObject__resolvedKey = country;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GDAOState getStateObject() {
        Long __key = this.state;
        // The same caching rule as getCountryObject, keyed on the state id.
        if (stateObject__resolvedKey == null || !stateObject__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GDAOStateDao targetDao = daoSession.getGDAOStateDao();
            GDAOState stateObjectNew = targetDao.load(__key);
            synchronized (this) {
                stateObject = stateObjectNew;
                stateObject__resolvedKey = __key;
            }
        }
        return stateObject;
    }

    public void setStateObject(GDAOState stateObject) {
        synchronized (this) {
            this.stateObject = stateObject;
            state = stateObject == null ? null : stateObject.getId();
            stateObject__resolvedKey = state;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, and only when given a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
