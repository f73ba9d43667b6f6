package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a single GDAORadioList row: a named list of radios (a region), ordered by rank.
 */
public class RadioList {

    private final GDAORadioList mDbRadioList;

    private RadioList(GDAORadioList dbRadioList) {
        mDbRadioList = dbRadioList;
    }

    /**
     * Radio lists holding at least one visible radio, by rank. distinct keeps a list with several
     * radios from repeating.
     */
    public static List<RadioList> getAllWithRadios(DaoSession session) {
        QueryBuilder<GDAORadioList> qb = withRadios(session);
        qb.orderAsc(GDAORadioListDao.Properties.Rank);
        List<RadioList> result = new ArrayList<>();
        for (GDAORadioList item : qb.list()) {
            if (item != null) {
                result.add(new RadioList(item));
            }
        }
        return result;
    }

    /**
     * True when at least one radio list holds a visible radio, so stations can be listed by region.
     */
    public static boolean hasStates(DaoSession session) {
        return withRadios(session).limit(1).list().size() > 0;
    }

    private static QueryBuilder<GDAORadioList> withRadios(DaoSession session) {
        QueryBuilder<GDAORadioList> qb = session.getGDAORadioListDao().queryBuilder();
        qb.distinct();
        Join detailJoin = qb.join(GDAORadioListDao.Properties.Id, GDAORadioListDetail.class,
                GDAORadioListDetailDao.Properties.Radio_list);
        qb.join(detailJoin, GDAORadioListDetailDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Hidden.eq(false));
        return qb;
    }

    public long getId() {
        return mDbRadioList.getId();
    }

    public String getName() {
        return mDbRadioList.getName();
    }

    public long getRank() {
        return mDbRadioList.getRank() != null ? mDbRadioList.getRank() : 0;
    }
}
