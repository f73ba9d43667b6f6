/*
 * Two search screen actions: more results for a content type, or a selected item.
 */
package com.tordato.beldanex.screens.search

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

sealed class SearchUiActions {
    data class ShowMoreResults(val contentType: Int) : SearchUiActions()
    data class SelectedListItem(val item: UserSelectable) : SearchUiActions()
}
