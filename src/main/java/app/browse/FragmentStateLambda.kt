package app.browse

import app.ads.AdConstants
import app.cache.TaggedHolder
import app.player.PodcastRepository
import app.player.WorkerFactory
import app.repository.PlayableRepository
import app.ui.list.BaseListAdapter
import com.tordato.beldanex.screens.world.WorldPlayablesFragment

class FragmentStateLambda(val fragment: WorldPlayablesFragment, val kind: Int)
  : kotlin.jvm.internal.Lambda<Any>(0), () -> Any {


    override fun invoke(): Any =when (kind) {

        // Kind 0 releases the adapter's views before clearing the field, so the fragment stops
        // holding it; a null adapter is skipped.
        0 -> {
            val stationsAdapter: BaseListAdapter?=fragment.stationsAdapter
            stationsAdapter?.releaseViews()
            fragment.stationsAdapter = null
            Unit
        }

        else -> {
            // Every other kind builds a new ViewModelFactory on each call from the fragment's
            // current dataSource.
            val holder = TaggedHolder(AdConstants,3)
            val workerFactory = WorkerFactory()
            val podcastRepository = PodcastRepository
            val dataSource = fragment.dataSource
            val repository = PlayableRepository(workerFactory, dataSource)
            val androidViewModel = ViewModelFactory(holder, repository)
            androidViewModel
        }
    }

}
