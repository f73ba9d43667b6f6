package app.browse

import androidx.fragment.app.Fragment
import com.tordato.beldanex.R
import androidx.navigation.fragment.NavHostFragment

class FragmentViewModelLambda(val fragment: Fragment, val kind: Int): kotlin.jvm.internal.Lambda<Any>(0), () -> Any {


    override fun invoke(): Any {
        return  when (kind) {
            // Kinds 3, 12, 14 and 21 return the fragment itself. requireActivity throws if the
            // fragment is not attached to an activity.
            0, 4, 8, 15, 18, 22, 25, 28 ->  fragment.requireActivity().viewModelStore
            // Creation extras came with lifecycle 2.5; 2.3.1 builds view models from the store and
            // the factory alone, so no view model lazy asks for them.
            1, 5, 9, 16, 19, 23, 26 ->  error("no creation extras before lifecycle 2.5")
            2, 6, 10, 17, 20, 24, 27 ->  fragment.requireActivity().defaultViewModelProviderFactory
            13 ->  NavHostFragment.findNavController(fragment).getBackStackEntry(2131362142)
            3, 12, 14, 21 ->  fragment
            7, 11 ->  NavHostFragment.findNavController(fragment).getBackStackEntry(R.id.world_nav_graph)
            else ->  error("no creation extras before lifecycle 2.5")

        }
    }



}
