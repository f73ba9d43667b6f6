package app.favorites

import Ag.E_2
import Ag.O_2
import app.actions.ActionLambda
import app.ui.media.MultiTypeHandler
import app.model.Item
import app.ui.SnackbarFactory
import com.tordato.beldanex.screens.favoritesrecents.FavoritesFragment

/**
 * Connectivity check for an item on the favorites screen. The ActionLambda passed to the snackbar
 * carries the callback and the item.
 */
suspend fun runFavoritesConnectivityJob(
    fragment: FavoritesFragment,
    item: Item,
    callback: MultiTypeHandler,
) {
    val favoritesViewModel = fragment.getFavoritesViewModel()
    val isSuccessful = E_2.P(O_2.b, FavoritesRefreshCheck(favoritesViewModel, item, null)) as Boolean
    val view = fragment.view

    // The snackbar appears only when the check returns false and the fragment still has a view, so
    // a detached fragment gets no snackbar.
    if (!isSuccessful && view != null) {
        SnackbarFactory.make(view, fragment.getString(2132017282), 10000, 
            fragment.getString(2132017283), 
            ActionLambda(27, callback, item), null).f()
    }
}
