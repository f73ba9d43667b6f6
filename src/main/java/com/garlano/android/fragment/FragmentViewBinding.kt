/*
 * Property delegate holding a fragment's view binding: the fragment assigns it once the view
 * exists, reads return it or throw, and the destroy-view hook nulls it so the old view isn't held.
 */
package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class FragmentViewBinding<T : ViewBinding>(fragment: Fragment) {
    private var binding: T? = null

    init {
        fragment.observeOnDestroyView {
            binding = null
        }
    }

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return binding ?: error("FragmentViewBinding must only be used while the view isn't destroyed")
    }

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }
}
