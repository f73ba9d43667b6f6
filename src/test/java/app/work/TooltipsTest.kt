package app.work

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tooltip.PodcastsScreen
import tooltip.ScreenDeepLink
import tooltip.Tooltip
import tooltip.UnknownScreen

@RunWith(RobolectricTestRunner::class)
class TooltipsTest {

    /**
     * The remote tooltips: none unless the setting is enabled; entries that are disabled, have no
     * message or no session number are skipped; the screen names a tab or a home tab link.
     */
    @Test
    fun onlyEnabledCompleteTooltipsAreKeptWithTheirScreens() {
        fun entry(fields: String) = """{"enabled":true,$fields}"""
        val entries = listOf(
            entry(""""message":"a","sessionNumber":2,"screenType":"PODCASTS""""),
            """{"enabled":false,"message":"b","sessionNumber":2}""",
            entry(""""message":" ","sessionNumber":2"""),
            entry(""""message":"c""""),
            entry(""""message":"d","sessionNumber":0,"screenType":"home?tab_name=News&tab_position=3""""),
            entry(""""message":"e","sessionNumber":1,"screenType":"elsewhere""""),
        ).joinToString(",")

        assertEquals(emptyList<Tooltip>(), """{"tooltips":[$entries]}""".parseTooltips())
        assertEquals(emptyList<Tooltip>(), "not json".parseTooltips())
        assertEquals(
            listOf(
                Tooltip("a", 2, PodcastsScreen),
                Tooltip("d", 0, ScreenDeepLink(null, "News", null)),
                Tooltip("e", 1, UnknownScreen),
            ),
            """{"enabled":true,"tooltips":[$entries]}""".parseTooltips())
    }
}
