/*
 * Runs FavoritesRefreshCheck for one item on the IO dispatcher, then, back in the caller's
 * context, builds a snackbar whose action is ActionLambda with the item and callback when the
 * check returns false.
 */
package app.favorites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.actions.ActionLambda
import app.ui.media.MultiTypeHandler
import app.model.Item
import app.ui.SnackbarFactory
import com.tordato.beldanex.screens.favoritesrecents.FavoritesFragment

suspend fun runFavoritesConnectivityJob(
    fragment: FavoritesFragment,
    item: Item,
    callback: MultiTypeHandler,
) {
    val favoritesViewModel = fragment.getFavoritesViewModel()
    val isSuccessful = withContext(Dispatchers.IO, FavoritesRefreshCheck(favoritesViewModel, item, null) as suspend CoroutineScope.() -> Any?) as Boolean
    val view = fragment.view

    // A null view means the fragment has no view at that moment, so no snackbar is built.
    if (!isSuccessful && view != null) {
        SnackbarFactory.make(view, fragment.getString(2132017282), 10000, 
            fragment.getString(2132017283), 
            ActionLambda(27, callback, item), null).f()
    }
}
