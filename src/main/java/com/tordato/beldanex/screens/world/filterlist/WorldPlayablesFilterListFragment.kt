/*
 * Shows a grid of stations filtered by genre and/or country, taken from navigation arguments, and
 * plays a station when it is tapped. onViewCreated parses the arguments, builds
 * ConnectivityCoordinator and the StationListAdapter, and asks FilterRecyclerViewModel to load;
 * the ordered list then replaces the adapter's items. The coordinator is created in onViewCreated,
 * so it must be set before onStart uses it. onStart starts it and registers a broadcast receiver
 * and a state listener, and onStop undoes these in reverse order. Both the receiver and the
 * listener only redraw the whole list, and the listener waits until the first data has arrived.
 */
package com.tordato.beldanex.screens.world.filterlist

import app.home.StationListAdapter
import app.prilemex.RadioApplication
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.databinding.CrFragmentWorldPlayablesFilterListBinding
import app.diagnostics.ConnectivityCoordinator
import com.garlano.android.fragment.viewBinding
import androidx.lifecycle.lifecycleScope
import app.ui.grid.StationsSpanSizeLookup
import android.support.v4.media.session.MediaControllerCompat
import menus.ToolbarMenuController
import com.tordato.beldanex.screens.common.RowClickListener
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import androidx.core.content.ContextCompat
import app.mediasession.ConnectionListener
import java.lang.ref.WeakReference
import com.tordato.beldanex.screens.viewedWorldRadiosByAnyList

class WorldPlayablesFilterListFragment : Fragment() {
    /**
     * Parsed from string arguments with toLongOrNull, so a missing or non-numeric value such as
     * "12a" becomes null.
     */
    private var genreId: Long? = null
    private var countryId: Long? = null
    private var listName: String? = null

    private val analyticsModel by lazy { RadioApplication.getInstance().analyticsReporter }

    private val hostActivity by lazy { requireActivity() }

    private var binding: CrFragmentWorldPlayablesFilterListBinding by viewBinding()

    private var adapter: StationListAdapter? = null
    private lateinit var sortMenuController: ToolbarMenuController

    private val filterViewModel: FilterRecyclerViewModel by viewModels {
        FilterRecyclerViewModel.Factory(requireActivity().application)
    }

    private lateinit var sessionHandle: ConnectivityCoordinator
    /**
     * Set by the first ordered delivery; before that, stateListener skips redrawing an empty list.
     */
    private var hasLoaded = false
    private var mediaController: MediaControllerCompat? = null

    /**
     * Another name for sessionHandle, used for the listener calls.
     */
    private val playerManager get() = sessionHandle

    /**
     * The argument is ignored; any state change just triggers a full redraw once data is loaded.
     */
    private val stateListener: (Any?) -> Unit = {
        if (hasLoaded) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Redraws for either of the two event actions registered in onStart, without checking
     * hasLoaded.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun isDarkTheme(): Boolean {
        val application = requireActivity().application
        // Unset means true, so a fresh install starts in the dark-mode state.
        return PreferencesHelpers.getBooleanSetting(application, R.string.cr_pref_darkmode_key, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentWorldPlayablesFilterListBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Safe to reach here because onViewCreated, which assigns this lateinit, always runs
        // before onStart.
        sessionHandle.start()
        EventsHelper.registerReceiver(
            requireContext(),
            receiver,
            *arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
            )
        )
        // Registered after the coordinator starts; onStop removes it before stopping the
        // coordinator.
        playerManager.addListener(stateListener)
    }

    override fun onStop() {
        super.onStop()
        playerManager.removeListener(stateListener)
        EventsHelper.unregisterReceiver(requireContext(), receiver)
        sessionHandle.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            val navArgs = WorldPlayablesFilterListFragmentArgs.fromBundle(arguments)
            // The arguments come from a Safe Args class; either id may stay null, and both are
            // passed to load as they are.
            genreId = navArgs.argGenreId?.toLongOrNull()
            countryId = navArgs.argCountryId?.toLongOrNull()
            listName = navArgs.argName
        }

        sessionHandle = ConnectivityCoordinator(view.context.applicationContext)
        sessionHandle.callback = object : ConnectionListener {
            // Once connected, the rows are redrawn to mark the item that plays.
            override fun onConnected(controller: MediaControllerCompat) { adapter?.notifyDataSetChanged() }
            override fun onDisconnected() {}
        }
        // The observe callback holds only a weak reference, so the coordinator does not keep a
        // destroyed fragment alive; once it is collected, controllers are dropped.
        val fragmentRef = WeakReference(this)
        sessionHandle.observe { controller -> fragmentRef.get()?.mediaController = controller }

        val toolbar = binding.toolbar
        val navigateUp = { Navigation.findNavController(view).navigateUp() }
        toolbar.setNavigationIcon(2131231195)
        toolbar.setNavigationOnClickListener { navigateUp() }
        toolbar.setOnClickListener { navigateUp() }
        toolbar.inflateMenu(2131689473)
        toolbar.title = listName
        // Refresh only gives haptic feedback here; returning true marks the click as handled.
        toolbar.menu.findItem(R.id.mnAction_refresh_list).setOnMenuItemClickListener {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            true
        }
        sortMenuController = ToolbarMenuController(
            toolbar.menu.findItem(R.id.mnAction_sort_alphabetically),
            toolbar.menu.findItem(R.id.mnAction_sort_default)
        )
        // The sort selection state is mirrored straight into the adapter's useCompactLayout flag.
        sortMenuController.onSelectionChanged = { isSelected -> adapter?.useCompactLayout = isSelected }
        toolbar.visibility = View.VISIBLE

        val context = requireContext()
        val gridConfig = RadioApplication.getInstance().config
        // The same gridColumns value goes to the adapter and, below, to the layout manager, so
        // both use the same column count.
        val stationsAdapter = StationListAdapter(
            ContextCompat.getDrawable(context, 2131231792),
            gridConfig.gridColumns,
            gridConfig.adSizeSmall,
            gridConfig.adSizeLarge,
            gridConfig.adSize
        )
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(gridConfig.gridColumns)
        // Per-item span sizes are decided by StationsSpanSizeLookup from this adapter.
        layoutManager.spanSizeLookup = StationsSpanSizeLookup(stationsAdapter, context)
        val recyclerView = binding.rvPlayables
        recyclerView.adapter = stationsAdapter
        recyclerView.layoutManager = layoutManager
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { adapter?.notifyDataSetChanged() }
        // Plays by mediaID through the last controller received; before one arrives,
        // mediaController is null and a tap does nothing.
        stationsAdapter.listener = RowClickListener { playable -> mediaController?.transportControls?.playFromMediaId(playable.mediaID, null) }
        // Assigned after the recycler view is set up; the started-state redraw above reads the
        // field later, when it is already set.
        adapter = stationsAdapter
        // false makes RecyclerView re-measure itself when the content changes.
        binding.rvPlayables.setHasFixedSize(false)

        // The dark mode preference defaults to true when unset; the initial sort selection and
        // useCompactLayout both follow it.
        val darkTheme = isDarkTheme()
        sortMenuController.update(darkTheme)
        adapter?.useCompactLayout = darkTheme

        // Each delivery replaces all items and hides the progress bar; the first one also enables
        // stateListener redraws.
        filterViewModel.ordered.observe(viewLifecycleOwner) { playables ->
            hasLoaded = true
            binding.progressBar.visibility = View.GONE
            adapter?.replaceItems(requireContext(), playables)
        }

        // Called on every view creation; the ViewModel is fragment-scoped, so it decides whether a
        // repeat call reloads.
        filterViewModel.load(genreId, countryId)

        // Reported once per view creation, whereas the genre screen reports on every resume.
        analyticsModel.viewedWorldRadiosByAnyList()
    }
}
