/*
 * Wraps a greenDAO city row and provides the static lookups that list, count, fetch and locate
 * cities. Each query method builds or reuses a greenDAO query, runs it, and wraps the rows through
 * convertList. Three of the queries are built once, kept in static fields and re-bound on every
 * call through a per-thread copy, so their parameter indices must keep matching the order in which
 * their conditions were added. The NavigationEntityItem methods expose the city to navigation
 * lists, and the getters and setters pass straight through to the wrapped row.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState;

import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class City implements NavigationEntityItem {

    /**
     * Backing row: every getter and setter reads or writes it directly, so setters change this
     * greenDAO entity object itself.
     */
    private final GDAOCity mDbCity;

    /**
     * Private, so City objects come only from this class's query methods.
     */
    private City(GDAOCity gdaoCity) {
        mDbCity = gdaoCity;
    }

    /**
     * Keeps the database order and drops null entries. Given null, it returns null rather than an
     * empty list.
     */
    private static List<City> convertList(List<GDAOCity> dbList) {
        if (dbList == null) {
            return null;
        } else {
            ArrayList<City> objList = new ArrayList<>();
            for (GDAOCity item : dbList) {
                if (item != null) {
                    objList.add(new City(item));
                }
            }
            return objList;
        }
    }

    // ----------
    // Queries
    // ----------

    private static Query<GDAOCity> sGetCitiesWithRadios;
    /**
     * Built lazily on first use and reused afterwards. Only their parameter values change between
     * calls.
     */
    private static CountQuery<GDAORadioCity> sCountCitiesWithRadiosForCountryQuery;
    private static Query<GDAOCity> sGetCitiesWithRadiosForCountryQuery;

    public static List<City> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOCity> qb = daoSession.getGDAOCityDao().queryBuilder();
        qb.orderAsc(GDAOCityDao.Properties.Name);
        return convertList(qb.list());
    }

    public static City get(DaoSession daoSession, long idCity) {
        GDAOCity city = daoSession.getGDAOCityDao().loadByRowId(idCity);
        return city != null
                ? new City(city) : null;
    }

    /**
     * Lists, by name, each city linked through the radio-city table to at least one radio whose
     * hidden flag is false. distinct keeps a city with several such radios from appearing more
     * than once.
     */
    public static List<City> getAllWithRadios(DaoSession daoSession) {
        if (sGetCitiesWithRadios == null) {
            QueryBuilder<GDAOCity> qb = daoSession.getGDAOCityDao().queryBuilder();
            qb.orderAsc(GDAOCityDao.Properties.Name);
            qb.distinct();

            // Chains two joins: city id to radio-city city, then radio-city radio to radio id. The
            // hidden condition sits on the second join.
            qb.join((Join) qb.join(GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City),
                    GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Hidden.eq(false));

            sGetCitiesWithRadios = qb.build();
        }

        // Binds 0, the integer form of false, to the only parameter, which is the hidden
        // condition.
        sGetCitiesWithRadios.forCurrentThread()
                .setParameter(0, Boolean.FALSE == null ? null : Boolean.FALSE ? 1 : 0);

        return convertList(sGetCitiesWithRadios.forCurrentThread().list());
    }

    /**
     * Same as getAllWithRadios but restricted to one country. The idCountry from the first call is
     * only the initial value built into the cached query, so both parameters are re-bound below on
     * every call.
     */
    public static List<City> getAllWithRadiosForCountry(DaoSession daoSession, long idCountry) {
        if (sGetCitiesWithRadiosForCountryQuery == null) {
            QueryBuilder<GDAOCity> qb = daoSession.getGDAOCityDao().queryBuilder();
            qb.where(GDAOCityDao.Properties.Country.eq(idCountry));
            qb.orderAsc(GDAOCityDao.Properties.Name);
            qb.distinct();

            qb.join((Join) qb.join(GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City),
                    GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Hidden.eq(false));

            sGetCitiesWithRadiosForCountryQuery = qb.build();
        }

        Query<GDAOCity> query = sGetCitiesWithRadiosForCountryQuery.forCurrentThread();
        // Index 0 is the country condition on the city table and index 1 the hidden condition on
        // the joined radio table, matching the order they were added to the builder.
        query.setParameter(0, idCountry);
        query.setParameter(1, Boolean.FALSE == null ? null : Boolean.FALSE ? 1 : 0);

        return convertList(query.list());
    }

    /**
     * Counts distinct radio-city rows whose radio belongs to the given country and is not hidden;
     * it filters on the radio's country, not the city's. Country.hasCitiesWithRadios only checks
     * whether the result is above zero.
     */
    public static long countAllWithRadiosForCountry(DaoSession daoSession, long idCountry) {
        if (sCountCitiesWithRadiosForCountryQuery == null) {
            QueryBuilder<GDAORadioCity> qb = daoSession.getGDAORadioCityDao().queryBuilder();
            qb.distinct();

            qb.join(GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Country.eq(idCountry),
                            GDAORadioDao.Properties.Hidden.eq(false));

            sCountCitiesWithRadiosForCountryQuery = qb.buildCount();
        }

        // forCurrentThread hands back this thread's copy of the query, so the two parameters set
        // in separate statements both apply to the count below.
        sCountCitiesWithRadiosForCountryQuery.forCurrentThread()
                .setParameter(0, idCountry);

        sCountCitiesWithRadiosForCountryQuery.forCurrentThread()
                .setParameter(1, false);

        return sCountCitiesWithRadiosForCountryQuery.forCurrentThread().count();
    }

    /**
     * No ordering is applied, so which city comes back depends on the database's row order.
     * limit(1) keeps unique() from seeing more than one row.
     */
    public static City getFirstForCountry(DaoSession daoSession, long idCountry) {
        QueryBuilder<GDAOCity> qb = daoSession.getGDAOCityDao().queryBuilder();
        qb.where(GDAOCityDao.Properties.Country.eq(idCountry));
        qb.limit(1);

        GDAOCity gdaoCity = qb.unique();
        return gdaoCity != null ? new City(gdaoCity) : null;
    }


    /**
     * Return the city closest to the given UserLocation.
     */
    public static City getClosest(DaoSession daoSession, UserLocation location) {
        if (location == null) return null;

        QueryBuilder<GDAOCity> qb = daoSession.getGDAOCityDao().queryBuilder();
        // The squared cosine of the latitude shrinks longitude differences as meridians converge.
        // At latitude 60, cos is 0.5 and scale is 0.25, so one degree of longitude weighs a
        // quarter as much as one degree of latitude in the squared distance.
        double scale = Math.pow(Math.cos(Math.toRadians(location.getLatitude())), 2.0);
        // Locale.US forces a dot as the decimal separator so SQLite can parse the numbers. T is
        // the alias greenDAO gives the city table, and ASC is part of the raw ordering clause.
        String condition = String.format(Locale.US, "(ABS(%1$f-T.latitude) * ABS(%1$f-T.latitude)) + " +
                        "(ABS(%2$f-T.longitude) * ABS(%2$f-T.longitude)) * %3$f " +
                        "ASC",
                location.getLatitude(), location.getLongitude(), scale);
        qb.orderRaw(condition);
        qb.limit(1);

        GDAOCity gdaoCity = qb.unique();
        return gdaoCity != null ? new City(gdaoCity) : null;
    }

    // ----------
    // Util Methods
    // ----------

    @Override
    public String getImageURL(boolean isHD) {
        // Cities have no image; both overloads return null.
        return null;
    }

    @Override
    public String getImageURL(boolean isHD, int imageType) {
        return null;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * Returns the bare name unless the city's country uses states and the city's state row exists.
     * In that case the state follows a comma, so a city named A in state B reads "A, B"; if the
     * state row is missing, only the name is returned.
     */
    @Override
    public CharSequence getTitle(Context context) {
        GDAOCountry country = null;
        GDAOState state = null;
        if (mDbCity != null) {
            country = mDbCity.getCountryObject();
        }
        String cityState = "";

        if (country != null && country.getUse_states()) {
            state = mDbCity.getStateObject();
            if (state != null) {
                cityState = ", " + state.getName();
            }
            return getName() + cityState;
        }

        return getName();
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return null;
    }

    @Override
    public long getRank() {
        return 0;
    }


    // ----------
    // Getters
    // ----------

    public long getCountry() {
        return mDbCity.getCountry();
    }

    public Country getCountryObject() {
        // Wraps the related country row, or returns null when none is attached.
        GDAOCountry gdaoCountry = mDbCity.getCountryObject();
        return gdaoCountry != null ? new Country(gdaoCountry) : null;
    }   

    public long getId() {
        return mDbCity.getId();
    }

    public float getLatitude() {
        return mDbCity.getLatitude();
    }

    public float getLongitude() {
        return mDbCity.getLongitude();
    }

    public String getName() {
        return mDbCity.getName();
    }

    public long getState() {
        return mDbCity.getState();
    }

    // ----------
    // Setters
    // ----------

    public void setCountry(long mCountry) {
        // Setters change only the in-memory row; nothing here writes it back to the database.
        mDbCity.setCountry(mCountry);
    }

    public void setId(long mId) {
        mDbCity.setId(mId);
    }

    public void setLatitude(float mLat) {
        mDbCity.setLatitude(mLat);
    }

    public void setLongitude(float mLong) {
        mDbCity.setLongitude(mLong);
    }

    public void setName(String mName) {
        mDbCity.setName(mName);
    }

    public void setState(long mState) {
        mDbCity.setState(mState);
    }
}
