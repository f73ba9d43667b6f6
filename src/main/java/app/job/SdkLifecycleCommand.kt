/*
 * Runs one of two SDK lifecycle paths, chosen in run() by mode: 0 tears everything down, and any
 * other value runs the start path. The start path acts only after an upgrade. It builds a
 * ServiceHub on sdkComponent if none exists, runs the legacy database migration at most once, then
 * initialises the SDK when the check passes and a secret is stored. The stop path clears the
 * cached last location, stops and unschedules every stored task, empties the monitor and receiver
 * lists, and releases receivers and phone state listeners. All state it reads or changes lives on
 * the shared sdkComponent.
 */
package app.job

import app.task2.ServiceHub
import app.sdk.SdkHelper
import app.wrapper.MultiTypeWrapper
import app.device.DeviceInfoHolder
import app.helper.ComponentHelper
import app.identity.DeviceIdHelper
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

/**
 * Lifecycle command for the SDK.
 *
 * ### Modes
 * - [MODE_STOP]: Tears down all active SDK monitors, receivers
 *   and listeners.
 * - Any other mode: Runs the legacy data migration after an app
 *   upgrade and initialises the SDK again when a secret is stored.
 */
class SdkLifecycleCommand(
    val sdkComponent: SdkComponent,
    val mode: Int,
) : SdkCommand {
    /**
     * The whole start path depends on appUpgradeState.upgraded; when it is false, only a debug
     * line is logged.
     */
    private fun performStartLogic() {
        val appUpgradeState = sdkComponent.appUpgradeState
        if (appUpgradeState.upgraded) {
            Logger2.info("PokeTheSdkAfterAnAppUpgradeCommand", "running PokeTheSdkAfterAnAppUpgradeCommand command")

            // The ServiceHub is built lazily and stored on sdkComponent, so later runs reuse it
            // instead of building another. componentHelper is created the same way because the
            // config manager needs it non-null.
            if (sdkComponent.serviceHub == null) {
                val dataSourceFactory = sdkComponent.databaseDataSourceFactory
                Logger2.info("DatabaseDataSourceFactory", "Using RawDatabaseDataSource")
                // One raw data source over sdkDbHelper feeds both the task preference store and
                // the config manager of the new hub.
                val rawDataSource = RawDatabaseDataSource((dataSourceFactory.component as SdkComponent).sdkDbHelper)
                val taskDataSource = PreferenceStore(1, rawDataSource, sdkComponent.internalTaskBundle)
                if (sdkComponent.componentHelper == null) {
                    sdkComponent.componentHelper = ComponentHelper(sdkComponent)
                }
                sdkComponent.serviceHub = ServiceHub(
                    ConfigManagerGeneralImp2(
                        rawDataSource,
                        sdkComponent.componentHelper!!,
                        sdkComponent.configProvider,
                    ),
                    sdkComponent.legacyDataSource,
                    taskDataSource,
                    sdkComponent.preferenceStore,
                    sdkComponent.sdkHelper,
                    sdkComponent.sdkDbHelper,
                    14,
                )
            }

            // The non-null assertion relies on the block above having filled serviceHub when it
            // was null.
            val dbMigration = sdkComponent.serviceHub!!
            val applicationContext = sdkComponent.application.applicationContext
            Logger2.info("LegacyDataMigrator", "migrate() called")
            val databaseHelper = dbMigration.databaseHelper as SQLiteOpenHelper
            val databasePath = applicationContext.getDatabasePath(databaseHelper.databaseName)
            val exists = databasePath.exists()
            Logger2.info(
                "LegacyDataMigrator",
                "databaseNameChanged: databasePath: $databasePath, exists: $exists",
            )
            // The done flag is read from this store and written back to the same store below,
            // which is what makes the migration run only once.
            val migrationPreferences = dbMigration.preferences as PreferenceStore
            // migrate only once, and only from a database with another name
            if (exists &&
                databaseHelper.databaseName != "connectivityassistant-database" &&
                !migrationPreferences.getBoolean("is_legacy_migration_done")
            ) {
                Logger2.info("LegacyDataMigrator", "Migration not done yet, will proceed")
                // When the stored running SDK id is not "16", it is overwritten with "16". The SDK
                // list is also rewritten without the old running id: running "3" with list [3, 16,
                // 7] becomes running "16" with list "16,7". A null list leaves only the id
                // written.
                val sdkHelper = dbMigration.mCommonReceivers as SdkHelper
                val runningSdkId = sdkHelper.runningSdkId
                if (runningSdkId != "16") {
                    val otherSdkIds = sdkHelper.sdkInTheAppList?.filter { it != runningSdkId }
                    sdkHelper.preferences.edit().putString("runningSdkId", "16")?.commit()
                    if (otherSdkIds != null) {
                        val joined = ArrayList(otherSdkIds).joinToString(",")
                        sdkHelper.preferences.edit().putString("sdkInTheAppList", joined)?.commit()
                    }
                }
                // Both migration steps share one try, so an SQLiteException from either leaves
                // migrated false. Other exception types are not caught here and leave run().
                val migrated = try {
                    dbMigration.runLegacyMigration()
                    dbMigration.completeLegacyMigration()
                    true
                } catch (e: SQLiteException) {
                    Logger2.warn("LegacyDataMigrator", "Migration encountered an issue: ${e.localizedMessage}")
                    false
                }
                // The done flag is written only when the migration completed, so a failed
                // migration is retried on a later start.
                if (migrated) synchronized(migrationPreferences.lock) {
                    migrationPreferences.putString("is_legacy_migration_done", true.toString())
                }

                // delete the migrated database
                val helper: SQLiteOpenHelper = sdkComponent.sdkDbHelper
                // The database behind sdkDbHelper is closed before it is deleted. A failure here
                // is only logged, and the migration callback below still fires.
                if (migrated) try {
                    helper.close()
                    applicationContext.deleteDatabase(helper.databaseName)
                } catch (e: Exception) {
                    Logger2.error("PokeTheSdkAfterAnAppUpgradeCommand", e)
                }
                if (migrated) sdkComponent.migrationCallback.onMigrated()

                // When the wrapper is not valid, its target's "back" preference is set to -1. The
                // verifier is released in both cases.
                val sdkAppVerifier: VerifierInterface = sdkComponent.wrapperHolder
                val wrapper = sdkAppVerifier.wrapper as MultiTypeWrapper
                if (!wrapper.isValid()) {
                    (wrapper.target as SdkComponent).preferenceStore.putLong("back", -1L)
                }
                sdkAppVerifier.release()
            } else {
                // Reached when the database file is missing, has the excluded name, or the done
                // flag is already set.
                Logger2.info("LegacyDataMigrator", "Migration already executed, ignore ...")
            }

            val deviceInfoHolder: DeviceInfoHolder =
                sdkComponent.deviceInfoHolder
            val sdkCheckResult =
                sdkComponent.sdkCheck
            // initialise again only when the check passes and a secret is stored
            val initialised = sdkCheckResult.isValid
            // A missing secret skips reinitialisation even when the SDK check passes.
            val secret = (deviceInfoHolder.preferences as PreferenceStore).getPreference("sdk_secret", null)
            if (initialised && secret != null) {
                Logger2.info("InitialiseSdkCommand", "running InitialiseSdkCommand command")
                val application = sdkComponent.application
                Logger2.info(
                    "InitialiseSdkCommand",
                    "DEVICE_ID_TIME: ${DeviceIdHelper.getDeviceIdTime(application)}",
                )

                // The application and the stored secret are passed on, so initialisation uses the
                // secret already persisted rather than a new one.
                SdkInitializer.initialise(application, secret)
            }
        } else {
            Logger2.debug(
                "PokeTheSdkAfterAnAppUpgradeCommand",
                "Not running PokeTheSdkAfterAnAppUpgradeCommand." +
                        " This Android API is too low to run SDK.",
            )
        }
    }

    /**
     * Each teardown step below runs even if the cache clear fails, because that failure is caught
     * and logged.
     */
    private fun performStopLogic() {
        // Clear last location
        val cacheRepo: LocationRepository =
            sdkComponent.locationRepository
        Logger2.info("SdkLocationRepository", "Clearing last location...")
        try {
            cacheRepo.cacheStore.clearCache("key_last_location")
        } catch (e: Exception) {
            Logger2.error("SdkLocationRepository", e)
        }

        // now stop any monitors that may still be running
        val mTaskScheduler: TaskScheduler =
            sdkComponent.taskScheduler
        Logger2.info("TaskScheduler", "Stop all monitoring")

        // The scheduler is marked stopped first. Then every task in taskStore is both stopped and
        // unscheduled through taskHub.
        mTaskScheduler.setStopped(true)
        mTaskScheduler.taskStore.allTasks.forEach { receiverEntry ->
            mTaskScheduler.taskHub.stopTask(receiverEntry)
            mTaskScheduler.taskHub.unscheduleTask(receiverEntry)
        }

        // remove all monitors
        val monitors = mTaskScheduler.monitors
        // Each list is cleared while holding that list's own lock, so code synchronising on the
        // same list does not see it half cleared.
        synchronized(monitors.monitorList) {
            monitors.monitorList.clear()
        }

        // remove all receivers
        val receivers = mTaskScheduler.receivers
        synchronized(receivers.receiverList) {
            receivers.receiverList.clear()
        }

        // stop all listeners
        mTaskScheduler.listeners.release()

        // stop any updates
        val receiverRegistry: ServiceHub =
            sdkComponent.receiverRegistry
        Logger2.info("ReceiverRegistry", "Unregistering common receivers")
        // Receivers are unregistered one by one while mLock is held. The mCommonReceivers list
        // itself is not emptied here.
        synchronized(receiverRegistry.mLock) {
            for (receiverEntry in receiverRegistry.mCommonReceivers as List<ReceiverEntry>) {
                receiverRegistry.unregisterReceiver2(receiverEntry.receiver)
            }
        }

        // pause all connectivity monitors
        sdkComponent.newConnectivityMonitor.unregisterAll()

        // pause all phone state listeners
        val phoneStateRepos: List<TelephonyPhoneStateRepo> =
            sdkComponent.telephonyPhoneStateRepos
        for (relay in phoneStateRepos) {
            synchronized(relay.lock) {
                relay.listeners.clear()
                relay.callbacks.clear()
                relay.observers.clear()
                // compareAndSet lets only a repo that was listening unregister its listener, and
                // it sets the flag to false so a repeated stop does not unregister again. The
                // three collections are cleared either way.
                if (relay.isListening.compareAndSet(true, false)) {
                    Logger2.info(
                        "TelephonyPhoneStateRepo",
                        "Releasing phone state listeners for TelephonyManager ${relay.telephonyManager}",
                    )
                    relay.phoneStateListener?.unregister()
                }
            }
        }
    }

    /**
     * Only MODE_STOP selects teardown; every other value, including negatives, runs the start
     * path.
     */
    override fun run() {
        when (mode) {
            MODE_STOP -> performStopLogic()
            else -> performStartLogic()
        }
    }

    companion object {
        /**
         * This is the only named mode; no constant exists for the start path.
         */
        const val MODE_STOP: Int = 0
    }
}
