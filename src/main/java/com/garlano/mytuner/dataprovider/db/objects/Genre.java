/*
 * Wraps a greenDAO genre row and provides static queries that list genres, list or count those
 * reached through the radio-genre table, and fetch one by id. The radio-linked queries are built
 * once into static fields and re-bound on every call through a per-thread copy. Their parameter
 * indices follow the order in which their conditions were added. Navigation methods give the name
 * as the title and no image, subtitle or rank.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;

import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class Genre implements NavigationEntityItem {

    private final GDAOGenre mDbGenre;

    /**
     * Private, so Genre objects come only from the static queries here.
     */
    private Genre(GDAOGenre gdaoGenre) {
        mDbGenre = gdaoGenre;
    }

    /**
     * Same conversion as in City: null in gives null out, null rows are skipped and order is kept.
     */
    private static List<Genre> convertList(List<GDAOGenre> dbList) {
        if (dbList == null) {
            return null;
        } else {
            ArrayList<Genre> objList = new ArrayList<>();
            for (GDAOGenre item : dbList) {
                if (item != null) {
                    objList.add(new Genre(item));
                }
            }
            return objList;
        }
    }

    /**
     * Cached on first use. The idRadio or idCountry from that first call is replaced through
     * setParameter on every later call.
     */
    private static Query<GDAOGenre> sGetAllForRadioQuery;
    private static CountQuery<GDAORadioGenre> sCountGenresWithRadiosForCountryQuery;
    private static Query<GDAOGenre> sGetAllWithRadiosForCountryQuery;


    // ----------
    // Queries
    // ----------

    public static List<Genre> getAllForRadio(DaoSession daoSession, long idRadio) {
        // Joins genre to radio-genre to radio and keeps rows for the one radio id. Unlike the
        // country query, the hidden flag is not checked, and distinct stops a genre linked twice
        // from repeating.
        if (sGetAllForRadioQuery == null) {
            QueryBuilder<GDAOGenre> qb = daoSession.getGDAOGenreDao().queryBuilder();
            qb.distinct();

            qb.orderAsc(GDAOGenreDao.Properties.Name);

            Join j = qb.join(GDAOGenreDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Genre);
            qb.join(j, GDAORadioGenreDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Id.eq(idRadio));

            sGetAllForRadioQuery = qb.build();
        }

        // Parameter 0 is the radio id condition on the second join.
        sGetAllForRadioQuery.forCurrentThread()
                .setParameter(0, idRadio);

        return convertList(sGetAllForRadioQuery.forCurrentThread().list());
    }

    /**
     * Lists, by name, the genres with at least one non-hidden radio in the given country, reached
     * through radio-genre links.
     */
    public static List<Genre> getAllWithRadiosForCountry(DaoSession daoSession, long idCountry) {
        if (sGetAllWithRadiosForCountryQuery == null) {
            QueryBuilder<GDAOGenre> qb = daoSession.getGDAOGenreDao().queryBuilder();
            qb.distinct();

            qb.orderAsc(GDAOGenreDao.Properties.Name);

            qb.join((Join) qb.join(GDAOGenreDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Genre),
                    GDAORadioGenreDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Country.eq(idCountry),
                            GDAORadioDao.Properties.Hidden.eq(false));

            sGetAllWithRadiosForCountryQuery = qb.build();
        }

        // Index 0 is the country and index 1 the hidden flag, bound as 0 for false, in the order
        // they were passed to where().
        sGetAllWithRadiosForCountryQuery.forCurrentThread()
                .setParameter(0, idCountry);

        sGetAllWithRadiosForCountryQuery.forCurrentThread()
                .setParameter(1, Boolean.FALSE == null ? null : Boolean.FALSE ? 1 : 0);

        return convertList(sGetAllWithRadiosForCountryQuery.forCurrentThread().list());
    }

    public static List<Genre> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOGenre> qb = daoSession.getGDAOGenreDao().queryBuilder();
        qb.orderAsc(GDAOGenreDao.Properties.Name);

        return convertList(qb.list());
    }

    /**
     * Looks up by an id equality query rather than loadByRowId. unique() returns null when no row
     * matches.
     */
    public static Genre get(DaoSession daoSession, long idGenre) {
        QueryBuilder<GDAOGenre> qb = daoSession.getGDAOGenreDao().queryBuilder();
        qb.where(GDAOGenreDao.Properties.Id.eq(idGenre));
        GDAOGenre genreDB = qb.unique();

        return genreDB != null ? new Genre(genreDB) : null;
    }

    /**
     * Counts radio-genre link rows, not genres, because nothing makes them distinct: a genre on
     * three visible radios adds three. Country.hasGenresWithRadios only compares the result with
     * zero.
     */
    public static long countAllWithRadiosForCountry(DaoSession daoSession, long idCountry) {
        if (sCountGenresWithRadiosForCountryQuery == null) {
            QueryBuilder<GDAORadioGenre> qb = daoSession.getGDAORadioGenreDao().queryBuilder();

            qb.join(GDAORadioGenreDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Country.eq(idCountry),
                            GDAORadioDao.Properties.Hidden.eq(false));

            sCountGenresWithRadiosForCountryQuery = qb.buildCount();
        }

        // Both bindings go to this thread's copy of the query, so they carry over to the count
        // call.
        sCountGenresWithRadiosForCountryQuery.forCurrentThread()
                .setParameter(0, idCountry);

        sCountGenresWithRadiosForCountryQuery.forCurrentThread()
                .setParameter(1, false);

        return sCountGenresWithRadiosForCountryQuery.forCurrentThread().count();
    }

    // ----------
    // Util Methods
    // ----------

    @Override
    public String getImageURL(boolean isHD) {
        // Genres have no image, and the two-argument overload delegates here, so it also yields
        // null.
        return null;
    }

    @Override
    public String getImageURL(boolean isHD, int imageType) {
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

    public long getId() {
        return mDbGenre.getId();
    }

    public String getName() {
        return mDbGenre.getName();
    }

    // ----------
    // Setters
    // ----------

    public void setId(long id) {
        mDbGenre.setId(id);
    }

    /**
     * Changes only the in-memory row; nothing here persists it.
     */
    public void setName(String name) {
        mDbGenre.setName(name);
    }
}
