/*
 * Arguments for the full search results screen; contentType defaults to 0.
 */
package com.tordato.beldanex.fragments

data class SearchResultsFullFragmentArgs(
    val contentType: Int = 0
)
