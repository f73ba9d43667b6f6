package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.api.DataProviderApi;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of user_selected_entities: a favourite (subtype 0) or a recent (subtype 1) of a radio
 * (type 0) or a podcast (type 1), with its order among favourites and when it was selected, in
 * epoch seconds. The table has no key, so a selectable's row is deleted before it is written again.
 * Every change is announced with the USER_SELECTED_UPDATE event, so the screens showing favourites
 * and recents read them again.
 */
public class UserSelectedEntity {

    public static final int SUBTYPE_FAVORITE = 0;
    public static final int SUBTYPE_RECENT = 1;

    public static final String USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE";

    private final long mObjectId;
    private final int mType;
    private final int mSubtype;
    private final int mOrder;
    private final long mTimestamp;

    private UserSelectedEntity(GDAOUserSelectedEntity dbEntity) {
        mObjectId = dbEntity.getId() != null ? dbEntity.getId() : 0;
        mType = dbEntity.getType() != null ? dbEntity.getType() : 0;
        mSubtype = dbEntity.getSubtype() != null ? dbEntity.getSubtype() : 0;
        mOrder = dbEntity.getN_ord() != null ? dbEntity.getN_ord() : 0;
        mTimestamp = dbEntity.getTimestamp() != null ? dbEntity.getTimestamp() : 0;
    }

    /**
     * A favourite as arranged by the user: the selectable, its id and type, when it was added and
     * its place in the list.
     */
    public static class FavoriteInfo {

        private final UserSelectable mSelectable;
        private final long mObjectId;
        private final int mType;
        private final long mTimestamp;
        private final int mOrder;

        public FavoriteInfo(UserSelectable selectable, long objectId, int type, long timestamp, int order) {
            mSelectable = selectable;
            mObjectId = objectId;
            mType = type;
            mTimestamp = timestamp;
            mOrder = order;
        }

        public UserSelectable getSelectable() {
            return mSelectable;
        }

        public long getObjectId() {
            return mObjectId;
        }

        public int getType() {
            return mType;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public int getOrder() {
            return mOrder;
        }
    }

    /**
     * The rows of one subtype whose type is one of the given types; favourites by order, highest
     * first, and then newest first.
     */
    public static List<UserSelectedEntity> getAll(DaoSession session, int subtype, List<Integer> types) {
        QueryBuilder<GDAOUserSelectedEntity> qb = session.getGDAOUserSelectedEntityDao().queryBuilder();
        qb.where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype),
                GDAOUserSelectedEntityDao.Properties.Type.in(types));
        if (subtype == SUBTYPE_FAVORITE) {
            qb.orderDesc(GDAOUserSelectedEntityDao.Properties.N_ord);
        }
        qb.orderDesc(GDAOUserSelectedEntityDao.Properties.Timestamp);

        List<UserSelectedEntity> resp = new ArrayList<>();
        for (GDAOUserSelectedEntity dbEntity : qb.list()) {
            resp.add(new UserSelectedEntity(dbEntity));
        }
        return resp;
    }

    public static boolean isFavorite(DaoSession session, UserSelectable selectable) {
        return selectable != null && count(session, selectable.getObjectId(), selectable.getSelectedEntityType(), SUBTYPE_FAVORITE) > 0;
    }

    public static boolean isRecent(DaoSession session, UserSelectable selectable) {
        return selectable != null && count(session, selectable.getObjectId(), selectable.getSelectedEntityType(), SUBTYPE_RECENT) > 0;
    }

    /**
     * Adds the selectable as the last favourite: its order is one more than the highest one.
     */
    public static void createFavoriteAndSync(Context context, DaoSession session, UserSelectable selectable) {
        QueryBuilder<GDAOUserSelectedEntity> qb = session.getGDAOUserSelectedEntityDao().queryBuilder();
        qb.where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(SUBTYPE_FAVORITE));
        qb.orderDesc(GDAOUserSelectedEntityDao.Properties.N_ord);
        qb.limit(1);
        GDAOUserSelectedEntity last = qb.unique();
        int order = (last != null && last.getN_ord() != null) ? last.getN_ord() : 0;

        save(session, selectable, selectable.getObjectId(), selectable.getSelectedEntityType(), SUBTYPE_FAVORITE,
                System.currentTimeMillis() / 1000, order + 1);
        EventsHelper.sendEvent(context, USER_SELECTED_UPDATE);
        DataProviderApi.syncFavoritesInBackground(context, session);
    }

    public static void deleteFavoriteAndSync(Context context, DaoSession session, UserSelectable selectable) {
        delete(session, selectable.getObjectId(), selectable.getSelectedEntityType(), SUBTYPE_FAVORITE);
        EventsHelper.sendEvent(context, USER_SELECTED_UPDATE);
        DataProviderApi.syncFavoritesInBackground(context, session);
    }

    /**
     * Adds the selectable to the favourites or removes it from them; true when it is a favourite
     * afterwards.
     */
    public static boolean toggleAsFavoriteAndSync(Context context, DaoSession session, UserSelectable selectable) {
        if (isFavorite(session, selectable)) {
            deleteFavoriteAndSync(context, session, selectable);
            return false;
        }
        createFavoriteAndSync(context, session, selectable);
        return true;
    }

    /**
     * Makes the selectable the newest recent.
     */
    public static void createRecent(Context context, DaoSession session, UserSelectable selectable) {
        save(session, selectable, selectable.getObjectId(), selectable.getSelectedEntityType(), SUBTYPE_RECENT,
                System.currentTimeMillis() / 1000, 0);
        EventsHelper.sendEvent(context, USER_SELECTED_UPDATE);
    }

    /**
     * Removes the favourites with the deleted ids and writes the given ones with their timestamps
     * and order, in one transaction.
     */
    public static void changeFavorites(Context context, DaoSession session, List<Long> deletedIds, List<FavoriteInfo> favorites) {
        session.runInTx(() -> {
            if (!deletedIds.isEmpty()) {
                List<GDAOUserSelectedEntity> deleted = session.getGDAOUserSelectedEntityDao().queryBuilder()
                        .where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(SUBTYPE_FAVORITE),
                                GDAOUserSelectedEntityDao.Properties.Id.in(deletedIds))
                        .list();
                for (GDAOUserSelectedEntity dbEntity : deleted) {
                    delete(session, dbEntity.getId(), dbEntity.getType(), SUBTYPE_FAVORITE);
                }
            }
            for (FavoriteInfo info : favorites) {
                save(session, info.getSelectable(), info.getObjectId(), info.getType(), SUBTYPE_FAVORITE,
                        info.getTimestamp(), info.getOrder());
            }
        });
        EventsHelper.sendEvent(context, USER_SELECTED_UPDATE);
        DataProviderApi.syncFavoritesInBackground(context, session);
    }

    private static long count(DaoSession session, long objectId, int type, int subtype) {
        return session.getGDAOUserSelectedEntityDao().queryBuilder()
                .where(GDAOUserSelectedEntityDao.Properties.Id.eq(objectId),
                        GDAOUserSelectedEntityDao.Properties.Type.eq(type),
                        GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype))
                .count();
    }

    /**
     * Replaces the row of the object in the subtype. A podcast is stored too, so that the row can
     * be read back as a podcast.
     */
    private static void save(DaoSession session, UserSelectable selectable, long objectId, int type, int subtype,
                             long timestamp, int order) {
        session.getGDAOUserSelectedEntityDao().queryBuilder()
                .where(GDAOUserSelectedEntityDao.Properties.Id.eq(objectId),
                        GDAOUserSelectedEntityDao.Properties.Type.eq(type),
                        GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session.getGDAOUserSelectedEntityDao().insert(
                new GDAOUserSelectedEntity(objectId, type, subtype, order, timestamp));
        if (selectable instanceof Podcast) {
            Podcast.insertOrReplace(session, (Podcast) selectable);
        }
    }

    /**
     * Deletes the row of the object in the subtype, and the stored podcast once no row names it.
     */
    private static void delete(DaoSession session, long objectId, int type, int subtype) {
        session.getGDAOUserSelectedEntityDao().queryBuilder()
                .where(GDAOUserSelectedEntityDao.Properties.Id.eq(objectId),
                        GDAOUserSelectedEntityDao.Properties.Type.eq(type),
                        GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        if (type == 1 && session.getGDAOUserSelectedEntityDao().queryBuilder()
                .where(GDAOUserSelectedEntityDao.Properties.Id.eq(objectId),
                        GDAOUserSelectedEntityDao.Properties.Type.eq(type))
                .count() == 0) {
            Podcast.delete(session, objectId);
        }
    }

    public long getObjectId() {
        return mObjectId;
    }

    public int getType() {
        return mType;
    }

    public int getSubtype() {
        return mSubtype;
    }

    public int getOrder() {
        return mOrder;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean isFavorite() {
        return mSubtype == SUBTYPE_FAVORITE;
    }

    public boolean isRecent() {
        return mSubtype == SUBTYPE_RECENT;
    }
}
