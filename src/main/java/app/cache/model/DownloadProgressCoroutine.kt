package app.cache.model

import app.beldanex.ui.AppStateProvider
import cache.CacheQuery
import app.diagnostics.ConnectivityCoordinator
import net.lormerio.DelegatingHolder
import preferences.PreferenceValues
import requests.Request

/**
 * Fetches the "download_progress_bar" entry for a [CacheQuery] through [coordinator].
 */
internal fun downloadProgressCoroutine(coordinator: ConnectivityCoordinator): suspend (CacheQuery) -> Any? = { query ->
    val deviceType = PreferenceValues.read("device_type", coordinator.delegate as AppStateProvider)
    val key = Request.keyFor("download_progress_bar")
    coordinator.fetch(
            key,
            "download_progress_bar",
            "",
            deviceType,
            emptyList(),
            DelegatingHolder(12, query, false)
    )
}
