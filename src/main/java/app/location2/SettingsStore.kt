/*
 * Stores settings values as JSON strings in shared preferences and creates the shared Room
 * database that every instance reuses. Saving converts each kind of SettingsValue into its own
 * JSON layout. Loading reads one fixed preference key and dispatches on a class to choose a
 * decoder. Preferences are opened lazily on first use. The database is created the first time any
 * instance is constructed.
 */
package app.location2

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import app.serialization.LocationInfoSerializer
import app.util2.MetadataDecoder
import app.work.SharedUtils
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.geo.truth.components.room.GtDatabase
import kotlin.reflect.KClass

/** Keeps settings as JSON in shared preferences and holds the shared database instance. */
class SettingsStore(context: Context) {
    /**
     * preferenceDelegate runs on the first access to preferences, not when the store is
     * constructed.
     */
    val preferences: SharedPreferences by lazy { preferenceDelegate(context) }
    /**
     * Double-checked creation. A fast unlocked read, then a second read under
     * FallbackGeoTruth.lock, means that concurrent constructors build at most one database and
     * then reuse it.
     */
    val database: GtDatabase = FallbackGeoTruth.database ?: synchronized(FallbackGeoTruth.lock) {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration, so stored rows are lost.
        FallbackGeoTruth.database ?: Room.databaseBuilder(context, GtDatabase::class.java, "gt-db")
            .fallbackToDestructiveMigration()
            .build()
            .also { FallbackGeoTruth.database = it }
    }

    /** Loads the settings saved to shared preferences, or null if there are none. */
    fun loadSettings(): LocationConfig? {
        // Always reads "settings-key", whatever key was passed to saveSettings. A missing entry
        // returns null.
        val string = preferences.getString("settings-key", null) ?: return null
        val type: KClass<*> = LocationConfig::class
        return when (type) {
            // The as? cast turns a decoded value of any other type into null instead of throwing.
            LocationConfig::class -> SharedUtils.decodeLocationSettings(string) as? LocationConfig
            GeoResult::class -> {
                MetadataDecoder.decompressLocationInfo(string)
                null
            }
            // LocationInfo values cannot be read back here and throw IllegalArgumentException.
            LocationInfo::class -> throw IllegalArgumentException("${LocationInfo::class} is not supported")
            SettingsMap::class -> {
                val element = JsonParser.parseString(string)
                // A JSON null root gives no map. Any other root that is not an object makes
                // asJsonObject throw.
                val root = if (element is JsonNull) null else element.asJsonObject
                if (root != null) {
                    val map = LinkedHashMap<String, Map<String, List<String>>>()
                    for ((groupKey, groupValue) in root.entrySet()) {
                        val group = LinkedHashMap<String, List<String>>()
                        // A group whose value is not an object is treated as empty and is then
                        // dropped.
                        val groupObject = if (groupValue is JsonObject) groupValue.asJsonObject else null
                        if (groupObject != null) {
                            for ((itemKey, itemValue) in groupObject.entrySet()) {
                                // Items that are not arrays are skipped. Each array element is
                                // read with asString, which throws on nested arrays or objects.
                                // For example, {"a":{"x":["1"],"y":5},"b":3} keeps only a with
                                // x=["1"].
                                val array = if (itemValue is JsonArray) itemValue.asJsonArray else null
                                val list = array?.map { it.asString }
                                if (list != null) {
                                    group[itemKey] = list
                                }
                            }
                        }
                        if (group.isNotEmpty()) {
                            map[groupKey] = group
                        }
                    }
                    SettingsMap(map)
                }
                null
            }
            else -> throw IllegalArgumentException("Unknown type ${LocationConfig::class}")
        }
    }

    /** Saves a single value into shared preferences as JSON. */
    fun saveSettings(key: String, persist: SettingsValue): Boolean {
        val editor = preferences.edit()
        // The when has no else branch, so it compiles only because these four cases cover every
        // SettingsValue subtype.
        val json: JsonObject = when (persist) {
            is LocationConfig -> JsonObject().apply {
                addProperty("time_elapsed_interval", persist.timeElapsedInterval)
                addProperty("fetch_settings_interval", persist.fetchSettingsInterval)
                addProperty("send_vpn_change_constraint", persist.sendVpnChangeConstraint)
                addProperty("send_location_change_constraint", persist.sendLocationChangeConstraint)
                addProperty("send_time_elapsed_constraint", persist.sendTimeElapsedConstraint)
                // Several JSON keys differ from the property names. timeoutMillis is stored as
                // last_location_max_age, staleAfterMillis as lr_interval, minDistanceMeters as
                // lr_smallest_displacement and waitForAccurateLocation as use_flp_and_alm.
                addProperty("last_location_max_age", persist.timeoutMillis)
                addProperty("lr_interval", persist.staleAfterMillis)
                addProperty("lr_priority", persist.priority)
                addProperty("lr_smallest_displacement", persist.minDistanceMeters)
                addProperty("location_info_timeout", persist.locationInfoTimeout)
                addProperty("last_downloaded_at", persist.lastDownloadedAt)
                addProperty("use_flp_and_alm", persist.waitForAccurateLocation)
                addProperty("last_known_location_info_max_age", persist.lastKnownLocationInfoMaxAge)
                addProperty("is_enabled", persist.isEnabled)
            }
            is LocationInfo -> LocationInfoSerializer.toJson(persist)
            is GeoResult -> JsonObject().apply {
                // Null fields are left out of the JSON rather than written as null, but timestamp
                // is always written.
                persist.country?.let { addProperty("country", it) }
                persist.region?.let { addProperty("region", it) }
                persist.city?.let { addProperty("city", it) }
                persist.vpnStatus?.let { addProperty("vpn_status", it) }
                persist.postalCode?.let { addProperty("postal_code", it) }
                addProperty("timestamp", persist.timestamp)
            }
            is SettingsMap -> JsonObject().apply {
                // Writes an object of objects of string arrays, such as {"g":{"k":["a","b"]}}.
                // Unlike the loading code, it also writes empty groups, as {}.
                for ((groupKey, group) in persist.values.entries) {
                    val groupObject = JsonObject()
                    for ((itemKey, items) in group.entries) {
                        val array = JsonArray()
                        for (item in items) {
                            array.add(item)
                        }
                        groupObject.add(itemKey, array)
                    }
                    add(groupKey, groupObject)
                }
            }
        }
        // commit writes synchronously and returns false if the write fails. The JSON replaces any
        // earlier value under the same key.
        return editor.putString(key, json.toString()).commit()
    }
}
