/*
 * Variant 0 detaches the home fragment's adapter when its view is destroyed; any other variant
 * builds a HomeViewModelFactory from the injected tabs repository.
 */
package app.channels

import di.Injector

class HomeTabStateProvider(val fragment: BaseHomeFragment, val variant: Int) : () -> Any {

    override fun invoke(): Any {
        when (variant) {
            0 -> {
                fragment.adapter = null
                return Unit
            }
            else -> {
                val component = Injector.component()
                return HomeViewModelFactory(true, component.tabsRepository)
            }
        }
    }
}
