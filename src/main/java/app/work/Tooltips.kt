package app.work

import android.net.Uri
import app.deeplink.DeepLinkParam
import org.json.JSONObject
import tooltip.FavoritesScreen
import tooltip.PodcastsScreen
import tooltip.PreferencesScreen
import tooltip.ScreenDeepLink
import tooltip.Tooltip
import tooltip.UnknownScreen

/**
 * Malformed JSON, a missing or false top-level "enabled", or a missing "tooltips" array all give
 * an empty list. Bad entries are skipped one by one.
 */
fun String.parseTooltips(): List<Tooltip> {
    val json = try {
        JSONObject(this)
    } catch (e: Throwable) {
        null
    }

    val empty =
        emptyList<Tooltip>()

    if (json == null)
        return empty

    if (!json.optBoolean("enabled", false))
        return empty

    val list = json.optJSONArray("tooltips") ?: return empty
    val tooltips = mutableListOf<Tooltip>()

    for (i in 0 until list.length()) {
        // Non-object elements give null here and are skipped.
        val obj = list.optJSONObject(i)

        val tooltip =
            if (obj == null || !obj.optBoolean("enabled", false))
                null
            else {
                val message = obj.optString("message", "")
                if (message.isBlank())
                    null
                else {
                    // A missing sessionNumber becomes -1 and drops the entry. 0 is accepted.
                    val sessions = obj.optInt("sessionNumber", -1)
                    if (sessions < 0)
                        null
                    else {
                        val screenType = obj
                            .optString("screenType", "")
                        // Named screens match case-insensitively. A value starting with "home" is
                        // parsed as a URI using its original case.
                        val screenTypeLower = screenType.lowercase()
                        val screenTypeEnum =
                            when {
                                screenTypeLower == "podcasts" ->
                                    PodcastsScreen

                                screenTypeLower == "favorites" ->
                                    FavoritesScreen

                                screenTypeLower == "preferences" ->
                                    PreferencesScreen

                                screenTypeLower.startsWith("home", false) -> {
                                    val uri = Uri.parse(screenType)

                                    val showLatestEpisodes =
                                        lazy(DeepLinkParam(uri, 1))

                                    val showEpisodesInCategory =
                                        lazy(DeepLinkParam(uri, 2))

                                    val showDownloadedEpisodes =
                                        lazy(DeepLinkParam(uri, 3))

                                    when {
                                        // Only the first non-null parameter is kept, in this
                                        // order. Later lazies are not evaluated once an earlier
                                        // one matches.
                                        showLatestEpisodes.value != null ->
                                            ScreenDeepLink(
                                                showLatestEpisodes = showLatestEpisodes.value,
                                                showEpisodesInCategory = null,
                                                showDownloadedEpisodes = null,
                                            )

                                        showEpisodesInCategory.value != null ->
                                            ScreenDeepLink(
                                                showLatestEpisodes = null,
                                                showEpisodesInCategory = showEpisodesInCategory.value,
                                                showDownloadedEpisodes = null,
                                            )

                                        showDownloadedEpisodes.value != null ->
                                            ScreenDeepLink(
                                                showLatestEpisodes = null,
                                                showEpisodesInCategory = null,
                                                showDownloadedEpisodes = showDownloadedEpisodes.value,
                                            )

                                        else ->
                                            UnknownScreen
                                    }
                                }

                                else ->
                                    UnknownScreen
                            }

                        Tooltip(
                            message = message,
                            sessionNumber = sessions,
                            screenType = screenTypeEnum,
                        )
                    }
                }
            }

        tooltip?.let(
            tooltips::add,
        )
    }

    // Returns a read-only copy, so the list built above cannot be changed through the result.
    return tooltips
        .toList()
}
