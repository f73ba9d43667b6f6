/*
 * Acts as a zero-argument provider whose kind number picks what it returns. Kinds 0, 1 and 2 read
 * analytics, the purchase manager or the view model holder from the UI component of the running
 * RadioApplication. Kind 3, and any other number, builds a new ViewModelFactory from a
 * TaggedHolder, a PlayableRepository and the view model holder. The companion exposes one shared
 * instance per kind, and each invoke call looks the component up again.
 */
package app.search

import app.prilemex.RadioApplication
import app.cache.TaggedHolder
import app.config.AdConstants
import app.playable.PlayableRepository
import app.player.PodcastRepository
import app.player.WorkerFactory

/**
 * Supplies shared app components and builds the view model factory.
 */
class ProviderFactory(private val kind: Int) : Function0<Any?> {

    companion object {

        internal val analyticsProvider = ProviderFactory(0)
        internal val purchaseManagerProvider = ProviderFactory(1)
        internal val viewModelHolderProvider = ProviderFactory(2)
        internal val viewModelFactoryProvider = ProviderFactory(3)
    }

    override fun invoke(): Any? {

        when (kind) {

            0 -> {
                val app = RadioApplication.instance
                val appComponent = app.uiComponent

                return appComponent.analytics
            }
            1 -> {
                val app = RadioApplication.instance
                val appComponent = app.uiComponent

                return appComponent.purchaseManager
            }
            2 -> {
                val app = RadioApplication.instance
                val appComponent = app.uiComponent

                return appComponent.viewModelHolder
            }
            else -> {
                val holder = TaggedHolder(AdConstants, 3)
                val workerFactory = WorkerFactory()
                val repo = PodcastRepository
                val application = RadioApplication.instance
                val component = application.uiComponent
                val analytics = component.analytics
                // Every call creates a new repository from a fresh WorkerFactory and the
                // application's analytics.
                val playableRepository = PlayableRepository(workerFactory, analytics)
                val app = RadioApplication.instance
                val appComponent = app.uiComponent

                return ViewModelFactory(holder, playableRepository, appComponent.viewModelHolder)
            }
        }
    }
}
