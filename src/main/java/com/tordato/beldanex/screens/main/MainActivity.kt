package com.tordato.beldanex.screens.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.cmp.ConsentResult
import app.consent3.PrivacyConsent
import app.consentapi.ConsentListener
import app.main.MainViewModel
import app.main.MarkTopsMenuShownLambda
import app.prilemex.RadioApplication
import balloon.LaunchTooltipAction
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.databinding.ActivityMainBinding
import com.tordato.radios.nz.R
import com.tordato.topsmenu.screens.TopsMenuConsentDialog
import consentapi.ConsentCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Main screen: the nav host that shows the home screen and the other tabs, with the bottom tabs;
 * opens or plays what the lists report as clicked.
 */
class MainActivity : AppCompatActivity(), TopsMenuConsentDialog.Listener {

    lateinit var binding: ActivityMainBinding

    private val mainViewModel: MainViewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }

    /**
     * The clicks of the home tabs arrive here, shared with the fragments through activityViewModels().
     */
    private val activityViewModel: MainActivityViewModel by viewModels()

    private lateinit var navController: NavController

    /** The media service's session, which plays what the lists report as clicked; open while started. */
    private val mediaConnection by lazy { MyMediaBrowserConnection(this, MediaService2::class.java) }

    /** Waits for the consent form's answer; held by the app-wide consent manager until this screen is destroyed. */
    private var consentListener: ConsentListener? = null

    fun getViewModel(): MainViewModel = mainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counted once per new screen, not when the system recreates it.
        if (savedInstanceState == null) launchCount++

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Each bottom tab is the destination of the same id. Going to a tab drops the screens
        // opened above the home tab, so back from any tab leads home; the tab of the shown
        // destination stays checked, also after a back press.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) {
                val options = NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(navController.graph.startDestination, false)
                    .build()
                navController.navigate(item.itemId, null, options)
            }
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.bottomNavigation.menu.findItem(destination.id)?.isChecked = true
        }

        // The home tabs report through MainActivityViewModel, the other screens through
        // MainViewModel; both carry the same actions.
        activityViewModel.userActions.observe(this) { onUserAction(it) }
        mainViewModel.navigationLive.observe(this) { onUserAction(it) }

        // The remote settings' tooltip for this session's number, once (balloon/LaunchTooltipAction).
        if (savedInstanceState == null) {
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = LaunchTooltipAction(RadioApplication.instance.config, this, null) as suspend CoroutineScope.() -> Unit)

            // Until the user has answered the consent form, it is shown once the consent state is known.
            val consentManager = RadioApplication.instance.consentManager
            consentManager.runWhenReady(object : ConsentCallback {
                override fun execute() {}

                override fun onResult(initError: Boolean, required: Boolean, afterInit: Boolean) {
                    if (!initError && !consentManager.hasConsentAnswer() && !isFinishing) {
                        // Once answered, the tops menu's consent dialog follows (the join of
                        // app.consent.PopupDismissListener's kind 1, whose kind 0 needs a missing class).
                        val listener = object : ConsentListener {
                            override fun onFormShown(afterInit: Boolean) {}
                            override fun onConsentUpdated(enabled: Boolean) {}
                            override fun onConsentResult(afterInit: Boolean, result: ConsentResult) {
                                consentManager.listeners.remove(this)
                                GlobalScope.launch(block = MarkTopsMenuShownLambda(true, this@MainActivity, null) as suspend CoroutineScope.() -> Unit)
                            }
                        }
                        consentListener = listener
                        consentManager.addListener(listener)
                        consentManager.showConsentForm(this@MainActivity, afterInit)
                    }
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        mediaConnection.connect()
    }

    override fun onStop() {
        super.onStop()
        mediaConnection.disconnect()
    }

    override fun onDestroy() {
        consentListener?.let { RadioApplication.instance.consentManager.listeners.remove(it) }
        consentListener = null
        super.onDestroy()
    }

    private fun onUserAction(action: Any?) {
        when (action) {
            is MainActivityViewModel.UserAction.ClickedItem -> openItem(action.item, action.statisticsOpenSource)
            MainActivityViewModel.UserAction.ClickedSearchBar -> transitionToSearchScreen()
        }
    }

    /**
     * A podcast opens its episodes in the podcasts tab; a station or an episode plays, tagged with
     * the list it was picked from.
     */
    private fun openItem(item: NavigationEntityItem, statisticsOpenSource: String?) {
        if (item is Podcast) {
            binding.bottomNavigation.selectedItemId = R.id.tab_podcasts
            navController.navigate(R.id.action_to_podcast_detail, Bundle().apply { putSerializable("argPodcast", item) })
        } else if (item is Playable) {
            val extras = Bundle(1).apply { putString("tordato.STATISTICS", statisticsOpenSource) }
            mediaConnection.mediaController?.transportControls?.playFromMediaId(item.getMediaID(), extras)
        }
    }

    /**
     * Opens the settings screen. The anchor is the header whose settings button was pressed.
     */
    fun openSettings(anchor: View) {
        navController.navigate(R.id.settings_dialog_activity)
    }

    /** The link in the tops menu's consent dialog. */
    override fun clickedShowPrivacyPolicy() = PrivacyConsent.showPrivacyPolicy(this)

    /** The consent was handed to the tops menu when its dialog was shown. */
    override fun dismissedDialog() {}

    fun transitionToSearchScreen() {
        navController.navigate(R.id.searchFragment)
    }

    companion object {
        /**
         * How many times the main screen was opened in this process.
         */
        @JvmField
        var launchCount = 0

        /**
         * Brings the main screen back over the player, closing the player screen above it.
         */
        @JvmStatic
        fun collapsePlayer(activity: MainActivity) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }
}
