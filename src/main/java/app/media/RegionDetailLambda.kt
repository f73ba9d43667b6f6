/*
 * Acts as a single callable that does one of three jobs picked by id. Id 0 builds a list
 * repository, id 1 tears down the fragment's episode adapter, and any other id builds a view model
 * factory. The factory wraps its own fresh repository, separate from the one id 0 returns.
 */
package app.media

import app.cache.TaggedHolder
import com.tordato.beldanex.screens.regions.detail.RegionDetailFragment

@Suppress("ClassNaming")
internal class RegionDetailLambda(
        private val fragment: RegionDetailFragment,
        private val id: Int
) : () -> Any? {

    override fun invoke() = when (id) {
        0 -> RegionDetailListRepository(
                            WorkerFactoryImpl(),
                            fragment.purchaseManager)
        // The adapter's views are released before its reference is cleared, so nothing keeps the
        // old views alive; calling again after clearing does nothing.
        1 -> {
            fragment.episodeAdapter?.releaseViews()
            fragment.episodeAdapter = null
            // Returns Unit so every branch still fits the () -> Any? signature.
            Unit
        }
        else -> RegionDetailViewModelFactory(
                        TaggedHolder(LogTag.REGION_DETAIL, 3),
            RegionDetailListRepository(
                            WorkerFactoryImpl(),
                            fragment.purchaseManager),
            5)
    }
}
