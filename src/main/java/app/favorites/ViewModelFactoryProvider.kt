/*
 * Resolves a ViewModelProvider.Factory when invoked. It first forces the lazy owner. If that owner
 * implements HasDefaultViewModelProviderFactory, its default factory is used; otherwise the
 * fragment's own default factory is returned.
 */
package app.favorites

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    val fragment: Fragment,
    val ownerLazy: Lazy<ViewModelStoreOwner>,
    val kind: Int,
) : () -> ViewModelProvider.Factory {

    // Every kind resolves the factory the same way.
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value runs the lazy initializer on the first call only; later calls reuse the
        // same owner.
        val value = ownerLazy.value
        val hasDefaultViewModelProviderFactory = value as? HasDefaultViewModelProviderFactory
        val defaultViewModelProviderFactory = hasDefaultViewModelProviderFactory?.defaultViewModelProviderFactory
        return defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
