package com.garlano.ituner.data

import android.content.Context
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Syncs the local database with the radio API off the main thread: the station catalogue, the
 * user's favourites and the statistics, for the device (and signed-in user) given.
 */
class APISyncService(
    @JvmField val context: Context,
    @JvmField val session: DaoSession,
    @JvmField val deviceToken: String?,
    @JvmField val userToken: String?
) {
    companion object {
        /** Rows asked for per page of a catalogue list. */
        const val LIMIT = DataProviderApi.PAGE_SIZE

        /**
         * Reads the catalogue when the local one is older than [since] (epoch seconds; null always
         * reads it), then syncs the favourites and sends the statistics. True when every part
         * succeeded.
         */
        @JvmStatic
        suspend fun sync(service: APISyncService, since: Long?): Boolean = withContext(Dispatchers.IO) {
            val catalogue = if (since == null || DataProviderApi.getServerTimestamp(service.session) < since) {
                DataProviderApi.syncCatalogue(service.session)
            } else {
                true
            }
            val favorites = DataProviderApi.syncFavorites(service.session, service.deviceToken, service.userToken,
                PreferencesHelpers.getFavoritesTimestamp(service.context))
            if (favorites) {
                PreferencesHelpers.setFavoritesTimestmap(service.context, System.currentTimeMillis() / 1000)
            }
            val statistics = DataProviderApi.updateStatistics(service.session, null, service.deviceToken,
                service.userToken)
            catalogue && favorites && statistics
        }

        /**
         * The server timestamp of the local catalogue (epoch seconds), after reading the catalogue
         * again when none is stored; null when that failed.
         */
        @JvmStatic
        suspend fun syncTimestamps(service: APISyncService): Long? = withContext(Dispatchers.IO) {
            var timestamp = DataProviderApi.getServerTimestamp(service.session)
            if (timestamp <= 0L && DataProviderApi.syncCatalogue(service.session)) {
                timestamp = DataProviderApi.getServerTimestamp(service.session)
            }
            timestamp.takeIf { it > 0L }
        }
    }
}
