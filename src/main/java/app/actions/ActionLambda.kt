/*
 * Bundles many unrelated short callbacks into one Function0 class. `kind` picks the branch in
 * `invoke`, and `target` and `argument` are cast to whatever types that branch expects, so a kind
 * paired with the wrong payload fails with ClassCastException. Most branches return Unit, while
 * kinds 2, 7, 8 and 25 return a value. Kind 0 is the close-time teardown for ObserverRegistrar,
 * which adds listeners to the same tracker under the same lock. The fields are final, so an
 * instance holds no state between calls and can be invoked repeatedly.
 */
package app.actions

import activities.FinishGuard
import ads.PersonalizedAds
import android.app.Activity
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import bluetooth.DeviceScanCallback
import bluetooth.StateReceiver
import broadcast.LocalBroadcaster
import callbacks.SwitchCallback
import calls.CallStateCallback
import clicks.FavoriteItemJob
import clicks.RecentItemJob
import clicks.RecommendedItemJob
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.fragments.SearchResultsFullFragment
import com.tordato.beldanex.screens.favoritesrecents.FavoritesFragment
import com.tordato.beldanex.screens.favoritesrecents.RecentsFragment
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment
import com.criteo.publisher.Bid
import com.criteo.publisher.context.ContextData
import com.criteo.publisher.logging.LogMessage
import com.facebook.internal.x_2
import common.AdUnitKind
import common.Helpers
import config.SettingsHolder
import core.ContextHolder
import descriptors.Descriptor
import descriptors.ObjectKind
import dialogs.LoadingDialog
import display.ConfigurationHandler
import events.ListenerRegistry
import favorites.FavoritesItemListener
import files.StoreFiles
import integration.IntegrationKind
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import logs.AppLogger
import model.PlayableItem
import model.Radio
import navigation.BackStackEntry
import navigation.EntryNavigator
import network.NetworkMonitor
import observers.ChangeObserver
import org.json.JSONObject
import phone.CallStateListener
import player.PlaybackController
import player.SuggestedRadioJob
import popups.PopupDialog
import prefs.PreferenceNames
import recommended.RecommendedItemListener
import serialization.EnumTypeDescriptor
import serialization.EnumTypeSerializer
import serialization.GeneratedDescriptor
import serialization.ObjectTypeSerializer
import storage.PreferencesStoreDelegate
import support.CallbackHolder
import support.SwitchLambda
import system.TelephonyHolder
import telephony.CallStateWatcher
import text.InputWatcher
import tracking.NetworkStateCallback

// Runs one of several small callbacks, chosen by [kind], on [target] and [argument].
class ActionLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Kind 10: the navigator becomes `target` and the fragment `argument`, and the entry is not
     * stored.
     */
    constructor(h: BackStackEntry, j: EntryNavigator, fragment: Fragment) : this(10, j, fragment)
    /**
     * Kind 6: the navigator becomes `target` and the entry `argument`, so invoking hands that
     * entry to `handleEntry`.
     */
    constructor(j: EntryNavigator, h: BackStackEntry, a: Boolean) : this(6, j, h)
    /**
     * Kind 8 with the fixed serial name "kotlin.Unit" as `target`, so the built descriptor always
     * carries that name.
     */
    constructor(v: ObjectTypeSerializer) : this(8, "kotlin.Unit", v)

    /**
     * Dispatches on `kind`; any value outside 0..28 falls to the `else` branch, which treats the
     * payload as a recommended-item click.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val a = (target as TrackerController).tracker
                val g = argument as TrackerListener
                synchronized(a.lock) {
                    // Tracking stops only when this listener was actually present and was the last
                    // one, so a second close of the same listener cannot stop tracking that other
                    // listeners still need.
                    if (a.listeners.remove(g) && a.listeners.isEmpty()) {
                        a.stopTracking()
                    }
                }
                Unit
            }

            1 -> {
                // A null configuration skips both calls, so the handler is never refreshed without
                // new values applied first.
                val f = target as Configuration?
                if (f != null) {
                    val g = argument as ConfigurationHandler
                    g.applyConfiguration(f)
                    g.refresh()
                }
                Unit
            }

            2 -> {
                // Returns x_2.G's non-null result for the string; otherwise it falls back to the
                // holder's settings, or to null when no holder was given.
                val a = x_2.G(target as String)
                a ?: run {
                    val g = argument as SettingsHolder?
                    g?.settings
                }
            }

            3 -> {
                val k = (argument as BeldaNexApplication).consentManager ?: null
                var status = k!!.consentInformation().getConsentStatus()
                // Only statuses 1, 2 and 3 reach the consent logic; 0 and any other value leave
                // the ads setting untouched.
                if (status != 0) {
                    if (status == 1 || status == 2 || status == 3) {
                        if (!k.isTcfApplicable()) {
                            val f = target as BeldaNexApplication
                            // The non-TCF path acts only after the tops-menu dialog has been shown
                            // and a stored ads preference already exists.
                            if (f
                                .getSharedPreferences(PreferenceNames.defaultName(f), 0)
                                .getBoolean("pref_tops_menu_dialog_displayed", false) && PersonalizedAds.isEnabled(
                                    f,
                                ) != null
                            ) {
                                val prefs =
                                    f.getSharedPreferences(PreferenceNames.defaultName(f), 0)
                                // The other-consent preference defaults to true, so a missing key
                                // still enables personalized ads.
                                if (prefs == null ||
                                    prefs.getBoolean("pref_other_consent_personalized_ads", true)
                                ) {
                                    PersonalizedAds.setEnabled(f, true)
                                }
                            }
                        } else {
                            val f = target as BeldaNexApplication
                            val adsEnabled = PersonalizedAds.isEnabled(f)
                            // Maps the stored value to a flag: null gives false, true gives false,
                            // and false gives true, so only an explicit false is re-evaluated.
                            val notEnabled =
                                if (adsEnabled == null) {
                                    false
                                } else {
                                    adsEnabled != true
                                }
                            if (notEnabled && adsEnabled == false) {
                                val sp =
                                    f.getSharedPreferences(
                                        PreferenceNames.defaultName(
                                            f,
                                        ),
                                        Context.MODE_PRIVATE,
                                    )
                                val s = sp.getString("IABTCF_VendorConsents", null)
                                // A null or blank vendor-consent string counts as no third-party
                                // consent, without calling the vendor check.
                                val has3rdPartyConsent = !(s == null || s.isBlank()) && Helpers.isVendorConsented(1263, s)
                                val hasAllLocalConsent =
                                    Helpers.grantedPurposes(
                                        f,
                                    ).containsAll(
                                        PersonalizedAds.requiredPurposes,
                                    )
                                // Both consents are needed: with vendor consent but one required
                                // purpose missing, ads stay disabled.
                                val shouldBeEnabled = has3rdPartyConsent && hasAllLocalConsent
                                PersonalizedAds.setEnabled(f, shouldBeEnabled)
                            }
                        }
                    }
                }
                Unit
            }

            4 -> {
                (target as EditText).removeTextChangedListener(argument as InputWatcher)
                Unit
            }

            5 -> {
                // org.json's `getInt` throws JSONException when "schedule_delay" is absent, so the
                // IntRef is updated only on success.
                val obj = (argument as JSONObject).getInt("schedule_delay")
                (target as Ref.IntRef).element = obj
                Unit
            }

            6 -> {
                val g = argument as BackStackEntry
                (target as EntryNavigator).handleEntry(g)
                Unit
            }

            7 -> {
                val f = target as EnumTypeSerializer
                val values = f.values
                // The descriptor is sized to the number of constants, then gets one element per
                // constant name in declaration order, each added with `false`.
                val descriptor: GeneratedDescriptor = EnumTypeDescriptor(argument as String, values.size)
                for (constant in values) {
                    val constantName = constant.name
                    descriptor.addElement(constantName, false)
                }
                descriptor
            }

            8 -> {
                val f = argument as ObjectTypeSerializer
                // Wraps the serializer in a SwitchLambda of kind 15 and passes it to the builder
                // with the target name, the object kind and no child descriptors.
                val j = SwitchLambda(f, 15)
                val s = target as String
                Helpers.buildDescriptor(s, ObjectKind.INSTANCE, arrayOf<Descriptor>(), j)
            }

            9 -> {
                val bundle = target as Bundle?
                val f = argument as SearchResultsFullFragment
                // With a saved bundle the nav controller path is taken; without one the results
                // are initialized afresh.
                if (bundle != null) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(f).p()
                } else {
                    SearchResultsFullFragment.initResults(f)
                }
                Unit
            }

            10 -> {
                val j = target as EntryNavigator
                // Every entry still in transition is marked complete, not only those of
                // `argument`; the fragment is used only in the log text.
                for (entry in j.navState.transitionsInProgress.value as Iterable<BackStackEntry>) {
                    // Level 2 is Log.VERBOSE, so the message is built only when verbose logging is
                    // enabled for the FragmentManager tag.
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry $entry due to fragment ${argument as Fragment} viewmodel being cleared",
                        )
                    }
                    j.markTransitionComplete(entry)
                }
                Unit
            }

            11 -> {
                (target as ListenerRegistry).listeners.remove(argument as ChangeObserver)
                Unit
            }

            12 -> {
                val a = target as Activity
                // Skips activities that are already finishing or destroyed, so the guard flag is
                // set only alongside a real `finish` call, and is set first.
                if (!a.isFinishing && !a.isDestroyed) {
                    (argument as FinishGuard).finishRequested.set(true)
                    a.finish()
                }
                Unit
            }

            13 -> {
                // Broadcasts through the application context, so the call does not hold on to an
                // activity context.
                LocalBroadcaster.getInstance((target as Context).applicationContext).send(argument as Intent)
                Unit
            }

            14 -> {
                // `getAndSet(false)` lets only the first call after the flag was set dismiss the
                // dialog, even with repeated or concurrent calls.
                if ((target as java.util.concurrent.atomic.AtomicBoolean).getAndSet(false)) {
                    (argument as LoadingDialog).dismiss()
                }
                Unit
            }

            15 -> {
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Animating to start")
                }
                // Logs at verbose level, then starts the animate-to-start transition on the
                // effect's own controller, with a callback built from the effect and the
                // container.
                val n = target as androidx.fragment.app.DefaultSpecialEffectsController.TransitionEffect
                val f = n.transitionImpl
                val q = n.controller
                val g = argument as ViewGroup
                f.animateToStart(q, androidx.fragment.app.l(n, g))
                Unit
            }

            16 -> {
                val e = target as com.criteo.publisher.e_2
                // Logs the load, records STANDALONE as the integration kind, and requests a bid
                // for the banner ad unit with the given context data; the reply goes to a
                // SwitchCallback of kind 23 around the same object.
                e.f.log(LogMessage(message = "BannerView(${e.getParentContainer().bannerAdUnit}) is loading"))
                com.criteo.publisher.e_2.d(e).a(IntegrationKind.STANDALONE)
                val c = com.criteo.publisher.e_2.c(e)
                val b = e.getBannerAdUnit()
                val d = SwitchCallback(c, 23)
                c.c.getBidForAdUnit(b, argument as ContextData, d)
                Unit
            }

            17 -> {
                val e = target as com.criteo.publisher.e_2
                val a = argument as Bid?
                e.f.log(
                    LogMessage(
                        message = "BannerView(${e.getParentContainer().bannerAdUnit}) is loading with bid ${a?.let {
                            Integer.toHexString(it.hashCode())
                        }}",
                    ),
                )
                com.criteo.publisher.e_2.d(e).a(IntegrationKind.IN_HOUSE)
                val k = com.criteo.publisher.e_2.c(e)
                // A null bid and a bid that yields nothing for CRITEO_BANNER both lead to `b(2)`;
                // only a non-null result leads to `b(1)` followed by `a(s)`.
                val s =
                    if (a == null) {
                        null
                    } else {
                        a.a(AdUnitKind.CRITEO_BANNER)
                    }
                if (s == null) {
                    k.b(2)
                } else {
                    k.b(1)
                    k.a(s)
                }
                Unit
            }

            18 -> {
                val e = target as com.criteo.publisher.e_2
                // Same calls as the successful bid path in kind 17, but with the caller-supplied
                // string.
                com.criteo.publisher.e_2.c(e).b(1)
                com.criteo.publisher.e_2.c(e).a(argument as String)
                Unit
            }

            19 -> {
                // A null scanner skips the stop call, since no scan can be running on it.
                val a = target as BluetoothLeScanner?
                if (a != null) {
                    @Suppress("MissingPermission")
                    a.stopScan(argument as DeviceScanCallback)
                }
                Unit
            }

            20 -> {
                val c = (target as ContextHolder).context as Context
                val i = (argument as StateReceiver)
                // Android throws IllegalArgumentException for a receiver that is not registered,
                // so unregistering twice is tolerated here.
                try {
                    c.unregisterReceiver(i)
                } catch (_: IllegalStateException) {
                    // no-op
                } catch (_: IllegalArgumentException) {
                    // no-op
                }
                Unit
            }

            21 -> {
                // With no connectivity service there is nothing to unregister, and the call is
                // skipped.
                val manager = (target as NetworkMonitor).services.connectivityManager as ConnectivityManager?
                if (manager != null) {
                    @Suppress("MissingPermission")
                    manager.unregisterNetworkCallback((argument as CallbackHolder).callback as NetworkStateCallback)
                }
                Unit
            }

            22 -> {
                // Unregisters a TelephonyCallback, which exists only from API 31; kind 23 handles
                // the older listener form.
                val w = (target as CallStateWatcher).holder as TelephonyHolder
                val manager = w.telephonyManager as TelephonyManager?
                if (manager != null) {
                    @Suppress("MissingPermission")
                    manager.unregisterTelephonyCallback(argument as CallStateCallback)
                }
                Unit
            }

            23 -> {
                val w = (target as CallStateWatcher).holder as TelephonyHolder
                val manager = w.telephonyManager as TelephonyManager?
                if (manager != null) {
                    @Suppress("MissingPermission")
                    manager.listen(argument as CallStateListener, 0)
                }
                Unit
            }

            24 -> {
                if ((target as java.util.concurrent.atomic.AtomicBoolean).getAndSet(false)) {
                    (argument as PopupDialog).dismiss()
                }
                Unit
            }

            25 -> {
                // The file name is the delegate name plus ".preferences_pb", e.g. "settings" gives
                // "settings.preferences_pb".
                val s = (argument as PreferencesStoreDelegate).name + ".preferences_pb"
                StoreFiles.preferencesFile(target as Context, s)
            }

            26 -> {
                val controller = target as PlaybackController
                val current = controller.currentPlayable
                val radio = argument as Radio

                // The suggestion is played only if the user is still on the same radio; any change
                // in between drops it and logs why.
                if (current == radio) {
                    controller.launch(block = SuggestedRadioJob(radio, null, controller))
                } else {
                    AppLogger.instance.log("User already selected another playable, ignoring suggested radio")
                }
                Unit
            }

            27 -> {
                val a = target as FavoritesItemListener
                val fragment = a.fragment as FavoritesFragment
                val lifecycleScope = fragment.lifecycleScope
                val item = argument as PlayableItem
                // Launched in the fragment's lifecycleScope, so the job is cancelled when the
                // fragment's lifecycle is destroyed.
                lifecycleScope.launch(block = FavoriteItemJob(fragment, item, a, null))
                Unit
            }

            28 -> {
                val d = target as SwitchCallback
                val fragment = d.owner as RecentsFragment
                val lifecycleScope = fragment.lifecycleScope
                val item = argument as PlayableItem
                // Same pattern as kind 27, for the recents screen, with the SwitchCallback's owner
                // as the fragment.
                lifecycleScope.launch(block = RecentItemJob(fragment, item, d, null))
                Unit
            }

            else -> {
                val c = target as RecommendedItemListener
                val fragment = c.fragment as RecommendedFragment
                val lifecycleScope = fragment.lifecycleScope
                val item = argument as PlayableItem
                // Same pattern for the recommended screen; kind 29 and any unknown kind end up
                // here.
                lifecycleScope.launch(block = RecommendedItemJob(fragment, item, c, null))
                Unit
            }
        }
}
