package app.home

import android.content.Context
import android.view.View
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent

/**
 * Shows a home tab's load state: the spinner while loading, the items (or the empty message) on
 * success, the error message on failure.
 */
class HomeTabStateHandler(private val fragment: HomeTabFragment, private val context: Context) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        val binding = fragment.binding ?: return Unit
        when (event) {
            // Unlike the other lists, loading keeps the list visible but empties it and resets
            // selection to false with no state.
            SearchLoadingEvent -> {
                binding.btnContinue.visibility = View.VISIBLE
                binding.message.visibility = View.GONE
                binding.title.visibility = View.VISIBLE
                fragment.adapter?.let {
                    it.replaceItems(context, emptyList<Any?>())
                    it.updateSelection(false, null)
                }
            }
            is SearchResultsEvent<*> -> {
                binding.btnContinue.visibility = View.GONE
                binding.message.apply {
                    text = fragment.getString(2132017304)
                    visibility = if ((event.data as List<*>).isEmpty()) View.VISIBLE else View.GONE
                }
                fragment.adapter?.let {
                    it.replaceItems(context, event.data as List<*>)
                    it.updateSelection(fragment.loaded, fragment.listState)
                }
                binding.title.visibility = View.VISIBLE
            }
            is SearchErrorEvent -> {
                binding.btnContinue.visibility = View.GONE
                binding.message.text = fragment.getString(2132017225)
                binding.message.visibility = View.VISIBLE
            }
        }
        return Unit
    }
}
