package com.tordato.beldanex.screens.preferences

import Ag.E_2
import Ag.O_2
import Ag.c0_2

import B4.ExpandableListPreferenceDialog
import B4.ImageListPreferenceDialog
import B4.NumberPickerPreferenceDialog
import B4.SupportPreferenceDialog
import B4.TimePreferenceDialog
import B4.WebViewPreferenceDialog

import C8.MainThreadDispatcher
import C8.MediaCallbackAdapter

import E3.PurchaseManager

import H0.AlarmChangeListener

import I9.ConnectivityCoordinator

import J.X_2

import J4.RadioTypeConverter

import K4.AlarmRadiosLoadTask
import K4.AlarmRadiosUseCase

import N1.d0

import O4.AlarmChangedTask

import S2.RadioMapper

import T3.HostContext

import T9.ConsentUtils

import U1.n_2
import U1.r_2

import U4.Country
import U4.Radio

import V4.ContentType
import V4.RadioListItem
import V4.RadioListLoader

import V7.SleepTimerDurationDialog

import W4.SupportManager

import Y3.AnalyticsReporter

import Z7.UpgradeDialog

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
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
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
import com.facebook.internal.d_2
import com.facebook.internal.x_2

import app.database2.PreferenceUtils

import java.lang.ref.WeakReference
import java.time.LocalTime

import alarm.ExactAlarmPermissionDialog

import app.job.SleepTimerListener
import app.job.c5_2

import se.UserPropertyLogger

import t8.ConsentFormCallback
import t8.PreferencesFragmentProviders
import t8.RadioSummaryProvider

import app.media.AppDependencies

/**
 * Settings screen. It builds its preference lists from the database, keeps the alarm, sleep timer
 * and battery entries in step with SharedPreferences, and reschedules the alarm when its settings
 * change.
 */
class PreferencesFragment : n_2(), SharedPreferences.OnSharedPreferenceChangeListener {
    private val analyticsLazy: Lazy<AnalyticsReporter> = lazy(PreferencesFragmentProviders.analyticsReporter)
    private val purchaseLazy: Lazy<PurchaseManager> = lazy(PreferencesFragmentProviders.purchaseManager)

    private val purchaseListener: MainThreadDispatcher = MainThreadDispatcher(this, 10)

    lateinit var connectivity: ConnectivityCoordinator

    private val mediaCallback: d_2 = d_2(this, 27)

    companion object {
        // Clears the flag on every preference in the group, then recurses into nested groups so
        // that preferences inside categories are covered too.
        fun disableIconSpaceReserved(preferenceGroup: PreferenceGroup) {
            val preferenceCount = preferenceGroup.Q.size
            for (i in 0..<preferenceCount) {
                val preference = preferenceGroup.G(i)
                // Only preferences whose flag is still set are changed, so ones already cleared
                // are left alone.
                if (preference.C) {
                    preference.C = false
                    preference.k()
                }
                if (preference is PreferenceGroup) {
                    disableIconSpaceReserved(preference)
                }
            }
        }
    }

    /**
     * Reloads the sleep timer's duration and/or running state from SharedPreferences. Each part is
     * skipped while the preference has no bound view.
     */
    fun refreshSleepTimer(hours: Boolean = false, minutes: Boolean = false) {
        val key = getString(R.string.pref_key_sleep_timer)
        val sleepTimerPreference = b(key) as SleepTimerPreference? ?: return

        val context = sleepTimerPreference.b
        if (hours && sleepTimerPreference.binding != null) {
            val preferences = sleepTimerPreference.h()
            if (preferences != null) {
                val resString = context.getString(R.string.pref_key_sleep_timer_hours)
                // Stored under the hours key, with 15 when the value is missing.
                sleepTimerPreference.durationMinutes = preferences.getInt(resString, 15)
                sleepTimerPreference.updateDurationViews()
            }
        }
        if (minutes && sleepTimerPreference.binding != null) {
            val preferences2 = sleepTimerPreference.h()
            if (preferences2 != null) {
                val resString2 = context.getString(R.string.pref_key_sleep_timer_minutes)
                sleepTimerPreference.endTimeMillis = preferences2.getLong(resString2, 0L)
                // The minutes key holds an end time in milliseconds. 0 or a missing value means
                // the timer is stopped.
                sleepTimerPreference.isRunning = sleepTimerPreference.endTimeMillis > 0L
                sleepTimerPreference.updateRunningViews()
                sleepTimerPreference.updateRemainingTime()
            }
        }
    }

    /**
     * Inflates the screen from ARG_PREFERENCES_RES, prunes entries that don't apply, and fills the
     * lists that come from the database.
     */
    override fun c() {
        val preferenceRes = requireArguments().getInt("ARG_PREFERENCES_RES", 0)
        val manager = this.c ?: throw RuntimeException("This should be called after super.onCreate.")

        val ctx = requireContext()

        applyPreferenceScreen(manager.e(ctx, preferenceRes, manager.h))

        setupMiscPreferences()
        setupEqualizerPreference()

        // Runs after setupMiscPreferences, because removing the upgrade entry can leave this
        // category empty. An empty category is then dropped from its parent.
        var key = "misc_category"
        val miscCat = b(key) as PreferenceCategory?
        if (miscCat != null && miscCat.Q.size == 0) {
            miscCat.J_3?.I(miscCat)
        }

        key = getString(R.string.pref_key_spinner)
        val spinner = b(key) as ExpandableListPreference?
        if (spinner != null) {
            spinner.M_3 = RadioSummaryProvider(spinner, this, 0)
            spinner.k()
        }

        key = getString(R.string.pref_key_alarm_ringtone)
        val alarmRingtone = b(key) as ExpandableListPreference?
        if (alarmRingtone != null) {
            alarmRingtone.M_3 = RadioSummaryProvider(alarmRingtone, this, 1)
            alarmRingtone.k()
        }

        // isAdded guards the resource and getString calls below.
        if (isAdded) {
            val alarmPreference = b(getString(R.string.pref_key_alarm)) as AlarmPreference?
            if (alarmPreference != null) {
                alarmPreference.listener = AlarmChangeListener(29, alarmPreference, this)
                val activeState = alarmPreference.isAlarmEnabled
                val alarmRingtoneLocal = b(getString(R.string.pref_key_alarm_ringtone)) as ExpandableListPreference?
                if (alarmRingtoneLocal != null && alarmRingtoneLocal.q != activeState) {
                    // The ringtone entry's flag follows the alarm's enabled state, and it is only
                    // touched when the two differ.
                    alarmRingtoneLocal.q = activeState
                    alarmRingtoneLocal.l(alarmRingtoneLocal.B())
                    alarmRingtoneLocal.k()
                }
            }
        }
        if (isAdded) {
            val sleepTimer = b(getString(R.string.pref_key_sleep_timer)) as SleepTimerPreference?
            if (sleepTimer != null) {
                sleepTimer.listener = SleepTimerListener(3, this, sleepTimer)
            }
        }

        populateRadioPreferences()

        if (isAdded) {
            // The country list contains only countries marked to show in the list, sorted by name
            // in ascending order.
            val countrySelection = b(resources.getString(R.string.pref_key_country)) as ImageListPreference?
            if (countrySelection != null) {
                val countryDao = HostContext.getInstance().getDaoSession().countryDao
                val queryBuilder = d0(countryDao)
                val condition = GDAOCountryDao.Properties.Show_in_list.a(true)
                (queryBuilder.b as c5_2).f(condition)
                queryBuilder.k(" ASC", GDAOCountryDao.Properties.Name)
                val result = Country.fromDaoList(queryBuilder.h())

                val entries = arrayOfNulls<CharSequence>(result.size)
                val values = arrayOfNulls<CharSequence>(result.size)
                val imagesUrl = arrayOfNulls<CharSequence>(result.size)
                for (i in 0 until result.size) {
                    entries[i] = (result[i] as Country).daoCountry.name
                    values[i] = (result[i] as Country).daoCountry.code
                    // entries, values and imagesUrl are parallel arrays: index i is the same
                    // country in all three. The image is looked up as drawable/country_<code>.
                    imagesUrl[i] = "drawable/country_${(result[i] as Country).daoCountry.code}"
                }
                countrySelection.U = entries
                countrySelection.V = values
                countrySelection.entryImages = imagesUrl
            }
        }

        setupMiscPreferences()
        setupEqualizerPreference()
        updateBatteryOptimizationPreference()
    }

    /**
     * Picks a dialog for each custom preference type and passes the preference key in the
     * arguments. Any other type goes to the default handling.
     */
    override fun d(preference: Preference) {
        val fragment: U1.l? = when (preference) {
            is ExpandableListPreference -> {
                val key = preference.m
                val df = ExpandableListPreferenceDialog()
                val bundle = Bundle()
                bundle.putString("key", key)
                bundle.putInt("placeholder_icon", R.drawable.ic_country_placeholder)
                df.setArguments(bundle)
                df
            }
            is TimePreference -> {
                val key = preference.m
                val df = TimePreferenceDialog()
                val bundle = Bundle()
                bundle.putString("key", key)
                df.setArguments(bundle)
                df
            }
            is NumberPickerPreference -> {
                val key = preference.m
                // The sleep timer hours picker gets its own duration dialog, while other number
                // pickers use the generic one.
                if (key == getString(R.string.pref_key_sleep_timer_hours)) {
                    val df = SleepTimerDurationDialog()
                    df.setArguments(x_2.c("key" to key))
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
                val key = preference.m
                val df = ImageListPreferenceDialog()
                val bundle3 = Bundle()
                bundle3.putString("key", key)
                df.setArguments(bundle3)
                df
            }
            is SupportPreference -> {
                val key = preference.m
                val df = SupportPreferenceDialog()
                val bundle4 = Bundle()
                bundle4.putString("key", key)
                df.setArguments(bundle4)
                df
            }
            is WebViewPreference -> {
                val key = preference.m
                val df = WebViewPreferenceDialog()
                val bundle5 = Bundle()
                bundle5.putString("key", key)
                df.setArguments(bundle5)
                df
            }
            else -> null
        }
        if (fragment == null) {
            super.d(preference)
        } else {
            // The dialog is given this fragment as its target before it is shown.
            fragment.setTargetFragment(this, 0)
            fragment.show(parentFragmentManager, "preference.dialog")
        }
    }

    override fun e(preference: Preference): Boolean {
        // A preference without a key is not handled, and false is returned without calling super.
        val key = preference.m ?: return false

        when {
            key == getString(R.string.pref_key_upgrade) -> {
                activity?.let { UpgradeDialog().show(it.supportFragmentManager, null) }
            }
            key == getString(R.string.pref_key_backup_restore) -> {
                val hostActivity = activity
                if (hostActivity != null) {
                    // Premium users go straight to privacy settings. Everyone else goes through
                    // the consent form first.
                    if (AppDependencies.premiumManager.isPremium()) {
                        ConsentUtils.openPrivacySettings(hostActivity)
                    } else {
                        val consentManager = HostContext.getInstance().consentManager
                        consentManager.requestConsent(ConsentFormCallback(this, hostActivity, consentManager))
                    }
                }
            }
            key == getString(R.string.pref_key_battery_optimization) -> {
                val context = requireContext()
                // If the app is not yet exempt, it asks the system for the exemption directly. If
                // it is already exempt, it opens the battery optimization settings list instead.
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
                // When the direct request can't be started, the settings list is opened as a
                // fallback.
                if (error != null) {
                    Fh.d_2.a.d(error, "Error requesting system popup, open settings as fallback")
                    context.startActivity(Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))
                }
                // The exemption is checked again after the intent is started, and the click is
                // only logged while the app is still not exempt.
                if (!(context.getSystemService("power") as PowerManager)
                        .isIgnoringBatteryOptimizations(context.packageName)
                ) {
                    val analytics = analyticsLazy.value
                    Fh.d_2.a.a("clickedBatteryPreference()")
                    UserPropertyLogger.logEvent(null, "V2_BATTERY_PREFERENCE_CLICKED", analytics.eventTracker)
                }
            }
            key == getString(R.string.pref_key_clock_mode) -> {
                val twoState = preference as TwoStatePreference
                val analytics = analyticsLazy.value
                // The event is logged with whatever value the switch holds when this runs.
                val enabled = twoState.O
                Fh.d_2.a.a("changedClockModeSetting($enabled)")
                UserPropertyLogger.logEvent(null, if (enabled) "CLOCK_MODE_ENABLED" else "CLOCK_MODE_DISABLED", analytics.eventTracker)
            }
        }
        // Every branch still falls through to the default click handling.
        return super.e(preference)
    }

    /**
     * Swaps in a new preference screen and disables icon space reservation on it. Nothing happens
     * if the same screen is already set.
     */
    fun applyPreferenceScreen(preferenceScreen: PreferenceScreen) {
        disableIconSpaceReserved(preferenceScreen)
        val manager = c
        val currentScreen = manager.h
        if (preferenceScreen !== currentScreen) {
            currentScreen?.q()
            manager.h = preferenceScreen
            f = true
            if (g) {
                val handler = i
                // Message 1 is only posted when none is already queued, so repeated swaps don't
                // queue duplicates.
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget()
                }
            }
        }
    }

    /**
     * Fills the alarm ringtone list and the station list. Both use the same layout: the saved
     * radio first (if any), then the "random" entry, then national radios, then local radios.
     */
    fun populateRadioPreferences() {
        if (!isAdded) return
        val alarmSpinner = b(resources.getString(R.string.pref_key_alarm_ringtone)) as ExpandableListPreference?
        val spinner = b(resources.getString(R.string.pref_key_spinner)) as ExpandableListPreference?
        if (alarmSpinner != null || spinner != null) {
            val daoSession = HostContext.getInstance().getDaoSession()
            val contentTypes = listOf(ContentType.RADIO)
            val liteNationals = RadioListLoader.loadRadios(daoSession, 1, contentTypes)
            val liteLocals = RadioListLoader.loadRadios(daoSession, 2, contentTypes)
            if (alarmSpinner != null) {
                // The stored value must parse as an Int. 0 means the "random" entry is selected.
                val savedAlarmId = alarmSpinner.F().toString().toInt()
                // Example: 3 nationals, 5 locals and a saved id of 42 give 1 + 5 + 3 + 1 = 10
                // slots. With a saved id of 0 the count is 9.
                val defaultCount = 1 + liteLocals.size + liteNationals.size + (if (savedAlarmId != 0) 1 else 0)
                val entries = arrayOfNulls<CharSequence>(defaultCount)
                val values = arrayOfNulls<CharSequence>(defaultCount)
                val entryIcons = arrayOfNulls<CharSequence>(defaultCount)
                val entryGroups = arrayOfNulls<CharSequence>(defaultCount)
                var idxDyn = 0
                // The saved radio is shown at the top, even if it is in neither list, so the
                // current choice always has an entry.
                if (savedAlarmId != 0) {
                    val alarmMedia = Radio.findById(daoSession, savedAlarmId)
                    if (alarmMedia != null) {
                        entries[idxDyn] = alarmMedia.daoRadio.name
                        values[idxDyn] = alarmMedia.getRadioId().toString()
                        entryIcons[idxDyn] = alarmMedia.getImageURL()
                        entryGroups[idxDyn] = ""
                        idxDyn += 1
                    }
                }
                // "0" is the value that stands for a random radio, matching savedAlarmId == 0
                // above.
                entries[idxDyn] = getString(R.string.random_for_user)
                values[idxDyn] = "0"
                entryIcons[idxDyn] = ""
                entryGroups[idxDyn] = ""
                idxDyn += 1
                val nationalGroup = getString(R.string.national)
                // Nationals come before locals, and each entry is tagged with its group label.
                for (mainLiteGet in liteNationals) {
                    val radioLite = (mainLiteGet as RadioListItem).entity
                    entries[idxDyn] = radioLite.title
                    values[idxDyn] = radioLite.getObjectId().toString()
                    entryIcons[idxDyn] = radioLite.getImageURL()
                    entryGroups[idxDyn] = nationalGroup
                    idxDyn++
                }
                val localGroup = getString(R.string.local)
                for (liteGet in liteLocals) {
                    val localLite = (liteGet as RadioListItem).entity
                    entries[idxDyn] = localLite.title
                    values[idxDyn] = localLite.getObjectId().toString()
                    entryIcons[idxDyn] = localLite.getImageURL()
                    entryGroups[idxDyn] = localGroup
                    idxDyn++
                }
                alarmSpinner.U = entries
                alarmSpinner.V = values
                alarmSpinner.entryIcons = entryIcons
                alarmSpinner.entryGroups = entryGroups
            }
            if (spinner != null) {
                // Same layout and sizing as the alarm list above, built from the same two loaded
                // lists.
                val savedSpinnerId = spinner.F().toString().toInt()
                val defaultCount2 = liteNationals.size + liteLocals.size + 1 + if (savedSpinnerId != 0) 1 else 0
                val entries = arrayOfNulls<CharSequence>(defaultCount2)
                val values = arrayOfNulls<CharSequence>(defaultCount2)
                val entryIcons = arrayOfNulls<CharSequence>(defaultCount2)
                val entryGroups = arrayOfNulls<CharSequence>(defaultCount2)
                var idxDyn = 0
                if (savedSpinnerId != 0) {
                    val alarmMedia2 = Radio.findById(daoSession, savedSpinnerId)
                    if (alarmMedia2 != null) {
                        entries[idxDyn] = alarmMedia2.daoRadio.name
                        values[idxDyn] = alarmMedia2.getRadioId().toString()
                        entryIcons[idxDyn] = alarmMedia2.getImageURL()
                        entryGroups[idxDyn] = ""
                        idxDyn += 1
                    }
                }
                entries[idxDyn] = getString(R.string.random_for_user)
                values[idxDyn] = "0"
                entryIcons[idxDyn] = ""
                entryGroups[idxDyn] = ""
                idxDyn += 1
                val nationalGroup2 = getString(R.string.national)
                for (mainLiteGet in liteNationals) {
                    val radioLite = (mainLiteGet as RadioListItem).entity
                    entries[idxDyn] = radioLite.title
                    values[idxDyn] = radioLite.getObjectId().toString()
                    entryIcons[idxDyn] = radioLite.getImageURL()
                    entryGroups[idxDyn] = nationalGroup2
                    idxDyn++
                }
                val localGroup = getString(R.string.local)
                for (liteGet in liteLocals) {
                    val localLite = (liteGet as RadioListItem).entity
                    entries[idxDyn] = localLite.title
                    values[idxDyn] = localLite.getObjectId().toString()
                    entryIcons[idxDyn] = localLite.getImageURL()
                    entryGroups[idxDyn] = localGroup
                    idxDyn++
                }
                spinner.U = entries
                spinner.V = values
                spinner.entryIcons = entryIcons
                spinner.entryGroups = entryGroups
            }
        }
    }

    /**
     * The title shows whether the app is already exempt from battery optimization.
     */
    fun updateBatteryOptimizationPreference() {
        val batteryOpt = b(getString(R.string.pref_key_battery_optimization)) ?: return
        val ctx3 = requireContext()
        val titleRes = if (!(ctx3.getSystemService("power") as PowerManager)
                .isIgnoringBatteryOptimizations(ctx3.packageName)
        ) R.string.battery_preference_title else R.string.battery_preference_title_enabled
        batteryOpt.A(batteryOpt.b.getString(titleRes))
    }

    /**
     * Non-premium users lose the equalizer entry. Premium users get the device's equalizer presets
     * as choices.
     */
    fun setupEqualizerPreference() {
        if (!isAdded) return
        val eqPref = b(getString(R.string.pref_key_equalizer))
        if (!AppDependencies.premiumManager.isPremium()) {
            val eqCat = b(getString(R.string.pref_key_category_equalizer)) as PreferenceCategory?
            if (eqPref != null && eqCat != null) {
                eqCat.I(eqPref)
            }
        } else {
            // This Equalizer instance is only used to read preset names, and it is disabled once
            // they are copied.
            val eqFx = Equalizer(0, 1)
            val presets = eqFx.numberOfPresets.toInt()
            // Slot 0 is "no preset" with the value "-1". Preset i sits at index i + 1 with the
            // value "i". Example: 5 presets give 6 entries and the values "-1", "0" … "4".
            val entries = arrayOfNulls<String>(presets + 1)
            val values = arrayOfNulls<String>(presets + 1)
            entries[0] = getString(R.string.no_preset)
            values[0] = "-1"
            for (i in 0 until presets) {
                entries[i + 1] = eqFx.getPresetName(i.toShort())
                values[i + 1] = "$i"
            }
            eqPref.let {
                if (it is ListPreference) {
                    it.H(entries as Array<CharSequence>)
                    it.V = values as Array<CharSequence>
                }
            }
            eqFx.setEnabled(false)
        }
    }

    /**
     * Sets the backup summary and removes the upgrade entry unless a purchase is available.
     */
    fun setupMiscPreferences() {
        if (!isAdded) return
        val backup = b(resources.getString(R.string.pref_key_backup_last_used))
        if (backup != null) {
            backup.A(HostContext.getInstance().getVersionSummary())
        }

        val upgrade = b(resources.getString(R.string.pref_key_upgrade))
        if (upgrade != null) {
            // The upgrade entry stays only while a purchase can still be made
            if (!AppDependencies.premiumManager.isPremium()) {
                // A null product state counts as unavailable, so the entry is removed.
                val productState = purchaseLazy.value.productState
                if (productState != null && productState.isAvailable()) {
                    return
                }
            }
            upgrade.J_3?.I(upgrade)
        }
    }

    /**
     * Brings the views back in line with values that may have changed while the fragment was
     * paused.
     */
    override fun onResume() {
        super.onResume()
        val prefResumed = PreferenceUtils.getBoolean(requireActivity().application, R.string.pref_key_alarm_active, false)
        val activePref = b(getString(R.string.pref_key_alarm)) as AlarmPreference?
        if (activePref != null && activePref.isAlarmEnabled && !prefResumed) {
            // The stored flag says the alarm is off but the preference still shows it on, so the
            // switch and the saved state are turned off to match.
            val summaryP = activePref.binding
            if (summaryP != null) {
                activePref.isAlarmEnabled = false
                val switchCompat = summaryP.switchEnabled as SwitchCompat
                switchCompat.isChecked = false
                activePref.saveEnabledState(false)
                activePref.updateViews()
            }
            // The ringtone entry's flag follows the alarm's enabled state again after the reset.
            val alarmKey = getString(R.string.pref_key_alarm)
            val ringtoneKey = getString(R.string.pref_key_alarm_ringtone)
            val alarmPreference = b(alarmKey) as AlarmPreference?
            if (alarmPreference != null) {
                val ringtonePreference = b(ringtoneKey)
                if (ringtonePreference != null) {
                    val activeFlag = alarmPreference.isAlarmEnabled
                    if (ringtonePreference.q != activeFlag) {
                        ringtonePreference.q = activeFlag
                        ringtonePreference.l(ringtonePreference.B())
                        ringtonePreference.k()
                    }
                }
            }
        }
        // Recomputes the sleep timer's running state and remaining time.
        refreshSleepTimer(minutes = true)
        updateBatteryOptimizationPreference()
    }

    override fun onSharedPreferenceChanged(sp: SharedPreferences?, key: String?) {
        // Nothing is handled once the fragment is detached or when the key or preferences are
        // missing.
        if (!isAdded || sp == null || key == null) return
        val pref_key_alarm_active = getString(R.string.pref_key_alarm_active)
        val pref_key_alarm_days = getString(R.string.pref_key_alarm_days)
        val pref_key_alarm_time = getString(R.string.pref_key_alarm_time)
        val pref_key_alarm_ringtone = getString(R.string.pref_key_alarm_ringtone)
        val pref_key_sleep_timer_hours = getString(R.string.pref_key_sleep_timer_hours)
        val pref_key_sleep_timer_minutes = getString(R.string.pref_key_sleep_timer_minutes)

        when {
            // Country changes are matched first and ignored, so they never reach the branches
            // below.
            key == getString(R.string.pref_key_country) -> Unit
            key == pref_key_sleep_timer_hours -> {
                refreshSleepTimer(hours = true)
            }
            key == pref_key_sleep_timer_minutes -> {
                refreshSleepTimer(minutes = true)
            }
            key == pref_key_alarm_active || key == pref_key_alarm_days || key == pref_key_alarm_time || key == pref_key_alarm_ringtone -> {
                if (key == pref_key_alarm_active) {
                    val alarmActive = b(getString(R.string.pref_key_alarm)) as AlarmPreference?
                    if (alarmActive != null) {
                        val alarmRingtonePref = b(getString(R.string.pref_key_alarm_ringtone))
                        if (alarmRingtonePref != null) {
                            val activeFlag = alarmActive.isAlarmEnabled
                            if (alarmRingtonePref.q != activeFlag) {
                                alarmRingtonePref.q = activeFlag
                                alarmRingtonePref.l(alarmRingtonePref.B())
                                alarmRingtonePref.k()
                            }
                        }
                    }
                } else if (key == pref_key_alarm_time) {
                    val alarmPref = b(getString(R.string.pref_key_alarm)) as AlarmPreference?
                    if (alarmPref != null && alarmPref.binding != null) {
                        val alarmPrefs = alarmPref.h()
                        if (alarmPrefs != null) {
                            // "08:00" is used when no time is stored.
                            val timeValue = alarmPrefs.getString(alarmPref.b.getString(R.string.pref_key_alarm_time), "08:00")
                            val time = if (timeValue == null) {
                                LocalTime.of(0, 0)
                            } else {
                                LocalTime.of(TimePreference.parseHour(timeValue), TimePreference.parseMinute(timeValue))
                            }
                            alarmPref.alarmTime = time
                            (alarmPref.binding!!.buttonTime as Button).setText(alarmPref.timeFormatter.format(time))
                        }
                    }
                }
                // Every alarm key (active, days, time, ringtone) ends up here, so any change
                // reschedules the alarm.
                val ctx = requireContext()
                val alarmPreference = b(getString(R.string.pref_key_alarm)) as AlarmPreference
                val isEnabled = alarmPreference.isAlarmEnabled
                // The labelled run block lets a refused permission skip the scheduling below
                // without leaving the method.
                run scheduling@{
                    if (isEnabled) {
                        // An enabled alarm needs notifications and, from Android 12, exact alarms
                        val canSchedule = if (X_2.a(J.d0(ctx).b)) {
                            val alarmManager = ctx.getSystemService("alarm") as AlarmManager
                            if (Build.VERSION.SDK_INT >= 31) alarmManager.canScheduleExactAlarms() else true
                        } else {
                            false
                        }
                        // Without permission the alarm is switched off in the UI and in storage,
                        // and nothing is scheduled.
                        if (!canSchedule) {
                            val summaryP = alarmPreference.binding
                            if (summaryP != null) {
                                alarmPreference.isAlarmEnabled = false
                                val switchC = summaryP.switchEnabled as SwitchCompat
                                switchC.isChecked = false
                                alarmPreference.saveEnabledState(false)
                                alarmPreference.updateViews()
                            }
                            // When this check is true the permission dialog is not shown. Either
                            // way, scheduling is skipped.
                            if (childFragmentManager.O()) {
                                return@scheduling
                            }
                            ExactAlarmPermissionDialog().show(childFragmentManager, "ALARM_PERMISSIONS")
                            return@scheduling
                        }
                    }
                    // Disabled alarms reach this point too, and their stored active flag is passed
                    // to the scheduler.
                    val analytics = analyticsLazy.value
                    E_2.E(c0_2.b, O_2.b, null, AlarmChangedTask(ctx, analytics, null), 2)
                    val sp2 = ctx.getSharedPreferences(r_2.b(ctx), 0)
                    val time = sp2.getString(ctx.getString(R.string.pref_key_alarm_time), null)
                    val days = sp2.getStringSet(ctx.getString(R.string.pref_key_alarm_days), null)
                    val isAlarmActive = sp2.getBoolean(ctx.getString(R.string.pref_key_alarm_active), false)
                    // Scheduling only happens when both a time and a set of days are stored.
                    if (time != null && days != null) {
                        AlarmScheduler.scheduleAlarm(ctx, days, TimePreference.parseHour(time), TimePreference.parseMinute(time), isAlarmActive)
                    }
                }
                // This is logged only when the active flag turns on, and it runs even if
                // scheduling was refused above.
                if (key == pref_key_alarm_active && sp.getBoolean(pref_key_alarm_active, false)) {
                    val analytics = analyticsLazy.value
                    Fh.d_2.a.a("usedAlarm()")
                    UserPropertyLogger.logEvent(null, "V2_USED_ALARM", analytics.eventTracker)
                }
            }
            key == getString(R.string.pref_key_equalizer) -> {
                SupportManager.sendBroadcast(requireContext(), "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
            }
            key == getString(R.string.pref_key_theme_variant) -> {
                com.facebook.appevents.g_2.d(requireContext())
            }
        }
    }

    /**
     * Each registration here is undone in onStop. connectivity is set in onViewCreated, which runs
     * before onStart.
     */
    override fun onStart() {
        super.onStart()
        connectivity.connect()
        val ctx = requireContext()
        SupportManager.registerReceiver(
            ctx,
            mediaCallback,
            arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
            )
        )
        purchaseLazy.value.addListener(purchaseListener)
        // Registered last so that change callbacks only arrive once the receivers and listeners
        // above are in place.
        c.d().registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * The preference listener is removed first, so no change callback runs after the others are
     * torn down.
     */
    override fun onStop() {
        c.d().unregisterOnSharedPreferenceChangeListener(this)
        connectivity.disconnect()
        val ctx = requireContext()
        SupportManager.unregisterReceiver(ctx, mediaCallback)
        purchaseLazy.value.removeListener(purchaseListener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.color.colorPurpleBackground)
        requireArguments().getInt("ARG_PREFERENCES_RES", 0)
        // Created for each view and stored in the lateinit field that onStart and onStop use.
        val connectivity = ConnectivityCoordinator(requireContext())
        val mediaCallbackAdapter = MediaCallbackAdapter(WeakReference(this), 10)
        connectivity.callback = mediaCallbackAdapter
        connectivity.addCallback(mediaCallbackAdapter)
        this.connectivity = connectivity
    }

    /**
     * Loads the alarm radio list and returns its first item.
     */
    suspend fun loadFirstMediaItem(): Radio? {
        val repository = HostContext.getInstance().settingsRepository
        val useCase = AlarmRadiosUseCase(repository, RadioMapper(RadioTypeConverter.instance, 3))
        val items = E_2.m(AlarmRadiosLoadTask(useCase, 1, null)) as List<*>
        // Returns null when the list is empty.
        return items.firstOrNull() as Radio?
    }
}
