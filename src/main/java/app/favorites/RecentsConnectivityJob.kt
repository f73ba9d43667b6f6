/*
 * Runs FavoritesRefreshCheck for one item with the recents fragment's view model on the IO
 * dispatcher. On a false result, while the fragment still has a view, it builds a snackbar whose
 * action is ActionLambda built from 28, the RetryCallback and the item.
 */
package app.favorites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.actions.ActionLambda
import app.ads2.RetryCallback
import app.model.Item
import app.ui.SnackbarFactory
import com.tordato.beldanex.screens.favoritesrecents.RecentsFragment

suspend fun runRecentsConnectivityJob(
    fragment: RecentsFragment,
    item: Item,
    callback: RetryCallback,
) {
    val viewModel = fragment.getViewModel()
    val isSuccessful = withContext(Dispatchers.IO, FavoritesRefreshCheck(viewModel, item, null) as suspend CoroutineScope.() -> Any?) as Boolean
    val view = fragment.view

    if (!isSuccessful && view != null) {
        SnackbarFactory.make(view, fragment.getString(2132017282), 10000, 
            fragment.getString(2132017283), 
            ActionLambda(28, callback, item), null).f()
    }
}
