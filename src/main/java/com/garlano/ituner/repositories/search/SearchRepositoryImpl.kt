/*
 * Cleans a free-text query and passes it to the API search calls, together with the DAO session,
 * the app codename, the default country code and the current locale string. Both public methods
 * return an empty result for blank input without calling the API. Otherwise the query goes through
 * the same two-step cleanup before the call.
 */
package com.garlano.ituner.repositories.search

import android.app.Application
import android.os.Build
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import java.util.Locale
import java.util.regex.Pattern

object SearchRepositoryImpl : SearchRepository {
    // Generic words that are stripped from the query before searching
    private const val KEYWORDS =
            "radio|FM|AM|unknown|DAB|kbps|MHz|r\u00e1dio|\u65e0\u7ebf\u7535|radyo|\u0420\u0430\u0434\u0438\u043e|\u0420\u0430\u0434\u0456\u043e|\u30e9\u30b8\u30aa|\ub77c\ub514\uc624|r\u00e1di\u00f3|\u0930\u0947\u0921\u093f\u092f\u094b|\u00datvarp|Rozhlas|\u0631\u0627\u062f\u064a\u0648|\u7535\u53f0|\u96fb\u53f0"

    private fun execute(query: String): SearchResult {
        val keywords = Pattern.compile(KEYWORDS)
        val keywordsMatcher = keywords.matcher(query)
        // Removed words leave their surrounding spaces behind, so "Jazz FM Paris" becomes "Jazz
        // Paris" here.
        val finalQuery = keywordsMatcher.replaceAll("")

        val space = Pattern.compile("\\s+")
        val spaceMatcher = space.matcher(finalQuery)
        // Collapses each whitespace run to one space without trimming, so the example becomes
        // "Jazz Paris", while "FM Jazz" ends as " Jazz".
        val parsedQuery = spaceMatcher.replaceAll(" ")


        val app = MyApplication.getInstance()
        val result = API.search2(
                app.daoSession,
                parsedQuery,
                AppSettingsManager.getInstance().appCodename,
                Preferences.getDefaultCountryCode(),
                getLocale(app).toString())

        return SearchResult(result.stations, result.podcasts)
    }

    /**
     * Uses the same cleanup as execute, but returns the API's single list of selectables
     * unchanged.
     */
    private fun executeSingle(query: String): List<UserSelectable> {
        val keywords = Pattern.compile(KEYWORDS)
        val keywordsMatcher = keywords.matcher(query)
        val finalQuery = keywordsMatcher.replaceAll("")

        val space = Pattern.compile("\\s+")
        val spaceMatcher = space.matcher(finalQuery)
        val parsedQuery = spaceMatcher.replaceAll(" ")
        val app = MyApplication.getInstance()

        return API.searchSingle(app.daoSession, parsedQuery, AppSettingsManager.getInstance().appCodename,
                        Preferences.getDefaultCountryCode(), getLocale(app).toString())
    }

    /**
     * From API 24 the configuration holds a locale list and the first entry is the primary one;
     * earlier versions expose a single locale field.
     */
    private fun getLocale(application: Application): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            application.resources.configuration.locales[0]
        } else {
            application.resources.configuration.locale
        }
    }

    override fun search(query: String): SearchResult {
        // Blank includes whitespace-only input, which would otherwise reach the API as a lone
        // space.
        return if (query.isBlank()) {
            SearchResult()
        } else {
            execute(query)
        }
    }

    override fun searchSingle(query: String): List<UserSelectable> {
        return if (query.isBlank()) {
            emptyList()
        } else {
            executeSingle(query)
        }
    }
}
