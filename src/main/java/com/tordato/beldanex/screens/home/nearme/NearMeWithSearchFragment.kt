/*
 * Hosts the screen's header bar and wires its settings button, search action and list/grid toggle.
 * onCreateView finds the required header view, throwing if it is missing, and keeps it in a
 * BindingHolder. onViewCreated then attaches the listeners and sets the toggle's starting state
 * from the shared compact-layout preference.
 */
package com.tordato.beldanex.screens.home.nearme

import com.garlano.ituner.analytics2.AnalyticsManager2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.browse.ToggleListener
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import enums.EnumMapper
import wrapper.BindingHolder
import kotlin.NoWhenBranchMatchedException
import app.browse.ListGridModeSetter
import app.main.MainViewModel
import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import androidx.viewbinding.ViewBindings

class NearMeWithSearchFragment : Fragment() {

    /**
     * Null until onCreateView stores the header, and onViewCreated casts it with as, so it depends
     * on that order.
     */
    private var binding: BindingHolder? = null

    private val searchViewModel: MainViewModel by activityViewModels()
    private val analyticsManager: AnalyticsManager2 by lazy { RadioApplication.getInstance().analyticsManager }
    private val appConfig by lazy { RadioApplication.getInstance().config }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558475, container, false)
        val mainActivityDynamicHeader =
            ViewBindings.findChildViewById<View>(view, 2131362190) as MainActivityDynamicHeader?
        if (mainActivityDynamicHeader == null) {
            // The header is the only required view; without it the fragment cannot be created.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362190))
        }
        val layout = view as RelativeLayout
        val valueHolder = BindingHolder()
        valueHolder.first = mainActivityDynamicHeader
        binding = valueHolder
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val header = (binding as BindingHolder).first as MainActivityDynamicHeader
        // The settings click casts the host to MainActivity and throws otherwise, while the search
        // click uses as? and does nothing on another host.
        header.btnSettings.setOnClickListener { (requireActivity() as MainActivity).openSettings(header) }

        header.setOnSearchClickListener { (activity as? MainActivity)?.transitionToSearchScreen() }

        val listTypeListener = ListGridModeSetter(requireActivity().application, analyticsManager)
        // List/grid choices go through ListGridModeSetter, which is given the application and the
        // analytics manager.
        header.listingType.setOnListTypeSelected(ToggleListener(listTypeListener, 3))

        val application = requireActivity().application
        // The preference, defaulting to true, maps to 2 when true and 1 when false before
        // EnumMapper.ordinalOf. Ordinal 0 gives false, 1 gives true, and any other ordinal throws.
        val isListPresentation = when (EnumMapper.ordinalOf(if (PreferencesHelpers.getBooleanSetting(application, 2132018133, true)) 2 else 1)) {
            0 -> false
            1 -> true
            else -> throw NoWhenBranchMatchedException()
        }
        header.listingType.setListType(isListPresentation, false)
    }
}
