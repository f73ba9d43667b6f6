package app.util3

import java.util.Locale

/**
 * The locale tag the support page takes (language_COUNTRY, legacy ISO 639 codes in their current
 * form), as AppUtils.formatLocale builds it.
 */
object LocaleTags {
    @JvmStatic
    fun getLocaleTag(locale: Locale): String {
        val language = when (locale.language) {
            "ji" -> "yi"
            "iw" -> "he"
            "in" -> "id"
            else -> locale.language
        }
        // A locale without a country gives a trailing underscore, as in "id_".
        return language + "_" + locale.country
    }
}
