/*
 * Supplies a fresh object on each invoke: a PodcastLoader for id 0 and a PodcastTracker for any
 * other id, both using receiver's podcast repository.
 */
package app.beldanex.ui

import player.items.AnalyticsReporter
import app.player.PlayerDefaults
import app.player.PodcastLoader
import app.player.PodcastRepository
import podcasts.PodcastTracker
import shared.SharedInstances
import sources.SourceSelector

/**
 * Builds one of two objects from [receiver]'s dependencies, chosen by [id].
 */
class ViewModelProviderFactory(val receiver: DatabaseHolder, val id: Int) : Function0<Any> {

    private fun createModel(): Any = when (id) {
        // Reading the lazy values runs their initializers; a value of another type fails the cast
        // with ClassCastException.
        0 -> PodcastLoader(SourceSelector(SharedInstances.DEFAULT, 3), receiver.podcastRepository.value as PodcastRepository)
        else -> {
            val repository = receiver.podcastRepository.value as PodcastRepository
            val defaults = PlayerDefaults.DEFAULT
            PodcastTracker(repository, receiver.analyticsReporter.value as AnalyticsReporter)
        }
    }

    override fun invoke(): Any = createModel()

}
