/*
 * Supplies objects for SearchFragment by kind: kind 0 builds the ViewModelFactory from a tagged
 * AdConstants holder, a PlayableRepository and the shared API client; any other kind clears
 * observersAttached and returns Unit.
 */
package app.search

import app.ads.AdConstants
import app.prilemex.HostContext
import app.cache.TaggedHolder
import app.media.model.MediaId
import app.repository.PlayableRepository
import com.tordato.beldanex.screens.search.SearchFragment

class SearchModuleFactory(
    private val fragment: SearchFragment,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when(kind) {
            0 -> run {
                return ViewModelFactory(
                    TaggedHolder(AdConstants, 3),
                    PlayableRepository(MediaId(), fragment.analyticsReporterLazy.value),
                    HostContext.getInstance().apiClient
                )
            }
            else -> run {
                fragment.observersAttached = false
                return Unit
            }
        }
    }
}
