/*
 * Supplies a dependency by kind when invoked with no arguments. Kinds 0 and 1 read the analytics
 * reporter and view model holder from AppComponent.instance(). Kinds 2 and 3 build a new
 * SuggestionsMapper or SuggestionsSource over the settings repository on each call, and any other
 * kind builds a new WorkerFactory. The companion holds one zero-arity instance per kind.
 */
package app.favorites

import app.ads.AdConstants
import app.cache.TaggedHolder
import app.di.AppComponent
import app.suggestions.SuggestionsMapper
import app.suggestions.SuggestionsSource
import app.player.WorkerFactory
import kotlin.jvm.internal.Lambda

class ServiceProvider(arity: Int, val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> AppComponent.instance().analyticsReporter
            1 -> AppComponent.instance().viewModelHolder
            2 -> SuggestionsMapper(AppComponent.instance().settingsRepository, TaggedHolder(AdConstants, 3))
            3 -> SuggestionsSource(AppComponent.instance().settingsRepository, TaggedHolder(AdConstants, 3))
            else -> WorkerFactory()
        }
    }

    companion object {
        @JvmField
        val analyticsReporterProvider = ServiceProvider(0, 0)

        @JvmField
        val viewModelHolderProvider = ServiceProvider(0, 1)

        @JvmField
        val suggestionsMapperProvider = ServiceProvider(0, 2)

        @JvmField
        val suggestionsSourceProvider = ServiceProvider(0, 3)

        @JvmField
        val workerFactoryProvider = ServiceProvider(0, 4)
    }
}
