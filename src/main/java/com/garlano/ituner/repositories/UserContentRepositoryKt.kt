@file:JvmName("UserContentRepositoryKt")

package com.garlano.ituner.repositories

import com.garlano.ituner.repositories.model.UserSelectableHolder
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity

/**
 * The entity types that the user's lists hold: radios (0) and podcasts (1).
 */
internal val USER_ENTITY_TYPES = listOf(0, 1)

/**
 * The user's own order first, the highest order value on top (the reorder screen gives the top
 * favourite the highest value), then the newest.
 */
internal fun sortByPreferenceAndTimestampComparator(): Comparator<UserSelectedEntity> =
    compareByDescending<UserSelectedEntity> { it.order }.thenByDescending { it.timestamp }

/**
 * The radio or podcast of the row, with the row's timestamp and order; null when the local
 * database no longer holds it.
 */
internal fun UserSelectedEntity.toUserContentInfo(session: DaoSession): UserSelectableHolder? {
    val selectable: UserSelectable? = when (type) {
        0 -> Radio.get(session, objectId)
        1 -> Podcast.get(session, objectId)
        else -> null
    }
    return selectable?.let { UserSelectableHolder(it, timestamp, order) }
}
