package app.browse

import androidx.fragment.app.Fragment
import com.tordato.beldanex.R
import com.google.common.util.concurrent.d_2

class FragmentViewModelLambda(val fragment: Fragment, val kind: Int): kotlin.jvm.internal.Lambda<Any>(0), () -> Any {


    override fun invoke(): Any {
        return  when (kind) {
            // Kinds 3, 12, 14 and 21 return the fragment itself. requireActivity throws if the
            // fragment is not attached to an activity.
            0, 4, 8, 15, 18, 22, 25, 28 ->  fragment.requireActivity().viewModelStore
            1, 5, 9, 16, 19, 23, 26 ->  fragment.requireActivity().defaultViewModelCreationExtras
            2, 6, 10, 17, 20, 24, 27 ->  fragment.requireActivity().defaultViewModelProviderFactory
            13 ->  d_2.P(fragment).g(2131362142)
            3, 12, 14, 21 ->  fragment
            7, 11 ->  d_2.P(fragment).g(R.id.world_nav_graph)
            else ->  fragment.requireActivity().defaultViewModelCreationExtras

        }
    }



}
