/*
 * Reads and changes the user's favorites and recents, which are kept as UserSelectedEntity rows in
 * the app's database session. Each list is loaded with getAll, filtered by its flag, sorted, and
 * mapped to UserSelectableHolder objects. The writers pass the application context together with
 * the session to UserSelectedEntity. Both comparators are built lazily, once per instance, and
 * reused by later calls.
 */
package com.garlano.ituner.repositories

import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.repositories.model.UserSelectableHolder
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity

class UserContentRepository {

    /**
     * Used only for favorites; recents use the newest-first timestamp order below.
     */
    private val sortByPreferenceAndTimestamp by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        sortByPreferenceAndTimestampComparator()
    }
    private val sortByTimestamp by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Comparing o2 to o1 puts newer timestamps first: timestamps 5, 9, 7 sort to 9, 7, 5.
        Comparator<UserSelectedEntity> { o1, o2 -> o2.timestamp.compareTo(o1.timestamp) } // same as array.sortDescending()
    }

    private val context
        get() = MyApplication.getInstance()
    private val session
        get() = MyApplication.getInstance().daoSession


    fun getFavorites() : List<UserSelectableHolder> {
        // A null result from getAll gives an empty list, and entities that fail to map to a holder
        // are dropped by mapNotNull rather than failing the call.
        return UserSelectedEntity.getAll(session, 0, USER_ENTITY_TYPES)?.filter(UserSelectedEntity::isFavorite)
            ?.sortedWith(sortByPreferenceAndTimestamp)
                ?.mapNotNull { it.toUserContentInfo(session) }
            ?: listOf()
    }

    fun getRecents() : List<UserSelectableHolder> {
        // Sorted newest first; as with favorites, entities that cannot be mapped are dropped.
        return UserSelectedEntity.getAll(session, 1, USER_ENTITY_TYPES)?.filter(UserSelectedEntity::isRecent)
            ?.sortedWith(sortByTimestamp)
            ?.mapNotNull { it.toUserContentInfo(session) }
            ?: listOf()
    }

    fun isFavorite(selectable: UserSelectable) : Boolean {
        return UserSelectedEntity.isFavorite(session, selectable)
    }

    fun isRecent(selectable: UserSelectable) : Boolean {
        return UserSelectedEntity.isRecent(session, selectable)
    }

    fun setIsFavorite(selectable: UserSelectable, isFavorite: Boolean) {
        if (isFavorite) {
            UserSelectedEntity.createFavoriteAndSync(context, session, selectable)
        } else {
            UserSelectedEntity.deleteFavoriteAndSync(context, session, selectable)
        }
    }

    fun toggleFavorite(selectable: UserSelectable) : Boolean {
        return UserSelectedEntity.toggleAsFavoriteAndSync(context, session, selectable)
    }

    fun createRecent(selectable: UserSelectable) {
        UserSelectedEntity.createRecent(context, session, selectable)
    }

    fun changeFavorites(deletedIds: List<Long>, ids: List<UserSelectableHolder>) {
        // Each holder becomes a FavoriteInfo carrying its selectable, that selectable's objectId
        // and selectedEntityType, and the holder's own timestamp and order, so the caller's
        // ordering is what gets passed on.
        UserSelectedEntity.changeFavorites(
                context, session, deletedIds, ids.map { obj -> UserSelectedEntity.FavoriteInfo(obj.selectable, obj.selectable.objectId, obj.selectable.selectedEntityType, obj.timestamp, obj.order) })
    }
}
