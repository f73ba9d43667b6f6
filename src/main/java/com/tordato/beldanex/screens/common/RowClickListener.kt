package com.tordato.beldanex.screens.common

import app.home.ItemActionListener
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/**
 * The row listener of the browse screens' station and podcast grids (StationListAdapter): a click
 * hands the item to the screen (which opens or plays it); the row's action button adds it to or
 * removes it from the favourites; a long click may open something else (the favourites' reordering).
 */
class RowClickListener(private val onClick: (UserSelectable) -> Unit) : ItemActionListener {

    /** What a long click on a row does; nothing unless a screen sets it. */
    var onLongClick: () -> Unit = {}

    override fun onItemClick(item: UserSelectable) {
        onClick(item)
    }

    override fun onActionClick(item: UserSelectable) {
        UserContentRepository().toggleFavorite(item)
    }

    override fun onItemLongClick() {
        onLongClick()
    }
}
