package com.garlano.mytuner.dataprovider.api

import android.content.Context
import android.database.Cursor
import android.util.Log
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenre
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettings
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntity
import com.garlano.mytuner.dataprovider.R
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The radio API's sync calls between the local database and the server: the station catalogue
 * (countries, states, cities, genres, lists and stations), the user's favourites, and the
 * statistics and events recorded since the last upload. Every call blocks the calling thread and
 * gives false when the API is not set up or the server could not be reached.
 */
object DataProviderApi {
    private const val TAG = "DataProviderApi"

    /** Rows asked for per page of a catalogue list. */
    const val PAGE_SIZE = 100

    const val SETTING_SERVER_TIMESTAMP = "setting_key.server_timestamp"

    private val EVENT_TABLES = arrayOf(
        "app_playback_event", "app_song_event", "app_usage_event", "app_podcast_event", "app_volume_change_event"
    )

    /** One background thread for the syncs started by favourite changes, so they run in order. */
    private val backgroundSync: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "favorites-sync").apply { isDaemon = true } }
    }

    interface Service {
        @GET("v1/{list}")
        fun getPage(
            @Path("list") list: String,
            @Query("page") page: Int,
            @Query("page_size") pageSize: Int
        ): Call<JsonObject>

        @GET("v1/favorites")
        fun getFavorites(
            @Query("device_token") deviceToken: String?,
            @Query("user_token") userToken: String?
        ): Call<JsonObject>

        @POST("v1/favorites")
        fun sendFavorites(@Body body: JsonObject): Call<JsonObject>

        @POST("v1/statistics")
        fun sendStatistics(@Body body: SyncStatsBody): Call<JsonObject>
    }

    /**
     * Replaces the local station catalogue with the server's, in one transaction, once every list
     * has been read; the user's favourites, recents and events stay. Stores the time of the sync
     * as the server timestamp.
     */
    @JvmStatic
    fun syncCatalogue(session: DaoSession): Boolean {
        if (!ApiManager.isReady()) return false
        val countries = fetchAll("countries", "countries") ?: return false
        val states = fetchAll("states", "states") ?: return false
        val cities = fetchAll("cities", "cities") ?: return false
        val genres = fetchAll("genres", "genres") ?: return false
        val lists = fetchAll("radio-lists", "radio_lists") ?: return false
        val radios = fetchAll("radios", "radios") ?: return false
        session.runInTx {
            session.gdaoCountryDao.deleteAll()
            session.gdaoStateDao.deleteAll()
            session.gdaoCityDao.deleteAll()
            session.gdaoGenreDao.deleteAll()
            session.gdaoRadioListDao.deleteAll()
            session.gdaoRadioListDetailDao.deleteAll()
            session.gdaoRadioDao.deleteAll()
            session.gdaoRadioCityDao.deleteAll()
            session.gdaoRadioGenreDao.deleteAll()
            session.gdaoStreamDao.deleteAll()
            for (c in countries) {
                session.gdaoCountryDao.insertOrReplace(GDAOCountry(c.long("id"), c.string("name"), c.string("code"),
                    c.string("flag_url"), c.bool("show_in_list"), c.bool("use_states")))
            }
            for (s in states) {
                session.gdaoStateDao.insertOrReplace(GDAOState(s.long("id"), s.string("name"), s.long("country")))
            }
            for (c in cities) {
                session.gdaoCityDao.insertOrReplace(GDAOCity(c.long("id"), c.string("name"), c.float("latitude"),
                    c.float("longitude"), c.long("country"), c.long("state")))
            }
            for (g in genres) {
                session.gdaoGenreDao.insertOrReplace(GDAOGenre(g.long("id"), g.string("name")))
            }
            for (l in lists) {
                val listId = l.long("id")
                session.gdaoRadioListDao.insertOrReplace(GDAORadioList(listId, l.string("name"), l.long("rank")))
                l.array("radios").forEachIndexed { index, radio ->
                    session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(listId, radio.asLong, index + 1L))
                }
            }
            for (r in radios) {
                val radioId = r.long("id")
                session.gdaoRadioDao.insertOrReplace(GDAORadio(radioId, r.string("name"), r.string("image_url"),
                    r.long("country"), r.long("ord"), r.bool("hidden"), r.bool("has_metadata"),
                    r.bool("ignore_metadata"), r.string("geolocation_codes"), r.string("regional_slug"),
                    r.string("status")))
                for (city in r.array("cities")) {
                    session.gdaoRadioCityDao.insert(GDAORadioCity(radioId, city.asLong, r.string("frequency") ?: ""))
                }
                for (genre in r.array("genres")) {
                    session.gdaoRadioGenreDao.insert(GDAORadioGenre(radioId, genre.asLong))
                }
                for (element in r.array("streams")) {
                    val stream = element.asJsonObject
                    session.gdaoStreamDao.insertOrReplace(GDAOStream(stream.long("id"), radioId,
                        stream.string("url"), stream.string("params_json")))
                }
            }
            session.gdaoSettingsDao.insertOrReplace(
                GDAOSettings(SETTING_SERVER_TIMESTAMP, (System.currentTimeMillis() / 1000).toString()))
        }
        return true
    }

    /**
     * Two-way sync of the favourites. Favourites the server holds that are missing here were
     * removed here when they are older than the last sync (and are sent as deleted), or added on
     * another device when newer (and are added here, from the server's merged list, unless the user
     * changed them meanwhile). The local favourites are sent with the deleted ones.
     */
    @JvmStatic
    fun syncFavorites(session: DaoSession, deviceToken: String?, userToken: String?, lastSync: Long): Boolean {
        if (!ApiManager.isReady() || (deviceToken.isNullOrEmpty() && userToken.isNullOrEmpty())) return false
        val service = ApiManager.create(Service::class.java)
        val remote = execute(service.getFavorites(deviceToken, userToken))?.array("favorites") ?: return false
        val local = UserSelectedEntity.getAll(session, UserSelectedEntity.SUBTYPE_FAVORITE, listOf(0, 1))
        val localKeys = local.map { it.type to it.objectId }.toHashSet()

        val favorites = JsonArray()
        for (entity in local) {
            favorites.add(JsonObject().apply {
                addProperty("type", entity.type)
                addProperty("object_id", entity.objectId)
                addProperty("timestamp", entity.timestamp)
                addProperty("order", entity.order)
            })
        }
        val deleted = JsonArray()
        val addedElsewhere = HashSet<Pair<Int, Long>>()
        for (element in remote) {
            val item = element.asJsonObject
            val key = (item.long("type") ?: 0L).toInt() to (item.long("object_id") ?: -1L)
            if (lastSync > 0 && key !in localKeys && (item.long("timestamp") ?: 0L) <= lastSync) {
                deleted.add(JsonObject().apply {
                    addProperty("type", key.first)
                    addProperty("object_id", key.second)
                })
            } else if (key !in localKeys) {
                addedElsewhere.add(key)
            }
        }
        val body = JsonObject().apply {
            addProperty("device_token", deviceToken)
            addProperty("user_token", userToken)
            add("favorites", favorites)
            add("deleted", deleted)
        }
        val merged = execute(service.sendFavorites(body))?.array("favorites") ?: return false
        session.runInTx {
            // Only what another device added: the answer also holds what syncs started by the user's
            // changes meanwhile sent, which may have been removed here since or be here already.
            val localNow = UserSelectedEntity.getAll(session, UserSelectedEntity.SUBTYPE_FAVORITE, listOf(0, 1))
                .map { it.type to it.objectId }
            for (element in merged) {
                val item = element.asJsonObject
                val type = (item.long("type") ?: 0L).toInt()
                val objectId = item.long("object_id") ?: continue
                if (type to objectId in addedElsewhere && type to objectId !in localNow) {
                    session.gdaoUserSelectedEntityDao.insert(GDAOUserSelectedEntity(objectId, type,
                        UserSelectedEntity.SUBTYPE_FAVORITE, (item.long("order") ?: 0L).toInt(),
                        item.long("timestamp") ?: System.currentTimeMillis() / 1000))
                }
            }
        }
        return true
    }

    /**
     * Starts a favourites sync on a background thread, with the device and user tokens the
     * settings hold, after the user changed the favourites. Nothing happens before the API is set
     * up; a failed sync is tried again with the next change.
     */
    @JvmStatic
    fun syncFavoritesInBackground(context: Context, session: DaoSession) {
        if (!ApiManager.isReady()) return
        val appContext = context.applicationContext
        backgroundSync.execute {
            val deviceToken = PreferencesHelpers.getDeviceToken(appContext)
            val userToken = PreferencesHelpers.getStringSetting(appContext, R.string.pref_key_user_token, "")
            if (syncFavorites(session, deviceToken, userToken, PreferencesHelpers.getFavoritesTimestamp(appContext))) {
                PreferencesHelpers.setFavoritesTimestmap(appContext, System.currentTimeMillis() / 1000)
            }
        }
    }

    /**
     * Sends the playback, song, app usage, podcast and volume events recorded so far as one
     * statistics upload, and deletes the rows sent once the server took them; rows recorded in the
     * meantime wait for the next upload.
     */
    @JvmStatic
    fun updateStatistics(session: DaoSession, sessionId: String?, deviceToken: String?, userToken: String?): Boolean {
        if (!ApiManager.isReady()) return false
        val rows = EVENT_TABLES.map { readRows(session, it) }
        if (rows.all { it.isEmpty() }) return true
        Log.d(TAG, "Sending statistics (session $sessionId): ${rows.sumOf { it.size }} events")
        val body = SyncStatsBody(ApiConfig.getAppCodename(), ApiConfig.getAppVersion(), deviceToken ?: "",
            userToken ?: "", rows[0], rows[1], rows[2], rows[3], rows[4])
        execute(ApiManager.create(Service::class.java).sendStatistics(body)) ?: return false
        session.runInTx {
            EVENT_TABLES.forEachIndexed { index, table ->
                val lastId = rows[index].lastOrNull()?.get("id") ?: return@forEachIndexed
                session.database.execSQL("DELETE FROM \"$table\" WHERE id <= ?", arrayOf<Any>(lastId))
            }
        }
        return true
    }

    /** The stored server timestamp of the catalogue (epoch seconds), 0 when none. */
    @JvmStatic
    fun getServerTimestamp(session: DaoSession): Long =
        session.gdaoSettingsDao.load(SETTING_SERVER_TIMESTAMP)?.value?.toLongOrNull() ?: 0L

    private fun readRows(session: DaoSession, table: String): List<HashMap<String, Any>> {
        val rows = ArrayList<HashMap<String, Any>>()
        session.database.rawQuery("SELECT * FROM \"$table\" ORDER BY id", null).use { cursor ->
            while (cursor.moveToNext()) {
                val row = HashMap<String, Any>()
                for (i in 0 until cursor.columnCount) {
                    when (cursor.getType(i)) {
                        Cursor.FIELD_TYPE_INTEGER -> row[cursor.getColumnName(i)] = cursor.getLong(i)
                        Cursor.FIELD_TYPE_FLOAT -> row[cursor.getColumnName(i)] = cursor.getDouble(i)
                        Cursor.FIELD_TYPE_STRING -> row[cursor.getColumnName(i)] = cursor.getString(i)
                    }
                }
                rows.add(row)
            }
        }
        return rows
    }

    /** Every page of a catalogue list, or null when a page could not be read. */
    private fun fetchAll(path: String, key: String): List<JsonObject>? {
        val service = ApiManager.create(Service::class.java)
        val items = ArrayList<JsonObject>()
        var page = 1
        while (true) {
            val answer = execute(service.getPage(path, page, PAGE_SIZE)) ?: return null
            answer.array(key).forEach { items.add(it.asJsonObject) }
            if (answer.get("has_more")?.asBoolean != true) return items
            page++
        }
    }

    /** The answer of a successful call (HTTP 2xx and error_code 0), or null. */
    private fun execute(call: Call<JsonObject>): JsonObject? {
        return try {
            val response = call.execute()
            val body = response.body()
            if (response.isSuccessful && body != null && (body.long("error_code") ?: 0L) == 0L) body else {
                Log.w(TAG, "${call.request().url}: HTTP ${response.code()}, ${body?.string("error_message")}")
                null
            }
        } catch (e: IOException) {
            Log.w(TAG, "${call.request().url} failed", e)
            null
        } catch (e: RuntimeException) {
            Log.w(TAG, "${call.request().url} failed", e)
            null
        }
    }

    private fun JsonObject.value(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

    private fun JsonObject.long(name: String): Long? = value(name)?.asLong

    private fun JsonObject.float(name: String): Float? = value(name)?.asFloat

    private fun JsonObject.string(name: String): String? = value(name)?.asString

    private fun JsonObject.bool(name: String): Boolean? = value(name)?.asBoolean

    private fun JsonObject.array(name: String): JsonArray = value(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
}
