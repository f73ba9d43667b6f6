package com.tordato.beldanex.screens.home.nearme

import analytics.AnalyticsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import callbacks.ListTypeSelectedCallback
import clicks.FragmentClickListener
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import enums.EnumMapper
import holders.ValueHolder
import kotlin.NoWhenBranchMatchedException
import listtype.ListTypeChangeListener
import app.main.MainViewModel
import nearme.NearMeProviders
import prefs.Preferences
import settings.SettingsClickListener
import views.ViewUtils

class NearMeWithSearchFragment : Fragment() {

    private var binding: ValueHolder? = null

    private val searchViewModel: MainViewModel by activityViewModels()
    private val analyticsManager: AnalyticsManager by lazy(NearMeProviders.searchAnalytics)
    private val appConfig by lazy(NearMeProviders.searchAppConfig)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558475, container, false)
        val mainActivityDynamicHeader =
            ViewUtils.findChildView(2131362190, view) as MainActivityDynamicHeader?
        if (mainActivityDynamicHeader == null) {
            // The layout must contain the header; without it creation fails with the missing
            // view's resource name.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362190))
        }
        val layout = view as RelativeLayout
        val valueHolder = ValueHolder()
        valueHolder.value = mainActivityDynamicHeader
        binding = valueHolder
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is assigned in onCreateView, which always runs before this, so the cast does not
        // see null here.
        val header = (binding as ValueHolder).value as MainActivityDynamicHeader
        header.btnSettings.setOnClickListener(SettingsClickListener(12, this, header))

        header.setOnSearchClickListener(FragmentClickListener(this, 15))

        val listTypeListener = ListTypeChangeListener(23, requireActivity().application, analyticsManager)
        header.listingType.setOnListTypeSelected(ListTypeSelectedCallback(listTypeListener, 3))

        val application = requireActivity().application
        // The stored flag, true when unset, becomes 2 or 1 before being mapped to an ordinal;
        // ordinal 0 gives false, 1 gives true, and any other ordinal throws.
        val isListPresentation = when (EnumMapper.ordinalOf(if (Preferences.getBoolean(application, 2132018133, true)) 2 else 1)) {
            0 -> false
            1 -> true
            else -> throw NoWhenBranchMatchedException()
        }
        header.listingType.setListType(isListPresentation, false)
    }
}
