/*
 * Acts as a no-argument function on a WorldPlayablesFragment, chosen by kind: kind 0 tears down
 * the stations adapter and returns Unit, and any other kind returns a new ViewModelFactory.
 */
package app.browse

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import app.ui.list.BaseListAdapter
import com.tordato.beldanex.screens.world.WorldPlayablesFragment

class FragmentStateLambda(val fragment: WorldPlayablesFragment, val kind: Int)
  : kotlin.jvm.internal.Lambda<Any>(0), () -> Any {


    override fun invoke(): Any =when (kind) {

        0 -> {
            val stationsAdapter: BaseListAdapter?=fragment.stationsAdapter
            stationsAdapter?.releaseViews()
            // Clearing the field means a repeat call finds null and skips the release.
            fragment.stationsAdapter = null
            Unit
        }

        else -> {
            // Every other kind builds a new ViewModelFactory on each call.
            val androidViewModel = ViewModelFactory(CountryContentRepository(), PlayableContentRepository())
            androidViewModel
        }
    }

}
