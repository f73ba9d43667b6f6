package com.garlano.coreprovider.android

import java.util.Locale

/**
 * Helpers that give the same answer on every Android version.
 */
object OSFixes {

    /**
     * The locale as "language_COUNTRY" ("pt_BR"), or the language alone when the locale names no
     * country; the old ISO codes some versions give (iw, in, ji) become he, id and yi. Null gives "".
     */
    @JvmStatic
    fun localeToSimplifiedString(locale: Locale?): String {
        if (locale == null) return ""
        val language = when (val code = locale.language) {
            "iw" -> "he"
            "in" -> "id"
            "ji" -> "yi"
            else -> code
        }
        return if (locale.country.isNullOrEmpty()) language else language + "_" + locale.country
    }
}
