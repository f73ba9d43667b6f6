/*
 * Reads lazyOwner.value only inside invoke, never at construction, so the owner is first resolved
 * when a store or extras is requested. It then casts the owner to the interface that kind expects,
 * and instances differ only in which branch runs.
 */
package viewmodel

import host.ViewModelHost

import functions.Supplier

import common.Lazy

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import extras.CreationExtras

import kotlin.jvm.internal.Lambda

// Yields the view-model store or the default creation extras of the lazily resolved owner; kind selects which.
internal class ViewModelStoreSupplier(
    @JvmField val lazyOwner: Lazy<Any>,
    @JvmField val kind: Int
) : Lambda<Any>(0), Supplier {

    /**
     * Even kinds 0 to 14 return a store; odd kinds and any other value, including negatives,
     * return extras. Kinds 2, 8 and 10 need a ViewModelStoreOwner, and the unsafe branches throw
     * ClassCastException on a wrong owner type.
     */
    override fun invoke(): Any = when (kind) {
        0 -> (lazyOwner.value as ViewModelHost).viewModelStore
        1 -> (lazyOwner.value as ViewModelHost).defaultViewModelCreationExtras
        2 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore
        // Safe cast: an owner that is not a HasDefaultViewModelProviderFactory yields
        // CreationExtras.Empty instead of throwing, and kinds 9 and 11 do the same.
        3 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
        4 -> (lazyOwner.value as ViewModelHost).viewModelStore
        5 -> (lazyOwner.value as ViewModelHost).defaultViewModelCreationExtras
        6 -> (lazyOwner.value as ViewModelHost).viewModelStore
        7 -> (lazyOwner.value as ViewModelHost).defaultViewModelCreationExtras
        8 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore
        9 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
        10 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore
        11 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
        12 -> (lazyOwner.value as ViewModelHost).viewModelStore
        13 -> (lazyOwner.value as ViewModelHost).defaultViewModelCreationExtras
        14 -> (lazyOwner.value as ViewModelHost).viewModelStore
        else -> (lazyOwner.value as ViewModelHost).defaultViewModelCreationExtras
    }
}
