/*
 * Keeps the user's selected radios and podcasts in the greenDAO GDAOUserSelectedEntity table. Each
 * row is keyed by object id, a type value (0 radio, 1 podcast) and a subtype value, and also holds
 * an order and a timestamp in seconds. Inserts go through insertSelection, which also stores a
 * podcast in its own table. deleteSelection removes that podcast again once no type-1 row
 * references it. insertSelection and updateSelection broadcast the USER_SELECTED_UPDATE event
 * after writing. Reads turn rows back into SelectionItem objects and skip rows whose radio or
 * podcast no longer loads.
 */
package app.selection;

import org.greenrobot.greendao.query.QueryBuilder;

import app.prilemex.RadioApplication;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntity;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

import com.garlano.mytuner.dataprovider.db.objects.Radio;

import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

import androidx.annotation.NonNull;

import kotlin.collections.CollectionsKt;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;

import org.greenrobot.greendao.query.WhereCondition;

import enums.EnumMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

@SuppressWarnings("WeakerAccess")
public abstract class SelectionUtils {

    /**
     * Writes the row with insertOrReplace, so an existing row with the same key is overwritten
     * rather than duplicated. getSelectedEntityType indexes SelectionType.values(), and the
     * subtype goes through toSubtypeValue, which throws for anything it cannot map.
     */
    public static void insertSelection(
            RadioApplication application,
            DaoSession session,
            UserSelectable item,
            int selectionSubtype,
            long timestamp,
            int order
    ) {
        GDAOUserSelectedEntity uSelectedEntity = new GDAOUserSelectedEntity();
        uSelectedEntity.setId(item.getObjectId());
        uSelectedEntity.setType(toTypeValue(SelectionType.values()[item.getSelectedEntityType()]));
        uSelectedEntity.setSubtype(toSubtypeValue(selectionSubtype));
        // A timestamp of 0 means now, in epoch seconds: at 1,700,000,000,500 ms the stored value
        // is 1,700,000,000.
        uSelectedEntity.setTimestamp(timestamp != 0
                ? timestamp
                : System.currentTimeMillis() / 1000);
        uSelectedEntity.setN_ord(order);

        session.getGDAOUserSelectedEntityDao().insertOrReplace(uSelectedEntity);

        // Special podcast management
        if (item instanceof Podcast) {
            // Writes the podcast record next to its selection row; deleteSelection removes it
            // again once nothing refers to it.
            Podcast.insertOrReplace(session, (Podcast) item);
        }

        EventsHelper.sendEvent(application, "com.garlano.mytuner.events.USER_SELECTED_UPDATE");
    }

    /**
     * Finds the highest order among rows with stored subtype 0, then inserts the item with
     * selectionSubtype 1, the current time and the next order.
     */
    public static void addSelectionAsLatest(
            @NonNull RadioApplication application,
            DaoSession session,
            UserSelectable item
    ) {
        long timestamp = System.currentTimeMillis() / 1000;

        //Calculate last order
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = session.getGDAOUserSelectedEntityDao().queryBuilder();
        queryBuilder.where(
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(0),
                new WhereCondition[0]
        );
        queryBuilder.orderDesc(GDAOUserSelectedEntityDao.Properties.N_ord);
        queryBuilder.limit(1);
        List<GDAOUserSelectedEntity> selectedItemsFavorites = queryBuilder.list();
        int order;
        // An empty result gives order 0, so the first item gets 1. A highest N_ord of 4 gives 5,
        // and a null N_ord counts as 0.
        if (selectedItemsFavorites.isEmpty()) {
            order = 0;
        } else {
            GDAOUserSelectedEntity lastSelected = (GDAOUserSelectedEntity) CollectionsKt.first(selectedItemsFavorites);
            Integer lastOrder = lastSelected.getN_ord();
            order = (lastOrder != null) ? lastOrder : 0;
        }

        insertSelection(application, session, item, 1, timestamp, order + 1);
    }

    /**
     * Removes the row matching id, type and subtype, then lets deleteSelection drop the podcast
     * record if nothing else refers to it, and finally broadcasts the change.
     */
    public static void updateSelection(
            @NonNull RadioApplication application,
            DaoSession session,
            long itemId,
            SelectionType selectionType,
            int selectionSubtype)
    {
        int typeValue = toTypeValue(selectionType);
        int subtypeValue = toSubtypeValue(selectionSubtype);

        // Delete selected
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = session.getGDAOUserSelectedEntityDao().queryBuilder();
        queryBuilder.where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(itemId),
                GDAOUserSelectedEntityDao.Properties.Type.eq(typeValue),
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtypeValue)
        );
        // Deletes directly in the database; entities already cached in the session are not
        // detached.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

        deleteSelection(session, itemId, typeValue);

        EventsHelper.sendEvent(application, "com.garlano.mytuner.events.USER_SELECTED_UPDATE");
    }

    /**
     * Deletes no selection row itself. It counts the rows left for this id and type, and when none
     * remain and the type is 1, it deletes the stored podcast; radios are never removed here.
     */
    public static void deleteSelection(
            DaoSession session,
            long itemId,
            int typeValue
    ) {
        // Query builder
        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = session.getGDAOUserSelectedEntityDao().queryBuilder();
        queryBuilder.where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(itemId),
                GDAOUserSelectedEntityDao.Properties.Type.eq(typeValue)
        );

        // Delete non-used podcast
        if (queryBuilder.count() <= 0 && (typeValue == 1)) {
            Podcast.delete(session, itemId);
        }
    }

    @NonNull
    public static ArrayList<SelectionItem> getSelectionsByType(
            DaoSession session,
            int selectionSubtype,
            @NonNull List<? extends SelectionType> selectionType
    ) {
        int selectionSubtypeValue = SelectionUtils.toSubtypeValue(selectionSubtype);
        ArrayList<Integer> selectionTypeValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectionType, 10));

        for (SelectionType StringType : selectionType) {
            selectionTypeValues.add(toTypeValue(StringType));
        }
        // Each SelectionType is mapped to its stored value so the query can match them all with
        // IN.
        Integer[] typeValues = selectionTypeValues.toArray(new Integer[0]);

        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = session.getGDAOUserSelectedEntityDao().queryBuilder();
        queryBuilder.where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(selectionSubtypeValue), new WhereCondition[0]);
        queryBuilder.where(GDAOUserSelectedEntityDao.Properties.Type.in((Object[]) Arrays.copyOf(typeValues, typeValues.length)));

        // Rows with subtype 0 sort by N_ord descending, with timestamp as the tiebreaker; other
        // subtypes sort by newest timestamp only.
        if (selectionSubtypeValue == 0) {
            queryBuilder.orderDesc(GDAOUserSelectedEntityDao.Properties.N_ord);
        }

        queryBuilder
                .orderDesc(GDAOUserSelectedEntityDao.Properties.Timestamp);

        List<GDAOUserSelectedEntity> queryData = queryBuilder.list();

        ArrayList<SelectionItem> dataArray = new ArrayList<>();
        for (GDAOUserSelectedEntity selectedItem : queryData) {
            // Rows whose radio or podcast no longer loads come back null and are left out. Each
            // item keeps the caller's selectionSubtype, not the stored value.
            SelectionItem itemData = toSelectionItem(selectedItem, session, selectionSubtype);
            if (itemData != null) {
                dataArray.add(itemData);
            }
        }
        return dataArray;
    }

    /**
     * Maps enum ordinal 0 to 0 and 1 to 1; any further ordinal throws
     * NoWhenBranchMatchedException.
     */
    public static int toTypeValue(SelectionType selectionType) {
        int typeValue;
        switch (selectionType.ordinal()) {
            case 0: {
                typeValue = 0;
                break;
            }
            case 1: {
                typeValue = 1;
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return typeValue;
    }

    /**
     * Maps an EnumMapper.ordinalOf result of 0 to 0 and 1 to 1, and throws for anything else.
     */
    public static int toSubtypeValue(int selectionSubtype) {
        int subtypeValue;
        switch (EnumMapper.ordinalOf(selectionSubtype)) {
            case 0: {
                subtypeValue = 0;
                break;
            }
            case 1: {
                subtypeValue = 1;
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return subtypeValue;
    }

    public static SelectionItem toSelectionItem(
            GDAOUserSelectedEntity selectedItem,
            DaoSession session,
            int selectionSubtype
    ) {
        SelectionType selectionType;
        // Stored type 0 means RADIO and 1 means PODCAST; any other value throws a RuntimeException
        // instead of being skipped.
        switch (selectedItem.getType()) {
            case 0: {
                selectionType = SelectionType.RADIO;
                break;
            }
            case 1: {
                selectionType = SelectionType.PODCAST;
                break;
            }
            default: {
                throw new RuntimeException("Unsupported media type! (not radio nor podcast)");
            }
        }
        UserSelectable item;
        long id = selectedItem.getId();
        switch (selectionType.ordinal()) {
            case 0: {
                item = Radio.get(session, id);
                break;
            }
            case 1: {
                item = Podcast.get(session, id);
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }

        // The referenced radio or podcast was not found, so the caller drops this row.
        if (item == null) {
            return null;
        }

        Long selected = selectedItem.getTimestamp();
        Integer order = selectedItem.getN_ord();

        // A missing N_ord becomes 0; the timestamp is passed on as stored, even if null.
        return new SelectionItem(
                item,
                selected,
                order != null ? order : 0,
                selectionSubtype
        );
    }

    /**
     * True only when a row exists with the object's id, its type and subtype toSubtypeValue(1); a
     * null object always counts as not selected.
     */
    public static boolean isSelected(DaoSession session, UserSelectable onlineObject) {
        boolean wasFavorite = false;
        if (onlineObject == null) {
            return false;
        }
        long id = onlineObject.getObjectId();
        int typeVal = SelectionUtils.toTypeValue(SelectionType.values()[onlineObject.getSelectedEntityType()]);
        int fav = SelectionUtils.toSubtypeValue(1);

        QueryBuilder<GDAOUserSelectedEntity> queryBuilder = session.getGDAOUserSelectedEntityDao().queryBuilder();
        queryBuilder.where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(id),
                GDAOUserSelectedEntityDao.Properties.Type.eq(typeVal),
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(fav)
        );
        long cnt = queryBuilder.count();
        if (cnt > 0) {
            wasFavorite = true;
        }
        return wasFavorite;
    }
}
