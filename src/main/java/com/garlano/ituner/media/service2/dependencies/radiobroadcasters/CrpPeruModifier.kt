/*
 * Rewrites a stream URL so that each query parameter whose value is exactly the placeholder gets
 * "app:" plus a per-install identifier. The identifier is read from preferences or, on first need,
 * created as an uppercase random UUID and stored, so later calls reuse it.
 */
package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

import android.net.Uri

import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R

import java.util.Locale
import java.util.UUID

class CrpPeruModifier : StreamModifier {
    private val TRITON_LSID = "\${TRITON_LSID}"

    private fun getTritonUuid(): String {
        return Preferences.getStringSetting(R.string.pref_key_other_crp_triton_lsid, null)
            ?: UUID.randomUUID().toString().uppercase(Locale.US)
                .also { Preferences.setStringSetting(R.string.pref_key_other_crp_triton_lsid, it) }
    }

    override fun modifyStream(url: String): String {
        // Parse url
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.forEach { queryParamName ->
            var queryValue = uri.getQueryParameter(queryParamName)
            // Only an exact match is replaced: lsid=${TRITON_LSID} becomes lsid=app:<UUID>, while
            // other values pass through unchanged.
            if (queryValue == TRITON_LSID) {
                queryValue = queryValue?.replace(TRITON_LSID, "app:${getTritonUuid()}")
            }
            builder.appendQueryParameter(queryParamName, queryValue)
        }
        return builder.build().toString()
    }
}
