/*
 * Wraps greenDAO radio rows as playable Radio objects and runs the catalogue queries that find
 * them. Most finders build a QueryBuilder that drops hidden rows, orders by the ord column and
 * passes the result through convertList. Joins reach cities, genres, states and radio lists.
 * getClosest is different: it runs raw SQL over cities and gives each radio a per-city subtitle.
 * Identity is the row id, so equals, hashCode and the de-duplication in getClosest all agree.
 * Accessors and setters read and write the wrapped entity directly, so changes are visible to
 * anything else that holds the same entity.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.helpers.StringHelpers;

import org.greenrobot.greendao.query.CloseableListIterator;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Radio extends Playable {
    /**
     * Backing entity; every getter and setter reads or writes this object.
     */
    private final GDAORadio mDbRadio;
    /**
     * Set only by getClosest, where it holds the city name and optional frequency; it takes
     * precedence over the entity's subtitle.
     */
    private final String mCustomSubtitle;

    private Radio(GDAORadio dbObject) {
        this(dbObject, null);
    }

    private Radio(GDAORadio dbRadio, String subtitle) {
        mDbRadio = dbRadio;
        mCustomSubtitle = subtitle;
    }

    /**
     * A null list gives null, not an empty list; null elements are skipped, so the result can be
     * shorter than the input.
     */
    public static List<Radio> convertList(List<GDAORadio> radios) {
        if (radios == null) {
            return null;
        }

        List<Radio> appRadios = new ArrayList<>();
        for (GDAORadio radio : radios) {
            if (radio != null) {
                appRadios.add(new Radio(radio));
            }
        }
        return appRadios;
    }

    /**
     * Counts only non-hidden radios that have a detail row in the given list; the hidden filter is
     * applied in SQL, before counting.
     */
    public static long countForRadioList(DaoSession session, long radioList) {
        QueryBuilder<GDAORadio> countB = session.getGDAORadioDao().queryBuilder();

        countB.where(GDAORadioDao.Properties.Hidden.eq(false));

        countB.join(GDAORadioDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio)
                .where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioList));

        return countB.buildCount().count();
    }

    @Nullable
    public static Radio get(DaoSession session, long id) {
        GDAORadio template = session.getGDAORadioDao().loadByRowId(id);
        if (template != null) {
            return new Radio(template);
        } else {
            return null;
        }
    }

    public static List<Radio> getAll(DaoSession session) {
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        a.where(GDAORadioDao.Properties.Hidden.eq(false));
        a.orderAsc(GDAORadioDao.Properties.Ord);
        return convertList(a.list());
    }

    /**
     * distinct() keeps one row per radio when it is linked to the city through several
     * radios_cities rows, for example one per frequency.
     */
    public static List<Radio> getAllForCity(DaoSession session, long city) {
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        a.distinct();
        a.where(GDAORadioDao.Properties.Hidden.eq(false));
        a.orderAsc(GDAORadioDao.Properties.Ord);
        a.join(GDAORadioDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.Radio)
                .where(GDAORadioCityDao.Properties.City.eq(city));
        return convertList(a.list());
    }

    public static List<Radio> getAllForCountry(DaoSession session, long country) {
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        a.where(GDAORadioDao.Properties.Country.eq(country),
                GDAORadioDao.Properties.Hidden.eq(false));
        a.orderAsc(GDAORadioDao.Properties.Ord);
        return convertList(a.list());
    }

    /**
     * distinct() matters only if the same radio-genre pair appears more than once in the join
     * table.
     */
    public static List<Radio> getAllForGenre(DaoSession session, long genre) {
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        a.distinct();
        a.where(GDAORadioDao.Properties.Hidden.eq(false));
        a.orderAsc(GDAORadioDao.Properties.Ord);
        a.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.eq(genre));
        return convertList(a.list());
    }

    /**
     * Requires both the radio's own country column and a genre link to match.
     */
    public static List<Radio> getAllForGenreInCountry(DaoSession session, long countryId, long genreId) {
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        a.distinct();
        a.where(GDAORadioDao.Properties.Country.eq(countryId),
                GDAORadioDao.Properties.Hidden.eq(false));
        a.orderAsc(GDAORadioDao.Properties.Ord);
        a.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.eq(genreId));
        return convertList(a.list());
    }

    /**
     * Returns an unordered map keyed by id, and hidden radios are included. Ids with no row are
     * simply absent. With 250 ids the loop queries ids 0–99, 100–199 and then 200–249.
     */
    public static HashMap<Long, Radio> getAllForIds(DaoSession mDaoSession, List<Long> ids) {
        HashMap<Long, Radio> localRadios = new HashMap<>();

        int max = 100;
        int start = 0;

        // query the ids in chunks of 100 to keep the SQL parameter count low
        while (start < ids.size()) {
            int end = Math.min(start + max, ids.size());
            List<Long> subList = ids.subList(start, end);
            QueryBuilder<GDAORadio> a = mDaoSession.getGDAORadioDao().queryBuilder();
            a.where(GDAORadioDao.Properties.Id.in(subList));
            List<GDAORadio> response = a.list();
            for (GDAORadio c : response) {
                if (c != null) {
                    localRadios.put(c.getId(), new Radio(c));
                }
            }
            start += max;
        }
        return localRadios;
    }

    /**
     * The result follows the order of the input ids, and ids with no row are skipped. A duplicated
     * id appears twice, because each occurrence looks up the same map entry.
     */
    public static List<Radio> getAllForIdsSorted(DaoSession mDaoSession, List<Long> ids) {
        HashMap<Long, Radio> localRadios = getAllForIds(mDaoSession, ids);

        List<Radio> response = new ArrayList<>(localRadios.size());
        for (long id : ids) {
            Radio c = localRadios.get(id);
            if (c != null) {
                response.add(c);
            }
        }

        return response;
    }

    /**
     * First builds a map from radio id to its rank within the list. Later that rank is written
     * into each entity's ord, so getOrd and getRank on the results report list position rather
     * than the global ord.
     */
    public static List<Radio> getAllForRadioList(DaoSession session, long radioList, int limit) {
        LongSparseArray<Long> datas = new LongSparseArray<>();
        {
            QueryBuilder<GDAORadioListDetail> bb = session.getGDAORadioListDetailDao().queryBuilder();
            bb.where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioList));
            CloseableListIterator iterator = bb.listIterator();
            while (iterator.hasNext()) {
                GDAORadioListDetail answer = (GDAORadioListDetail) iterator.next();
                datas.put(answer.getRadio(), answer.getRank());
            }
        }
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        Join<GDAORadio, GDAORadioListDetail> listJoin = a.join(GDAORadioDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio);
        listJoin.where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioList));
        // greenDAO has no typed ordering on a joined column, so the rank column is qualified with
        // the join's table alias by hand.
        a.orderRaw(listJoin.getTablePrefix() + "." + GDAORadioListDetailDao.Properties.Rank.columnName + " ASC");
        // A negative limit means no limit. The limit is applied in SQL before hidden radios are
        // filtered out below, so fewer than limit items can come back.
        if (limit >= 0) {
            a.limit(limit);
        }

        CloseableListIterator iterator = a.listIterator();
        List<Radio> response = new ArrayList<>();
        while (iterator.hasNext()) {
            GDAORadio answer = (GDAORadio) iterator.next();
            Long ord = datas.get(answer.getId(), null);
            // Overwrites the entity's ord in memory only; nothing here saves it back to the
            // database.
            answer.setOrd(ord);
            if (answer.getHidden().equals(false)) {
                response.add(new Radio(answer));
            }
        }

        // Re-sorts by the rank just stored in ord. This repeats the SQL rank order in Java and
        // keeps the result list ordered even if the database returns rows differently.
        Collections.sort(response, (o1, o2) -> Long.compare(o1.getOrd(), o2.getOrd()));

        return response;
    }

    public static List<Radio> getAllForState(DaoSession session, long state) {
        return Radio.getAllForState(session, state, -1);
    }

    /**
     * Only -1 disables the limit here; any other value is passed straight to the query.
     */
    public static List<Radio> getAllForState(DaoSession session, long state, int limit) {
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        a.distinct();
        a.where(GDAORadioDao.Properties.Hidden.eq(false));

        a.orderAsc(GDAORadioDao.Properties.Ord);

        if (limit != -1) {
            a.limit(limit);
        }

        // This is a two-step join: radio to radios_cities, then radios_cities.city to city. The
        // state filter sits on the city table, and distinct() collapses radios that have several
        // cities in the same state.
        a.join((Join) a.join(GDAORadioDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.Radio),
                GDAORadioCityDao.Properties.City, GDAOCity.class, GDAOCityDao.Properties.Id)
                .where(GDAOCityDao.Properties.State.eq(state));

        return convertList(a.list());
    }

    /**
     * Returns radios nearest the given point, at most limit rows before de-duplication. Each
     * result carries a subtitle naming the matching city.
     */
    public static List<Radio> getClosest(DaoSession mDaoSession, double latitude, double longitude, int limit) {
        // The search box reaches 20 degrees each way. Latitude is clamped to -90..90, and
        // longitude to -180..180 (a wrapped bound would put the lower one above the upper one, and
        // the box would hold nothing near the antimeridian, as in New Zealand).
        double latd1 = latitude + 20.0;
        if (latd1 > 90.0) {
            latd1 = 90.0;
        }
        double latd2 = latitude - 20.0;
        if (latd2 < -90.0) {
            latd2 = -90.0;
        }
        double lond1 = longitude + 20.0;
        double lond2 = longitude - 20.0;

        if (lond1 > 180.0) {
            lond1 = 180.0;
        }

        if (lond2 < -180.0) {
            lond2 = -180.0;
        }

        // This holds cos² of the latitude, not a squared latitude. It scales the longitude term in
        // the ORDER BY, because a degree of longitude shrinks toward the poles. At latitude 60 the
        // value is 0.25, so a one-degree longitude gap ranks like a half-degree latitude gap.
        double latSquared = Math.pow(Math.cos(Math.toRadians(latitude)), 2);

        // The bounds use strict inequalities, so a city lying exactly on a clamped edge (for
        // example latitude 90) is excluded. Multiplication binds before addition, so ?7 weights
        // only the longitude term. The subtitle column is the city name, plus " - frequency" when
        // the frequency is non-empty.
        String query = "" +
                "SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END\n" +
                "FROM radio r\n" +
                "INNER JOIN radios_cities rc ON rc.radio=r.id\n" +
                "INNER JOIN city c ON rc.city=c.id\n" +
                "WHERE NOT r.hidden\n" +
                "    AND c.latitude>?1\n" +
                "    AND c.latitude<?2\n" +
                "    AND c.longitude>?3\n" +
                "    AND c.longitude<?4\n" +
                "ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (ABS(?6-c.longitude) * ABS(?6-c.longitude)) * ?7 ASC, r.ord ASC\n" +
                "LIMIT ?8";

        // The bind array order must match the ?1..?8 numbering: lower latitude, upper latitude,
        // lower longitude, upper longitude, then the point, the weight and the limit.
        Cursor cursor = mDaoSession.getDatabase().rawQuery(query, new String[]{
                String.valueOf(latd2),
                String.valueOf(latd1),
                String.valueOf(lond2),
                String.valueOf(lond1),
                String.valueOf(latitude),
                String.valueOf(longitude),
                String.valueOf(latSquared),
                String.valueOf(limit)
        });

        // Built once and reused for each cursor row. The 0 given to Id.eq is replaced through
        // setParameter(0, …) before each unique() call.
        QueryBuilder<GDAORadio> all = mDaoSession.getGDAORadioDao().queryBuilder();
        all.where(GDAORadioDao.Properties.Id.eq(0));
        Query<GDAORadio> tmp = all.build();

        cursor.moveToFirst();

        // A radio heard in several nearby cities comes back once per city row. Because equals
        // compares ids, only the first row is kept, which is the nearest city, and its subtitle
        // wins. Insertion order preserves the distance ranking. As a result, limit 10 can yield
        // fewer than 10 radios.
        Set<Radio> dist = new LinkedHashSet<>();
        while (!cursor.isAfterLast()) {
            Long radioId = cursor.getLong(0);
            String subtittle = cursor.getString(1);
            tmp.setParameter(0, radioId);
            GDAORadio radio = tmp.unique();
            if (radio != null) {
                dist.add(new Radio(radio, subtittle));
            }
            cursor.moveToNext();
        }

        cursor.close();

        List<Radio> out = new ArrayList<>(dist);
        return out;
    }

    /**
     * Finds other visible radios in the same country that share at least one genre with radio id,
     * excluding that radio itself. Results are ordered by ord and capped at limit.
     */
    public static List<Radio> getRelated(DaoSession session, long id, long country, int limit) {
        List<Long> genreIds = new ArrayList<>();
        {

            QueryBuilder<GDAORadioGenre> c = session.getGDAORadioGenreDao().queryBuilder();
            c.where(GDAORadioGenreDao.Properties.Radio.eq(id));
            List<GDAORadioGenre> genres = c.list();
            for (GDAORadioGenre g : genres) {
                genreIds.add(g.getGenre());
            }
        }

        {
            QueryBuilder<GDAORadio> b = session.getGDAORadioDao().queryBuilder();
            b.distinct();
            b.where(GDAORadioDao.Properties.Hidden.eq(false),
                    GDAORadioDao.Properties.Id.notEq(id),
                    GDAORadioDao.Properties.Country.eq(country));
            b.orderAsc(GDAORadioDao.Properties.Ord);
            b.limit(limit);
            b.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                    .where(GDAORadioGenreDao.Properties.Genre.in(genreIds));
            return convertList(b.list());
        }
    }

    public static List<Radio> getTop(DaoSession session, int limit) {
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        a.where(GDAORadioDao.Properties.Hidden.eq(false));

        a.orderAsc(GDAORadioDao.Properties.Ord);
        a.limit(limit);
        return convertList(a.list());
    }

    public static List<Radio> getTopForCountry(DaoSession session, long country, int limit) {
        QueryBuilder<GDAORadio> a = session.getGDAORadioDao().queryBuilder();
        a.where(GDAORadioDao.Properties.Country.eq(country),
                GDAORadioDao.Properties.Hidden.eq(false));
        a.orderAsc(GDAORadioDao.Properties.Ord);
        if (limit != -1) {
            a.limit(limit);
        }
        return convertList(a.list());
    }

    /**
     * Passing -1 means no limit on either path below.
     */
    public static List<Radio> getTopForNearestState(DaoSession session, long country, @Nullable UserLocation userLocation) {
        return getTopForNearestState(session, country, userLocation, -1);
    }

    public static List<Radio> getTopForNearestState(DaoSession session, long country, @Nullable UserLocation userLocation, int limit) {
        Country c = Country.getById(session, country);

        // The state-based list is used only when the country is flagged to use states, a location
        // is known and the closest city belongs to this same country. Otherwise it falls back to
        // the country's top radios.
        if (c != null && c.getUseStates() && userLocation != null) {
            City city = City.getClosest(session, userLocation);
            if (city != null && city.getCountry() == country) {
                return getAllForState(session, city.getState(), limit);
            }
        }

        return getTopForCountry(session, country, limit);
    }

    /**
     * A region of 0 means no country is given priority.
     */
    public static List<Radio> searchForString(DaoSession session, String query) {
        return searchForString(session, query, 0);
    }

    /**
     * Every word must occur in the name: each whereOr joins its two LIKE clauses with OR, and the
     * clauses for separate words combine with AND. An empty or null query gives null. Leading
     * whitespace produces an empty first word, and its pattern "%%" matches every name.
     */
    public static List<Radio> searchForString(DaoSession mDaoSession, String queryText, long region) {
        if (queryText == null || queryText.isEmpty()) {
            return null;
        } else {
            String[] words = queryText.split("\\s+");
            QueryBuilder<GDAORadio> a = mDaoSession.getGDAORadioDao().queryBuilder();

            a.where(GDAORadioDao.Properties.Hidden.eq(false));

            if (region > 0) {
                // T is the alias greenDAO gives the main table. Radios in region sort first, and
                // ord breaks ties within each group.
                String priorityCase = String.format(Locale.US, "CASE WHEN T.country=%d THEN 1 ELSE 0 END DESC", region);
                a.orderRaw(priorityCase);
            }
            a.orderAsc(GDAORadioDao.Properties.Ord);

            for (String w : words) {
                // Single quotes are stripped from each word before it is put into the LIKE
                // pattern.
                w = w.replaceAll("'", "");
                String match = String.format("%%%s%%", w);
                // A second pattern without accents lets a word typed with accents still match a
                // name stored without them.
                String removeAccentsText = StringHelpers.removeAccents(w);
                String matchWithoutAccents = String.format("%%%s%%", removeAccentsText);
                a.whereOr(
                        GDAORadioDao.Properties.Name.like(match),
                        GDAORadioDao.Properties.Name.like(matchWithoutAccents)
                );
            }
            return convertList(a.list());
        }
    }

    /**
     * Unlike the other finders this does not drop hidden radios. It returns the lowest-ord radio
     * in the country whose name contains every word, or null if none matches or the session is
     * null.
     */
    @Nullable
    public static Radio searchRadio(DaoSession session, String q, Country country) {
        if (session == null) {
            return null;
        }
        Radio result = null;
        QueryBuilder<GDAORadio> qb = session.getGDAORadioDao().queryBuilder();
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        qb.limit(1);

        for (String w : q.split("\\s+")) {
            w = w.replace("'", "");
            String match = String.format("%%%s%%", w);
            // Repeating the country condition for each word is redundant but harmless, since all
            // where clauses combine with AND.
            qb.where(GDAORadioDao.Properties.Country.eq(country.getId()),
                    GDAORadioDao.Properties.Name.like(match));
        }
        List<Radio> list = convertList(qb.list());
        if (!list.isEmpty()) {
            result = list.get(0);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two Radio objects are equal when their row ids match, even if their subtitles differ.
        // getClosest relies on this to collapse duplicates.
        return ((o instanceof Radio)) && (getId() == ((Radio) o).getId());
    }

    public long getCountry() {
        return mDbRadio.getCountry();
    }

    public String getGeolocationCodes() {
        return mDbRadio.getGeolocation_codes();
    }

    public boolean getHasMetadata() {
        return mDbRadio.getHas_metadata();
    }

    public boolean getHidden() {
        return mDbRadio.getHidden();
    }

    public long getId() {
        return mDbRadio.getId();
    }

    public boolean getIgnoreMetadata() {
        return mDbRadio.getIgnore_metadata();
    }

    /**
     * On tvos the "/radios/" path segment is swapped for "/tvos_radios/", so ".../radios/7.png"
     * becomes ".../tvos_radios/7.png". A null stored URL stays null.
     */
    @Override
    public String getImageURL(boolean tvos) {
        String imgURL = getImageUrl();
        if (imgURL != null) {
            if (tvos) {
                imgURL = imgURL.replace("/radios/", "/tvos_radios/");
            }
            return imgURL;
        }

        return null;
    }

    public String getImageUrl() {
        return mDbRadio.getImage_url();
    }

    @CallSuper
    @Override
    public String getMediaID() {
        // Builds an id such as "Radio:42" from the row id.
        return "Radio:" + getId();
    }

    public String getName() {
        return mDbRadio.getName();
    }
    
    @Override
    public long getObjectId() {
        return getId();
    }

    public long getOrd() {
        return mDbRadio.getOrd();
    }

    /**
     * Rank is the ord value, which getAllForRadioList overwrites with the list rank.
     */
    @Override
    public long getRank() {
        return getOrd();
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        if (mCustomSubtitle != null && !mCustomSubtitle.isEmpty()) {
            return mCustomSubtitle;
        } else if (mDbRadio != null) {
            return mDbRadio.getSubtitle(context);
        } else {
            return "";
        }
    }

    @Override
    public CharSequence getTitle(Context context) {
        return getName();
    }

    @Override
    public List<StreamWrapper> getUrls() {
        // The reset discards the entity's cached stream list, so the next call loads it fresh from
        // the database.
        mDbRadio.resetGDAOStreamList();
        List<GDAOStream> urls = mDbRadio.getGDAOStreamList();

        List<StreamWrapper> resp = new ArrayList<>();
        if (urls != null) {
            for (GDAOStream s : urls) {
                Uri.Builder b = Uri.parse(s.deObfuscate()).buildUpon();
                for (Map.Entry<String, String> entry : s.getOrderedParamsJson()) {
                    b.appendQueryParameter(entry.getKey(), entry.getValue());
                }

                URLWrapper urlWrapper = new URLWrapper(b.build().toString());
                resp.add(new StreamWrapper(s.getId(), urlWrapper));
            }
        }

        return resp;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which keeps hashCode consistent with equals.
        return Long.valueOf(getId()).hashCode();
    }

    public boolean isStatusUnavailable() {
        // Matches the exact, case-sensitive status text "UNAVAILABLE".
        return mDbRadio.getStatus().equals("UNAVAILABLE");
    }

    public void setCountry(Long country) {
        mDbRadio.setCountry(country);
    }

    public void setHasMetadata(Boolean has_metadata) {
        mDbRadio.setHas_metadata(has_metadata);
    }

    public void setHidden(Boolean hidden) {
        mDbRadio.setHidden(hidden);
    }

    public void setId(long id) {
        mDbRadio.setId(id);
    }

    public void setImageUrl(String image_url) {
        mDbRadio.setImage_url(image_url);
    }

    public void setName(String name) {
        mDbRadio.setName(name);
    }

    public void setOrd(Long ord) {
        mDbRadio.setOrd(ord);
    }

    @Override
    public int getSelectedEntityType() {
        return 0;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public String getImageURL(boolean tvos, int min_size) {
        return getImageURL(tvos);
    }
}
