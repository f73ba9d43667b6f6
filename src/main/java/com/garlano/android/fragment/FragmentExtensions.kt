/*
 * Lifecycle helpers for fragments: observeOnDestroyView hooks in when the fragment is created,
 * then watches viewLifecycleOwnerLiveData so that each new view lifecycle gets its own observer,
 * whose onDestroy runs the block; viewBinding creates the delegate that uses this hook to clear
 * its binding.
 */
package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

// Runs the block every time the fragment's view lifecycle is destroyed
inline fun Fragment.observeOnDestroyView(crossinline block: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // The fragment is the LiveData owner here; a null value means there is no view, and
            // the safe call skips it.
            viewLifecycleOwnerLiveData.observe(this@observeOnDestroyView) {
                it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        block()
                    }

                    override fun onCreate(owner: LifecycleOwner) {}

                    override fun onPause(owner: LifecycleOwner) {}

                    override fun onResume(owner: LifecycleOwner) {}

                    override fun onStart(owner: LifecycleOwner) {}

                    override fun onStop(owner: LifecycleOwner) {}
                })
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Removing itself when the fragment is destroyed keeps the outer observer from staying
            // registered on that lifecycle.
            lifecycle.removeObserver(this)
        }

        override fun onPause(owner: LifecycleOwner) {}

        override fun onResume(owner: LifecycleOwner) {}

        override fun onStart(owner: LifecycleOwner) {}

        override fun onStop(owner: LifecycleOwner) {}
    })
}

inline fun <T : ViewBinding> Fragment.viewBinding(): FragmentViewBinding<T> {
    return FragmentViewBinding(this)
}
