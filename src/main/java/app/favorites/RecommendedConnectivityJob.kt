/*
 * Checks one item through FavoritesRefreshCheck with the recommended fragment's view model on
 * Dispatchers.IO, and casts the result to Boolean.
 */
package app.favorites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.actions.ActionLambda
import app.model.Item
import app.ui.SnackbarFactory
import app.versioning.ComponentHolder
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment

suspend fun runRecommendedConnectivityJob(
    fragment: RecommendedFragment,
    item: Item,
    callback: ComponentHolder,
) {
    val viewModel = fragment.getViewModel()
    val isSuccessful = withContext(Dispatchers.IO, FavoritesRefreshCheck(viewModel, item, null) as suspend CoroutineScope.() -> Any?) as Boolean
    val view = fragment.view

    // On a false result, and only while the fragment has a view, a snackbar is built from two
    // string resources, with ActionLambda wrapping 29, the ComponentHolder and the item.
    if (!isSuccessful && view != null) {
        SnackbarFactory.make(view, fragment.getString(2132017282), 10000, 
            fragment.getString(2132017283), 
            ActionLambda(29, callback, item), null).f()
    }
}
