/*
 * Settings screen that inflates a preference XML resource named in its arguments, then fills list
 * preferences from the local database: the station lists for the default and alarm pickers, and
 * the country list. It hides the equalizer and upgrade entries depending on purchase state, and
 * opens custom dialogs for the custom preference types. While started it holds a shared-preference
 * listener, a broadcast receiver and a purchase listener, and onStop removes all three. Preference
 * changes drive alarm scheduling, the sleep-timer views, the equalizer broadcast and the theme.
 * The connectivity coordinator made in onViewCreated is connected in onStart and disconnected in
 * onStop.
 */
package com.tordato.beldanex.screens.preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import com.garlano.ituner.preference.ExpandableListPreferenceDialog
import com.garlano.ituner.preference.ImageListPreferenceDialog
import com.garlano.ituner.preference.NumberPickerPreferenceDialog
import com.garlano.ituner.preference.TimePreferenceDialog
import com.garlano.ituner.preference.WebViewPreferenceDialog

import app.premium.Listener
import app.main.EmptyMediaCallback

import app.billing.PurchaseManager

import callbacks.AlarmListener

import app.diagnostics.ConnectivityCoordinator

import androidx.core.app.NotificationManagerCompat

import app.prilemex.RadioApplication as HostContext

import app.prilemex.ThemePreference

import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Radio

import com.garlano.ituner.utils.UserAlarmUseCase

import V7.SleepTimerPickerPreference

import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

import player.items.AnalyticsReporter

import app.auth.UpgradeFragment

import android.app.AlarmManager
import android.content.Intent
import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.TwoStatePreference

import com.garlano.ituner.preference.ExpandableListPreference
import com.garlano.ituner.preference.ImageListPreference
import com.garlano.ituner.preference.NumberPickerPreference
import com.garlano.ituner.preference.SupportPreference
import com.garlano.ituner.preference.TimePreference
import com.garlano.ituner.preference.WebViewPreference
import com.garlano.ituner.utils.AlarmScheduler
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao
import com.tordato.beldanex.R
import com.tordato.beldanex.preference.alarm.AlarmPreference
import com.tordato.beldanex.preference.sleeptimer.SleepTimerPreference
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.ProductDetails

import java.lang.ref.WeakReference
import java.time.LocalTime

import alarm.ExactAlarmPermissionDialog

import timerstate.TimerState
import timber.log.Timber

import userproperties.UserPropertyLogger


import com.garlano.ituner.appunlock.AppUnlockRepositoryImpl

/**
 * The fragment registers itself as the shared-preference listener in onStart, so
 * onSharedPreferenceChanged only runs between onStart and onStop.
 */
class PreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Both services are read from the application singleton on first use rather than at
     * construction, and later reads reuse the same instance.
     */
    private val analyticsLazy: Lazy<AnalyticsReporter> = lazy { HostContext.getInstance().analyticsReporter }
    private val purchaseLazy: Lazy<PurchaseManager> = lazy { HostContext.getInstance().billingManager }

    /**
     * Added to the purchase manager in onStart and removed in onStop, so purchase results only
     * reach a started fragment.
     */
    private val purchaseListener: Listener = object : Listener {
        // After a purchase the upgrade entry is dropped, on the main thread.
        override fun dispatch(details: ProductDetails?, alreadyOwned: Boolean) {
            // The details and the owned flag are ignored. Any dispatch reruns
            // setupMiscPreferences, which removes the upgrade entry once the app counts as
            // purchased or no price is known.
            Handler(Looper.getMainLooper()).post { setupMiscPreferences() }
        }
    }

    /**
     * Assigned in onViewCreated and used in onStart and onStop; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var connectivity: ConnectivityCoordinator

    /**
     * Registered in onStart for the selection-update and alarm-permission actions, and
     * unregistered in onStop.
     */
    private val mediaCallback: BroadcastReceiver = object : BroadcastReceiver() {
        // A changed selection refills the station lists; a granted alarm permission lets the
        // stored alarm be scheduled.
        override fun onReceive(context: Context, intent: Intent) {
            // Only two actions are registered, so any action other than the permission one is the
            // selection update.
            if (intent.action == "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS") {
                UserAlarmUseCase.scheduleAlarm(context)
            } else {
                populateRadioPreferences()
            }
        }
    }

    companion object {
        /**
         * Clears the reserved icon gap on every preference in the group, recursing depth-first
         * into nested groups. For example, a screen holding one category with three items ends
         * with all four entries unindented.
         */
        fun disableIconSpaceReserved(preferenceGroup: PreferenceGroup) {
            val preferenceCount = preferenceGroup.preferenceCount
            for (i in 0..<preferenceCount) {
                val preference = preferenceGroup.getPreference(i)
                if (preference.isIconSpaceReserved) {
                    preference.isIconSpaceReserved = false
                }
                if (preference is PreferenceGroup) {
                    disableIconSpaceReserved(preference)
                }
            }
        }
    }

    /**
     * hours reloads the duration, which is 15 when unset; minutes reloads the stored stop time and
     * derives whether the timer runs. Both flags default to false, so a bare call does nothing.
     * Nothing happens while the preference is absent or its view binding is null.
     */
    fun refreshSleepTimer(hours: Boolean = false, minutes: Boolean = false) {
        val key = getString(R.string.pref_key_sleep_timer)
        val sleepTimerPreference = findPreference<Preference>(key) as SleepTimerPreference? ?: return

        val context = sleepTimerPreference.context
        if (hours && sleepTimerPreference.binding != null) {
            val preferences = sleepTimerPreference.sharedPreferences
            if (preferences != null) {
                val resString = context.getString(R.string.key_sleep_timer_duration)
                sleepTimerPreference.durationMinutes = preferences.getInt(resString, 15)
                sleepTimerPreference.updateDurationText()
            }
        }
        if (minutes && sleepTimerPreference.binding != null) {
            val preferences2 = sleepTimerPreference.sharedPreferences
            if (preferences2 != null) {
                val resString2 = context.getString(R.string.key_sleep_timer_stop_time)
                sleepTimerPreference.startTime = preferences2.getLong(resString2, 0L)
                // A stop time of 0, also the default when the key is absent, means stopped. Any
                // positive value marks the timer as running before the buttons and stop-time text
                // are redrawn.
                sleepTimerPreference.timerRunning = sleepTimerPreference.startTime > 0L
                sleepTimerPreference.updateButtons()
                sleepTimerPreference.updateStopTime()
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The resource id comes from the fragment arguments; a missing argument yields 0, which is
        // not a valid resource, so inflation would fail.
        val preferenceRes = requireArguments().getInt("ARG_PREFERENCES_RES", 0)
        // preferenceManager is created in super.onCreate, so this method must run after it, as the
        // framework arranges.
        val manager = this.preferenceManager ?: throw RuntimeException("This should be called after super.onCreate.")

        val ctx = requireContext()

        // The current screen is passed as the root to inflate into; applyPreferenceScreen then
        // strips icon padding from the whole tree before it is shown.
        applyPreferenceScreen(manager.inflateFromResource(ctx, preferenceRes, manager.preferenceScreen))

        setupMiscPreferences()
        setupEqualizerPreference()

        // A misc category with no children is removed so its header does not show alone.
        var key = "misc_category"
        val miscCat = findPreference<Preference>(key) as PreferenceCategory?
        if (miscCat != null && miscCat.preferenceCount == 0) {
            miscCat.parent?.removePreference(miscCat)
        }

        key = getString(R.string.pref_key_spinner)
        val spinner = findPreference<Preference>(key) as ExpandableListPreference?
        if (spinner != null) {
            // Both pickers get a RadioSummaryProvider; only the last argument differs, 0 here and
            // 1 for the alarm ringtone.
            spinner.summaryProvider = RadioSummaryProvider(spinner, this, 0)
        }

        key = getString(R.string.pref_key_alarm_ringtone)
        val alarmRingtone = findPreference<Preference>(key) as ExpandableListPreference?
        if (alarmRingtone != null) {
            alarmRingtone.summaryProvider = RadioSummaryProvider(alarmRingtone, this, 1)
        }

        // isAdded guards each lookup block. The ringtone picker is enabled only when the alarm
        // itself is enabled, and the same sync runs again in onResume and when the active flag
        // changes.
        if (isAdded) {
            val alarmPreference = findPreference<Preference>(getString(R.string.pref_key_alarm)) as AlarmPreference?
            if (alarmPreference != null) {
                alarmPreference.listener = AlarmListener(29, alarmPreference, this)
                val activeState = alarmPreference.enabled
                val alarmRingtoneLocal = findPreference<Preference>(getString(R.string.pref_key_alarm_ringtone)) as ExpandableListPreference?
                if (alarmRingtoneLocal != null && alarmRingtoneLocal.isEnabled != activeState) {
                    alarmRingtoneLocal.isEnabled = activeState
                }
            }
        }
        if (isAdded) {
            val sleepTimer = findPreference<Preference>(getString(R.string.pref_key_sleep_timer)) as SleepTimerPreference?
            if (sleepTimer != null) {
                sleepTimer.timerState = TimerState(3, this, sleepTimer)
            }
        }

        // populateRadioPreferences also reruns whenever the selection-update broadcast arrives, so
        // these lists follow later changes.
        populateRadioPreferences()

        if (isAdded) {
            val countrySelection = findPreference<Preference>(resources.getString(R.string.pref_key_country)) as ImageListPreference?
            if (countrySelection != null) {
                // Only countries flagged to show in the list are loaded, ordered by name
                // ascending. The three arrays share indices, so entry i, value i and image i
                // describe one country.
                val countryDao = HostContext.getInstance().daoSession.gdaoCountryDao
                val queryBuilder = countryDao.queryBuilder()
                val condition = GDAOCountryDao.Properties.Show_in_list.eq(true)
                queryBuilder.where(condition)
                queryBuilder.orderAsc(GDAOCountryDao.Properties.Name)
                val result = queryBuilder.list().map { Country(it) }

                val entries = arrayOfNulls<CharSequence>(result.size)
                val values = arrayOfNulls<CharSequence>(result.size)
                val imagesUrl = arrayOfNulls<CharSequence>(result.size)
                for (i in 0 until result.size) {
                    entries[i] = (result[i] as Country).name
                    values[i] = (result[i] as Country).code
                    // Image entries are resource-style names built from the code; for example,
                    // code fr gives drawable/country_fr.
                    imagesUrl[i] = "drawable/country_${(result[i] as Country).code}"
                }
                countrySelection.entries = entries
                countrySelection.entryValues = values
                countrySelection.entryImages = imagesUrl
            }
        }

        // After the lists are filled, the misc and equalizer setup runs again, and the battery
        // title is set from the current power-manager state.
        setupMiscPreferences()
        setupEqualizerPreference()
        updateBatteryOptimizationPreference()
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Maps each custom preference type to its dialog fragment and passes the preference key as
        // the key argument. The when branches are tried in order, so a preference matching two
        // types gets the first dialog listed.
        val fragment: DialogFragment? = when (preference) {
            is ExpandableListPreference -> {
                val key = preference.key
                val df = ExpandableListPreferenceDialog()
                val bundle = Bundle()
                bundle.putString("key", key)
                bundle.putInt("placeholder_icon", R.drawable.ic_country_placeholder)
                df.setArguments(bundle)
                df
            }
            is TimePreference -> {
                val key = preference.key
                val df = TimePreferenceDialog()
                val bundle = Bundle()
                bundle.putString("key", key)
                df.setArguments(bundle)
                df
            }
            is NumberPickerPreference -> {
                val key = preference.key
                // The sleep-timer hours key gets its own picker dialog; every other number
                // preference uses the generic one.
                if (key == getString(R.string.pref_key_sleep_timer_hours)) {
                    val df = SleepTimerPickerPreference()
                    df.setArguments(bundleOf("key" to key))
                    df
                } else {
                    val df2 = NumberPickerPreferenceDialog()
                    val bundle2 = Bundle()
                    bundle2.putString("key", key)
                    df2.setArguments(bundle2)
                    df2
                }
            }
            is ImageListPreference -> {
                val key = preference.key
                val df = ImageListPreferenceDialog()
                val bundle3 = Bundle()
                bundle3.putString("key", key)
                df.setArguments(bundle3)
                df
            }
            is SupportPreference -> {
                val key = preference.key
                val df = WebViewPreferenceDialog()
                val bundle4 = Bundle()
                bundle4.putString("key", key)
                df.setArguments(bundle4)
                df
            }
            is WebViewPreference -> {
                val key = preference.key
                val df = WebViewPreferenceDialog()
                val bundle5 = Bundle()
                bundle5.putString("key", key)
                df.setArguments(bundle5)
                df
            }
            else -> null
        }
        // Types not listed fall through to the base implementation, which handles the standard
        // androidx dialog preferences.
        if (fragment == null) {
            super.onDisplayPreferenceDialog(preference)
        } else {
            // The target fragment lets the dialog reach back to this fragment for its preference.
            // The fixed tag preference.dialog names the shown dialog in the parent fragment
            // manager.
            fragment.setTargetFragment(this, 0)
            fragment.show(parentFragmentManager, "preference.dialog")
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // A preference without a key is reported as unhandled without consulting the base class.
        // Every keyed click reaches super at the end, whether or not a branch below acted.
        val key = preference.key ?: return false

        when {
            key == getString(R.string.pref_key_upgrade) -> {
                activity?.let { UpgradeFragment().show(it.supportFragmentManager, null) }
            }
            key == getString(R.string.pref_key_backup_restore) -> {
                val hostActivity = activity
                if (hostActivity != null) {
                    // When the app is purchased, the consent form is shown at once. Otherwise a
                    // ConsentFormCallback holding this fragment and the activity is handed to
                    // runWhenReady.
                    if (AppUnlockRepositoryImpl(requireContext()).isAppPurchased()) {
                        HostContext.getInstance().consentManager.showConsentForm(hostActivity, false)
                    } else {
                        val consentManager = HostContext.getInstance().consentManager
                        consentManager.runWhenReady(ConsentFormCallback(this, hostActivity, consentManager))
                    }
                }
            }
            // If the package is not yet exempt, the system request to exempt it is opened; if it
            // is exempt, the general battery-optimization list opens instead. Any exception from
            // startActivity, such as no activity for the intent, falls back to that list.
            key == getString(R.string.pref_key_battery_optimization) -> {
                val context = requireContext()
                val powerManager = context.getSystemService("power") as PowerManager
                val uri = Uri.fromParts("package", context.packageName, null)
                val error = runCatching {
                    context.startActivity(
                        if (!powerManager.isIgnoringBatteryOptimizations(context.packageName))
                            Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", uri)
                        else
                            Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")
                    )
                }.exceptionOrNull()
                if (error != null) {
                    Timber.e(error, "Error requesting system popup, open settings as fallback")
                    context.startActivity(Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))
                }
                // The state is read again right after startActivity, which returns before the user
                // acts, so the event is logged when the app was not exempt at click time.
                if (!(context.getSystemService("power") as PowerManager)
                        .isIgnoringBatteryOptimizations(context.packageName)
                ) {
                    val analytics = analyticsLazy.value
                    Timber.d("clickedBatteryPreference()")
                    UserPropertyLogger.logEvent(null, "V2_BATTERY_PREFERENCE_CLICKED", analytics.providers)
                }
            }
            key == getString(R.string.pref_key_clock_mode) -> {
                // The cast requires the clock-mode key to belong to a two-state preference; the
                // logged event follows isChecked.
                val twoState = preference as TwoStatePreference
                val analytics = analyticsLazy.value
                val enabled = twoState.isChecked
                Timber.d("changedClockModeSetting($enabled)")
                UserPropertyLogger.logEvent(null, if (enabled) "CLOCK_MODE_ENABLED" else "CLOCK_MODE_DISABLED", analytics.providers)
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Icon space is cleared before the assignment, so the screen is displayed already unindented.
     */
    fun applyPreferenceScreen(preferenceScreen: PreferenceScreen) {
        disableIconSpaceReserved(preferenceScreen)
        this.preferenceScreen = preferenceScreen
    }

    /**
     * Rebuilds both station pickers. It returns early when the fragment is detached and loads from
     * the database only if at least one picker is on this screen. Both lists are loaded once and
     * shared by the two pickers.
     */
    fun populateRadioPreferences() {
        if (!isAdded) return
        val alarmSpinner = findPreference<Preference>(resources.getString(R.string.pref_key_alarm_ringtone)) as ExpandableListPreference?
        val spinner = findPreference<Preference>(resources.getString(R.string.pref_key_spinner)) as ExpandableListPreference?
        if (alarmSpinner != null || spinner != null) {
            val daoSession = HostContext.getInstance().daoSession
            // The list loaded with 1 is labelled national below, and the one loaded with 2 is
            // labelled local.
            val liteNationals = RadioListLoader.loadRadios(daoSession, 1)
            val liteLocals = RadioListLoader.loadRadios(daoSession, 2)
            if (alarmSpinner != null) {
                // The stored value must parse as an integer or toInt throws; 0 stands for the
                // random entry and skips the station lookup.
                val savedAlarmId = alarmSpinner.getSavedValue().toString().toInt()
                val alarmMedia = if (savedAlarmId != 0) Radio.get(daoSession, savedAlarmId.toLong()) else null
                // The size is the random entry, plus both lists, plus one if the saved station was
                // found. Example: id 42 found, 3 national and 2 local stations gives 1 + 2 + 3 + 1
                // = 7. The saved station is at index 0, random at 1, nationals at 2 to 4 and
                // locals at 5 and 6. With id 0 the size is 6 and random sits at index 0.
                val defaultCount = 1 + liteLocals.size + liteNationals.size + (if (alarmMedia != null) 1 else 0)
                val entries = arrayOfNulls<CharSequence>(defaultCount)
                val values = arrayOfNulls<CharSequence>(defaultCount)
                val entryIcons = arrayOfNulls<CharSequence>(defaultCount)
                val entryGroups = arrayOfNulls<CharSequence>(defaultCount)
                var idxDyn = 0
                if (alarmMedia != null) {
                    entries[idxDyn] = alarmMedia.name
                    values[idxDyn] = alarmMedia.id.toString()
                    entryIcons[idxDyn] = alarmMedia.getImageURL(false)
                    // The saved station and the random entry carry an empty group name rather than
                    // the national or local label.
                    entryGroups[idxDyn] = ""
                    idxDyn += 1
                }
                entries[idxDyn] = getString(R.string.random_for_user)
                // Value 0 is the one the saved-id check above treats as no specific station.
                values[idxDyn] = "0"
                entryIcons[idxDyn] = ""
                entryGroups[idxDyn] = ""
                idxDyn += 1
                val nationalGroup = getString(R.string.national)
                for (mainLiteGet in liteNationals) {
                    val radioLite = mainLiteGet
                    entries[idxDyn] = radioLite.name
                    values[idxDyn] = radioLite.getObjectId().toString()
                    entryIcons[idxDyn] = radioLite.getImageURL(false)
                    entryGroups[idxDyn] = nationalGroup
                    idxDyn++
                }
                val localGroup = getString(R.string.local)
                for (liteGet in liteLocals) {
                    val localLite = liteGet
                    entries[idxDyn] = localLite.name
                    values[idxDyn] = localLite.getObjectId().toString()
                    entryIcons[idxDyn] = localLite.getImageURL(false)
                    entryGroups[idxDyn] = localGroup
                    idxDyn++
                }
                // All four arrays are assigned together with the same length, so index i in each
                // describes one entry.
                alarmSpinner.entries = entries
                alarmSpinner.entryValues = values
                alarmSpinner.entryImages = entryIcons
                alarmSpinner.groupEntries = entryGroups
            }
            // The default picker is built the same way as the alarm picker, from the same two
            // lists and its own saved value.
            if (spinner != null) {
                val savedSpinnerId = spinner.getSavedValue().toString().toInt()
                val alarmMedia2 = if (savedSpinnerId != 0) Radio.get(daoSession, savedSpinnerId.toLong()) else null
                val defaultCount2 = liteNationals.size + liteLocals.size + 1 + if (alarmMedia2 != null) 1 else 0
                val entries = arrayOfNulls<CharSequence>(defaultCount2)
                val values = arrayOfNulls<CharSequence>(defaultCount2)
                val entryIcons = arrayOfNulls<CharSequence>(defaultCount2)
                val entryGroups = arrayOfNulls<CharSequence>(defaultCount2)
                var idxDyn = 0
                if (alarmMedia2 != null) {
                    entries[idxDyn] = alarmMedia2.name
                    values[idxDyn] = alarmMedia2.id.toString()
                    entryIcons[idxDyn] = alarmMedia2.getImageURL(false)
                    entryGroups[idxDyn] = ""
                    idxDyn += 1
                }
                entries[idxDyn] = getString(R.string.random_for_user)
                values[idxDyn] = "0"
                entryIcons[idxDyn] = ""
                entryGroups[idxDyn] = ""
                idxDyn += 1
                val nationalGroup2 = getString(R.string.national)
                for (mainLiteGet in liteNationals) {
                    val radioLite = mainLiteGet
                    entries[idxDyn] = radioLite.name
                    values[idxDyn] = radioLite.getObjectId().toString()
                    entryIcons[idxDyn] = radioLite.getImageURL(false)
                    entryGroups[idxDyn] = nationalGroup2
                    idxDyn++
                }
                val localGroup = getString(R.string.local)
                for (liteGet in liteLocals) {
                    val localLite = liteGet
                    entries[idxDyn] = localLite.name
                    values[idxDyn] = localLite.getObjectId().toString()
                    entryIcons[idxDyn] = localLite.getImageURL(false)
                    entryGroups[idxDyn] = localGroup
                    idxDyn++
                }
                spinner.entries = entries
                spinner.entryValues = values
                spinner.entryImages = entryIcons
                spinner.groupEntries = entryGroups
            }
        }
    }

    fun updateBatteryOptimizationPreference() {
        // If the entry is absent from this screen there is nothing to update. Otherwise the title
        // switches between two strings depending on whether the package is already exempt from
        // battery optimization.
        val batteryOpt = findPreference<Preference>(getString(R.string.pref_key_battery_optimization)) ?: return
        val ctx3 = requireContext()
        val titleRes = if (!(ctx3.getSystemService("power") as PowerManager)
                .isIgnoringBatteryOptimizations(ctx3.packageName)
        ) R.string.battery_preference_title else R.string.battery_preference_title_enabled
        batteryOpt.title = batteryOpt.context.getString(titleRes)
    }

    /**
     * Without a purchase, the equalizer entry is removed from its category. With one, its list is
     * filled with the device presets read from a temporary Equalizer.
     */
    fun setupEqualizerPreference() {
        if (!isAdded) return
        val eqPref = findPreference<Preference>(getString(R.string.pref_key_equalizer))
        if (!AppUnlockRepositoryImpl(requireContext()).isAppPurchased()) {
            val eqCat = findPreference<Preference>(getString(R.string.pref_key_category_equalizer)) as PreferenceCategory?
            if (eqPref != null && eqCat != null) {
                eqCat.removePreference(eqPref)
            }
        } else {
            val eqFx = Equalizer(0, 1)
            // Index 0 holds the no-preset entry with value -1, and preset i sits at i+1 with value
            // i. For example, 5 presets give 6 entries with values -1, 0, 1, 2, 3, 4.
            val presets = eqFx.numberOfPresets.toInt()
            val entries = arrayOfNulls<String>(presets + 1)
            val values = arrayOfNulls<String>(presets + 1)
            entries[0] = getString(R.string.no_preset)
            values[0] = "-1"
            for (i in 0 until presets) {
                entries[i + 1] = eqFx.getPresetName(i.toShort())
                values[i + 1] = "$i"
            }
            // The is check also skips a missing or non-list equalizer preference, because null
            // fails it.
            eqPref.let {
                if (it is ListPreference) {
                    it.entries = entries as Array<CharSequence>
                    it.entryValues = values as Array<CharSequence>
                }
            }
            // The instance exists only to read preset names, so it is disabled and released at
            // once to free the native effect.
            eqFx.setEnabled(false)
            eqFx.release()
        }
    }

    /**
     * Sets the backup entry's summary to the app version name and decides whether the upgrade
     * entry stays. It can run repeatedly, since a removed entry is not found on later calls.
     */
    fun setupMiscPreferences() {
        if (!isAdded) return
        val backup = findPreference<Preference>(resources.getString(R.string.pref_key_backup_last_used))
        if (backup != null) {
            backup.summary = HostContext.getInstance().getVersionName()
        }

        val upgrade = findPreference<Preference>(resources.getString(R.string.pref_key_upgrade))
        if (upgrade != null) {
            // The upgrade entry stays only while a purchase can still be made
            if (!AppUnlockRepositoryImpl(requireContext()).isAppPurchased()) {
                // No price known from the store counts as unavailable, so the entry is removed.
                val productState = purchaseLazy.value.productPrices.values.firstOrNull()
                // Returning here keeps the entry. Every other path reaches the removal below, for
                // example a purchased app, or an unpurchased one whose price map is empty.
                if (productState != null) {
                    return
                }
            }
            upgrade.parent?.removePreference(upgrade)
        }
    }

    override fun onResume() {
        super.onResume()
        // If the alarm view still shows enabled while the stored on flag is false, the view is
        // switched off and saved so that both agree again.
        val prefResumed = PreferencesHelpers.getBooleanSetting(requireActivity().application, R.string.key_alarm_on, false)
        val activePref = findPreference<Preference>(getString(R.string.pref_key_alarm)) as AlarmPreference?
        if (activePref != null && activePref.enabled && !prefResumed) {
            // The switch and saved state change only when the alarm views are bound; the ringtone
            // sync below runs either way.
            val summaryP = activePref.views
            if (summaryP != null) {
                activePref.enabled = false
                val switchCompat = summaryP.enabledSwitch as SwitchCompat
                switchCompat.isChecked = false
                activePref.save()
                activePref.setViewsEnabled(false)
            }
            val alarmKey = getString(R.string.pref_key_alarm)
            val ringtoneKey = getString(R.string.pref_key_alarm_ringtone)
            val alarmPreference = findPreference<Preference>(alarmKey) as AlarmPreference?
            if (alarmPreference != null) {
                val ringtonePreference = findPreference<Preference>(ringtoneKey)
                if (ringtonePreference != null) {
                    val activeFlag = alarmPreference.enabled
                    if (ringtonePreference.isEnabled != activeFlag) {
                        ringtonePreference.isEnabled = activeFlag
                    }
                }
            }
        }
        // The stop time may have changed while the screen was hidden, and returning from battery
        // settings may have changed the exemption, so both are refreshed on every resume.
        refreshSleepTimer(minutes = true)
        updateBatteryOptimizationPreference()
    }

    /**
     * Callbacks are ignored while detached or with a null preferences object or key. The country
     * key is matched first and does nothing, so it never reaches later branches.
     */
    override fun onSharedPreferenceChanged(sp: SharedPreferences?, key: String?) {
        if (!isAdded || sp == null || key == null) return
        val pref_key_alarm_active = getString(R.string.key_alarm_on)
        val pref_key_alarm_days = getString(R.string.pref_key_alarm_days)
        val pref_key_alarm_time = getString(R.string.pref_key_alarm_time)
        val pref_key_alarm_ringtone = getString(R.string.pref_key_alarm_ringtone)
        val pref_key_sleep_timer_hours = getString(R.string.key_sleep_timer_duration)
        val pref_key_sleep_timer_minutes = getString(R.string.key_sleep_timer_stop_time)

        when {
            key == getString(R.string.pref_key_country) -> Unit
            // The duration key refreshes only the duration; the stop-time key refreshes only the
            // running state and stop time.
            key == pref_key_sleep_timer_hours -> {
                refreshSleepTimer(hours = true)
            }
            key == pref_key_sleep_timer_minutes -> {
                refreshSleepTimer(minutes = true)
            }
            // Any of the four alarm keys first updates the affected view, then rechecks
            // permissions and reschedules.
            key == pref_key_alarm_active || key == pref_key_alarm_days || key == pref_key_alarm_time || key == pref_key_alarm_ringtone -> {
                if (key == pref_key_alarm_active) {
                    val alarmActive = findPreference<Preference>(getString(R.string.pref_key_alarm)) as AlarmPreference?
                    if (alarmActive != null) {
                        val alarmRingtonePref = findPreference<Preference>(getString(R.string.pref_key_alarm_ringtone))
                        if (alarmRingtonePref != null) {
                            val activeFlag = alarmActive.enabled
                            if (alarmRingtonePref.isEnabled != activeFlag) {
                                alarmRingtonePref.isEnabled = activeFlag
                            }
                        }
                    }
                } else if (key == pref_key_alarm_time) {
                    val alarmPref = findPreference<Preference>(getString(R.string.pref_key_alarm)) as AlarmPreference?
                    if (alarmPref != null && alarmPref.views != null) {
                        val alarmPrefs = alarmPref.sharedPreferences
                        if (alarmPrefs != null) {
                            // The default is 08:00 when the key is missing; a null value gives
                            // midnight.
                            val timeValue = alarmPrefs.getString(alarmPref.context.getString(R.string.pref_key_alarm_time), "08:00")
                            val time = if (timeValue == null) {
                                LocalTime.of(0, 0)
                            } else {
                                LocalTime.of(TimePreference.parseHour(timeValue), TimePreference.parseMinute(timeValue))
                            }
                            alarmPref.alarmTime = time
                            (alarmPref.views!!.timeButton as Button).setText(alarmPref.timeFormatter.format(time))
                        }
                    }
                }
                // A missing alarm preference leaves the whole method here, so neither scheduling
                // nor logging happens.
                val ctx = requireContext()
                val alarmPreference = findPreference<Preference>(getString(R.string.pref_key_alarm)) as AlarmPreference? ?: return
                val isEnabled = alarmPreference.enabled
                // The label lets a permission failure leave only this block; the logging after it
                // still runs.
                run scheduling@{
                    if (isEnabled) {
                        // An enabled alarm needs notifications and, from Android 12, exact alarms
                        val canSchedule = if (NotificationManagerCompat.from(ctx).areNotificationsEnabled()) {
                            // canScheduleExactAlarms exists only from API 31; older versions skip
                            // the exact-alarm check.
                            val alarmManager = ctx.getSystemService("alarm") as AlarmManager
                            if (Build.VERSION.SDK_INT >= 31) alarmManager.canScheduleExactAlarms() else true
                        } else {
                            false
                        }
                        if (!canSchedule) {
                            // When the views are bound, the alarm is switched off and saved so the
                            // stored state does not stay active. The receiver schedules the alarm
                            // after the permission-success broadcast.
                            val summaryP = alarmPreference.views
                            if (summaryP != null) {
                                alarmPreference.enabled = false
                                val switchC = summaryP.enabledSwitch as SwitchCompat
                                switchC.isChecked = false
                                alarmPreference.save()
                                alarmPreference.setViewsEnabled(false)
                            }
                            // Showing a dialog after state is saved would make the fragment
                            // transaction throw IllegalStateException, so the dialog is skipped
                            // then.
                            if (childFragmentManager.isStateSaved) {
                                return@scheduling
                            }
                            ExactAlarmPermissionDialog().show(childFragmentManager, "ALARM_PERMISSIONS")
                            return@scheduling
                        }
                    }
                    val analytics = analyticsLazy.value
                    // The report runs on the IO dispatcher in GlobalScope, so it is not tied to
                    // the fragment's lifetime.
                    GlobalScope.launch(Dispatchers.IO) { AlarmChangedTask.report(ctx, analytics) }
                    // Values are read back from default shared preferences, and the active flag is
                    // passed along, so a disabled alarm also goes to the scheduler. Nothing is
                    // scheduled while the time or days are unset.
                    val sp2 = PreferenceManager.getDefaultSharedPreferences(ctx)
                    val time = sp2.getString(ctx.getString(R.string.pref_key_alarm_time), null)
                    val days = sp2.getStringSet(ctx.getString(R.string.pref_key_alarm_days), null)
                    val isAlarmActive = sp2.getBoolean(ctx.getString(R.string.key_alarm_on), false)
                    if (time != null && days != null) {
                        AlarmScheduler.scheduleAlarm(ctx, days, TimePreference.parseHour(time), TimePreference.parseMinute(time), isAlarmActive)
                    }
                }
                // Logs only when the changed key is the active flag and that flag now reads true.
                if (key == pref_key_alarm_active && sp.getBoolean(pref_key_alarm_active, false)) {
                    val analytics = analyticsLazy.value
                    Timber.d("usedAlarm()")
                    UserPropertyLogger.logEvent(null, "V2_USED_ALARM", analytics.providers)
                }
            }
            key == getString(R.string.pref_key_equalizer) -> {
                // Other components learn of the new preset through this broadcast.
                EventsHelper.sendEvent(requireContext(), "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
            }
            key == getString(R.string.pref_key_theme_variant) -> {
                ThemePreference.apply(requireContext())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // connectivity must already be set by onViewCreated, which the fragment lifecycle runs
        // before onStart.
        connectivity.connect()
        val ctx = requireContext()
        EventsHelper.registerReceiver(
            ctx,
            mediaCallback,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
        )
        purchaseLazy.value.addListener(purchaseListener)
        // The preference listener is registered last here and removed first in onStop, so changes
        // are heard only while the fragment is started.
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Everything registered in onStart is removed here before super.onStop.
     */
    override fun onStop() {
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        connectivity.disconnect()
        val ctx = requireContext()
        EventsHelper.unregisterReceiver(ctx, mediaCallback)
        purchaseLazy.value.removeListener(purchaseListener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.color.colorPurpleBackground)
        requireArguments().getInt("ARG_PREFERENCES_RES", 0)
        // A new coordinator is made for each view; the same EmptyMediaCallback is both set as its
        // callback and added to its callback list.
        val connectivity = ConnectivityCoordinator(requireContext())
        val mediaCallbackAdapter = EmptyMediaCallback()
        connectivity.callback = mediaCallbackAdapter
        connectivity.addCallback(mediaCallbackAdapter)
        this.connectivity = connectivity
    }

    /**
     * Returns the first station from the list loaded with RadioListLoader.NATIONAL, or null when
     * that list is empty.
     */
    suspend fun loadFirstMediaItem(): Radio? {
        val items = RadioListLoader.loadRadios(HostContext.getInstance().daoSession, RadioListLoader.NATIONAL)
        return items.firstOrNull() as Radio?
    }
}
