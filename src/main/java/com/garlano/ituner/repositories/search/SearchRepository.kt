package com.garlano.ituner.repositories.search

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/**
 * Searches stations and podcasts for a text typed by the user.
 */
interface SearchRepository {
    fun search(query: String): SearchResult

    fun searchSingle(query: String): List<UserSelectable>
}
