/*
 * A variant number picks what this lambda returns for view model lookups. The choices are the
 * fragment itself, the activity's view model store, its creation extras, or the back stack entry
 * of the nav_main destination. Any unlisted number returns the activity's default factory.
 */
package app.channels

import androidx.fragment.app.Fragment
import com.tordato.beldanex.R
import androidx.navigation.fragment.NavHostFragment

class FragmentOwnerProvider(val fragment: Fragment, val variant: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (variant) {
            1, 5, 9, 16, 20, 22 -> {
                fragment
            }
            2, 6, 10, 13, 17, 23, 27 -> {
                fragment.requireActivity().viewModelStore
            }
            3, 7, 11, 14, 18, 24, 28 -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
            21, 26 -> {
                NavHostFragment.findNavController(fragment).getBackStackEntry(R.id.nav_main)
            }
            else -> {
                fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
