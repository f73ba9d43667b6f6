package app.favorites

import Ag.E_2
import Ag.O_2
import app.actions.ActionLambda
import app.model.Item
import app.ui.SnackbarFactory
import app.versioning.ComponentHolder
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment

/**
 * Recommended variant, with action kind 29.
 */
suspend fun runRecommendedConnectivityJob(
    fragment: RecommendedFragment,
    item: Item,
    callback: ComponentHolder,
) {
    val viewModel = fragment.getViewModel()
    val isSuccessful = E_2.P(O_2.b, FavoritesRefreshCheck(viewModel, item, null)) as Boolean
    val view = fragment.view

    // Nothing is shown on success or after the fragment's view is gone.
    if (!isSuccessful && view != null) {
        SnackbarFactory.make(view, fragment.getString(2132017282), 10000, 
            fragment.getString(2132017283), 
            ActionLambda(29, callback, item), null).f()
    }
}
