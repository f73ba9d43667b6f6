package com.tordato.beldanex.screens.home.tabitem

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

// Toggles the favorite state of the given item synchronously
class FavoriteToggleRunnable(
    private val model: HomeTabItemViewModel,
    private val selectable: UserSelectable
) : Runnable {
    override fun run() {
        // Reaches the use case through the view model, which stays referenced until run.
        model.favoritesUseCase.toggleFavoriteSync(selectable)
    }
}
