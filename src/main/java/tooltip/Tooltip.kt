package tooltip

/**
 * A first-use tooltip from the remote "TOOLTIPS" setting (see parseTooltips): its message, the
 * app session it is shown in and the screen it points at.
 */
data class Tooltip(
    val message: String,
    val sessionNumber: Int,
    val screenType: TooltipScreen,
)

/** The screen a tooltip points at, from its "screenType". */
sealed interface TooltipScreen

object PodcastsScreen : TooltipScreen

object FavoritesScreen : TooltipScreen

object PreferencesScreen : TooltipScreen

object UnknownScreen : TooltipScreen

/**
 * A home deep link ("home...?..."): only the first of its tab parameters found is set (parseTooltips
 * reads them with DeepLinkParam kinds 1 to 3: tab_key, tab_name, tab_position).
 */
data class ScreenDeepLink(
    val showLatestEpisodes: Any?,
    val showEpisodesInCategory: Any?,
    val showDownloadedEpisodes: Any?,
) : TooltipScreen
