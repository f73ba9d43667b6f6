/*
 * Wraps a greenDAO country row for navigation lists and provides static lookups by id, by code and
 * by nearest location, plus checks for whether the country has visible radios in cities or genres.
 * The location and radio checks delegate to City and Genre, so their results follow those classes'
 * queries. Getters and setters pass through to the wrapped row, with the enabled flag mapped onto
 * its show-in-list column.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class Country implements NavigationEntityItem {

    private final GDAOCountry mDbCountry;
    
    /**
     * Public, unlike the City and Genre constructors, because City.getCountryObject wraps rows
     * with it.
     */
    public Country(GDAOCountry gdaoCountry) {
        mDbCountry = gdaoCountry;
    }

    private static List<Country> convertList(List<GDAOCountry> dbList) {
        if (dbList == null) {
            return null;
        } else {
            ArrayList<Country> objList = new ArrayList<>();
            for (GDAOCountry item : dbList) {
                if (item != null) {
                    objList.add(new Country(item));
                }
            }
            return objList;
        }
    }

    // ----------
    // Queries
    // ----------

    public static List<Country> getAll(DaoSession daoSession) {
        // Returns, sorted by name, only the countries whose show-in-list flag is true.
        QueryBuilder<GDAOCountry> qb = daoSession.getGDAOCountryDao().queryBuilder();
        qb.where(GDAOCountryDao.Properties.Show_in_list.eq(true));
        qb.orderAsc(GDAOCountryDao.Properties.Name);

        return convertList(qb.list());
    }
    
    public static Country getById(DaoSession daoSession, long idCountry) {
        GDAOCountry gdaoCountry = daoSession.getGDAOCountryDao().loadByRowId(idCountry);
        return gdaoCountry != null ? new Country(gdaoCountry) : null;
    }
    
    public static Country getByCountryCode(DaoSession daoSession, String countryCode) {
        QueryBuilder<GDAOCountry> qb = daoSession.getGDAOCountryDao().queryBuilder();
        // In SQLite, LIKE matches case-insensitively for ASCII letters and treats % and _ in the
        // code as wildcards. unique() returns null when no row matches and throws when more than
        // one does.
        qb.where(GDAOCountryDao.Properties.Code.like(countryCode));
        GDAOCountry gdaoCountry = qb.unique();
        return gdaoCountry != null
                ? new Country(gdaoCountry) : null;
    }

    public static Country getClosestCountry(DaoSession daoSession, UserLocation location) {
        if (location == null) {
            return null;
        }
        // Uses the country attached to the nearest city rather than any country boundary. The
        // result is null when no city is found or the city has no country row.
        City closestCity = City.getClosest(daoSession, location);

        return closestCity != null
                ? closestCity.getCountryObject() 
                : null;
    }

    public static boolean hasCitiesWithRadios(DaoSession daoSession, long idCountry) {
        // Only tests for a non-zero result from City's cached count query.
        return City.countAllWithRadiosForCountry(daoSession, idCountry) > 0;
    }

    public static boolean hasGenresWithRadios(DaoSession daoSession, long idCountry) {
        // Genre's count covers radio-genre link rows, and this only tests whether it is above
        // zero.
        return Genre.countAllWithRadiosForCountry(daoSession, idCountry) > 0;
    }

    // ----------
    // Util Methods
    // ----------

    @Override
    public String getImageURL(boolean isHD) {
        String countryCode = getCode();
        // isHD is ignored. The result names a drawable resource built from the code, so code "xy"
        // gives "drawable/country_xy".
        return String.format("drawable/country_%s", countryCode);
    }

    @Override
    public String getImageURL(boolean isHD, int imageType) {
        // Image type is ignored; both overloads give the same drawable name.
        return getImageURL(isHD);
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public CharSequence getTitle(Context context) {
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

    public String getCode() {
        return mDbCountry.getCode();
    }

    public boolean getEnabled() {
        // Enabled is stored in the show-in-list column, the same flag getAll filters on.
        return mDbCountry.getShow_in_list();
    }

    public String getFlagUrl() {
        return mDbCountry.getFlag_url();
    }

    public long getId() {
        return mDbCountry.getId();
    }

    public String getName() {
        return mDbCountry.getName();
    }

    public boolean getUseStates() {
        return mDbCountry.getUse_states();
    }

    // ----------
    // Setters
    // ----------

    public void setCode(String code) {
        mDbCountry.setCode(code);
    }

    public void setEnabled(boolean enabled) {
        // Setters change only the in-memory row; nothing here saves it.
        mDbCountry.setShow_in_list(enabled);
    }

    public void setFlagUrl(String flagUrl) {
        mDbCountry.setFlag_url(flagUrl);
    }

    public void setId(long id) {
        mDbCountry.setId(id);
    }

    public void setName(String name) {
        mDbCountry.setName(name);
    }

    public void setUseStates(boolean use_states) {
        mDbCountry.setUse_states(use_states);
    }
}
