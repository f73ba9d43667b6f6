/*
 * Handles the outcome of a location configuration request and rewrites stream URLs. onSuccess
 * publishes the result to MediaStateMapper, saves its values with a timestamp in the default
 * shared preferences, and sends a location-updated event. Clearing locationUpdating ends the wait
 * in pollLocation. appendLsidToUrl swaps a placeholder query value for a stored listener id.
 */
package location2

import android.app.Application
import android.net.Uri
import com.garlano.mytuner.dataprovider.api.LocationConfigSource
import com.google.common.util.concurrent.FutureCallback
import app.database2.DatabaseManager
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import androidx.preference.PreferenceManager
import app.media.MediaStateMapper
import java.util.Locale
import java.util.UUID

class LocationFutureCallback(@JvmField val application: Application) : FutureCallback<Any?> {

    override fun onSuccess(result: Any?) {
        val locationResult = result as LocationConfigSource?
        MediaStateMapper.locationConfig = locationResult
        if (locationResult != null) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(application)
            val editor = prefs.edit()
            val lastUpdateTime = System.currentTimeMillis()
            editor.putString(application.getString(2132018148), locationResult.primaryValue().toString())
            editor.putString(application.getString(2132018149), locationResult.secondaryValue().toString())
            val valueList = locationResult.values()
            // The values list is stored as one comma-joined string, e.g. values a and b become
            // a,b.
            editor.putString(application.getString(2132018146), valueList.joinToString(","))
            editor.putLong(application.getString(2132018147), lastUpdateTime)
            editor.apply()
            // Cleared after locationConfig has been set, so pollLocation returns the new config
            // once it stops waiting.
            MediaStateMapper.locationUpdating = false
        }
        EventsHelper.sendEvent(application, "com.garlano.mytuner.location.LOCATION_UPDATED")
    }

    override fun onFailure(throwable: Throwable) {
        MediaStateMapper.locationUpdating = false
    }

    fun appendLsidToUrl(rawUrl: String): String {
        val parsedUri = Uri.parse(rawUrl)
        // All query parameters are removed and re-added one by one, so only values that match the
        // placeholder change. A name that repeats keeps only its first value.
        val builder = parsedUri.buildUpon().clearQuery()

        for (paramName in parsedUri.queryParameterNames) {
            var paramValue = parsedUri.getQueryParameter(paramName)

            // The placeholder is replaced by a listener id that is generated once and then kept in preferences
            if (paramValue == "\${TRITON_LSID}") {
                val ctx = application
                val resId = 2132018154
                val storedValue = DatabaseManager.getStringPreference(ctx, resId, null)
                val actualValue = if (storedValue == null) {
                    val generated = UUID.randomUUID().toString().uppercase(Locale.US)
                    DatabaseManager.setStringPreference(ctx, resId, generated)
                    generated
                } else {
                    storedValue
                }
                // Gives app: followed by the uppercase UUID. Only a value equal to the whole
                // placeholder is replaced.
                paramValue = paramValue!!.replace("\${TRITON_LSID}", "app:$actualValue", false)
            }
            builder.appendQueryParameter(paramName, paramValue)
        }
        return builder.build().toString()
    }
}
