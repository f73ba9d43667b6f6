/*
 * Builds or returns an object chosen by kind, casting target to the input type that kind expects.
 * Each branch stands alone. Some construct helpers: a looper dispatcher, a SQLite open helper, a
 * single-thread pool, handler-thread loopers and an HTTP client builder. Some release ad
 * controllers or schedule a stop timer and return Unit. Others hand back a value taken from
 * target. A target of the wrong type for its kind throws ClassCastException at the cast.
 */
package app.telephony

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import com.garlano.ituner.media.service2.MediaService2
import com.tordato.beldanex.screens.favoritesrecents.FavoritesFragment
import com.tordato.beldanex.screens.favoritesrecents.RecentsFragment
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment
import com.facebook.internal.x_2
import com.google.android.gms.location.LocationServices

import app.ads.BannerSlot
import app.adslots.NativeSlot
import app.browse.BrowseViewModel
import app.catalog.CatalogProvider
import app.core.AppComponent
import app.crash.CrashModule
import app.device2.SystemBridge
import app.diagnostics.ConnectivityCoordinator
import app.errors.ExceptionFilter
import app.errors.GuardedThreadFactory
import app.flows.FlowValue
import app.job.Logger2
import app.job.PlaybackTimer
import app.location2.LocationProvider2
import app.looper.LooperModule
import app.media.MediaPlayback
import app.media.MediaRepository
import app.location2.ApiExceptionChecker
import app.monitoring.HttpClientConfig
import app.monitoring.MonitoringClient
import app.location2.ThrowingExceptionHandler
import app.playback.PlayerAdapter
import app.player.PlayerEngine
import app.social.GraphRequestHolder
import app.threads.ThreadHooks
import app.video.VideoStopTimer

import kotlinx.coroutines.flow.Flow

import okhttp3.OkHttpClient


import androidx.datastore.core.SingleProcessDataStore

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.DBRefHolder
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.OpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import kotlin.jvm.internal.Ref.LongRef

import kotlinx.coroutines.android.asCoroutineDispatcher

class ProviderFactory(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // The resulting dispatcher runs coroutines on the coordinator's looper thread.
                val looper = (target as ConnectivityCoordinator).looper as Looper
                Handler(looper).asCoroutineDispatcher()
            }
            1 -> {
                // produceFile is called on each invocation. The absolute path is added to
                // activeFiles under activeFilesLock, so a second DataStore on the same file fails
                // fast with the IllegalStateException raised by check.
                val file = (target as SingleProcessDataStore<*>).produceFile.invoke() as File
                val absolutePath = file.absolutePath
                synchronized(SingleProcessDataStore.activeFilesLock) {
                    val activeFiles = SingleProcessDataStore.activeFiles
                    check(!activeFiles.contains(absolutePath)) {
                        "There are multiple DataStores active for the same file: ${file}. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                    }
                    activeFiles.add(absolutePath)
                }
                file
            }
            2 -> {
                val source = target as FrameworkSQLiteOpenHelper
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only when a name exists and useNoBackupDirectory is
                // set. Otherwise name is passed unchanged, which may be null.
                if (source.name != null && source.useNoBackupDirectory) {
                    val noBackupFilesDir = source.context.noBackupFilesDir
                    val name = source.name
                    // Example: the name "app.db" becomes the path of app.db inside
                    // noBackupFilesDir, which Android leaves out of automatic backups.
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    helper = OpenHelper(source.context, absolutePath, DBRefHolder(null), source.callback, source.allowDataLossOnRecovery)
                } else {
                    helper = OpenHelper(source.context, source.name, DBRefHolder(null), source.callback, source.allowDataLossOnRecovery)
                }
                // The write-ahead-logging setting is copied from the source before the helper is
                // returned.
                helper.setWriteAheadLoggingEnabled(source.writeAheadLoggingEnabled)
                helper
            }
            3 -> {
                val service = target as MediaService2
                val engine = service.playerEngineDelegate.value as PlayerEngine
                val adapter = PlayerAdapter(engine, 3)
                val repository = service.repositoryDelegate.value as MediaRepository
                MediaPlayback(adapter, repository)
            }
            // Kinds 4, 6 and 7 return the fragment's parent fragment, and requireParentFragment
            // throws IllegalStateException if there is none.
            4 -> (target as FavoritesFragment).requireParentFragment()
            5 -> {
                val repository = (target as BrowseViewModel).repositoryDelegate.value as MediaRepository
                // Combines the view model's repository with the user profile taken from the global
                // AppComponent.
                CatalogProvider(repository, AppComponent.get().userProfile)
            }
            6 -> (target as RecentsFragment).requireParentFragment()
            7 -> (target as RecommendedFragment).requireParentFragment()
            8 -> {
                val filter = (target as CrashModule).exceptionFilter as ExceptionFilter
                // A pool of one thread, made by GuardedThreadFactory with start and exit hooks and
                // the filter's shouldSuppressException as its check. Tasks therefore run one at a
                // time, in submission order.
                Executors.newFixedThreadPool(
                    1,
                    GuardedThreadFactory(ThreadHooks.ON_START, filter::shouldSuppressException, ThreadHooks.ON_EXIT)
                )
            }
            9 -> SystemBridge.create((target as ConnectivityCoordinator).context as Context, 726007)
            10 -> {
                val slot = target as BannerSlot
                val controller = slot.controller
                // The listener is detached before destroy, and then the slot drops its reference.
                // A null controller skips both calls, but the field is still cleared. Kind 13 does
                // the same for native slots.
                controller?.listener = null
                controller?.destroy()
                slot.controller = null
                Unit
            }
            // Returns the value currently held in the LongRef box, boxed as a Long.
            11 -> (target as LongRef).element
            12 -> {
                val filter = (target as LooperModule).exceptionFilter
                // The thread is named from System.nanoTime, so successive threads get distinct
                // names. It must be started before looper is read, because a HandlerThread that
                // isn't running returns a null looper.
                val thread = HandlerThread(System.nanoTime().toString())
                // Uncaught exceptions on this thread go to a ThrowingExceptionHandler that
                // consults the filter's shouldSuppressException.
                thread.setUncaughtExceptionHandler(ThrowingExceptionHandler(1, filter::shouldSuppressException))
                thread.start()
                thread.looper
            }
            13 -> {
                val slot = target as NativeSlot
                val controller = slot.controller
                controller?.listener = null
                controller?.destroy()
                slot.controller = null
                Unit
            }
            // getFusedLocationProviderClient is found by reflection and invoked as a static method
            // with a null receiver. A failure surfaces as a reflection exception such as
            // NoSuchMethodException or InvocationTargetException.
            14 -> LocationServices::class.java
                .getDeclaredMethod("getFusedLocationProviderClient", Context::class.java)
                .invoke(null, (target as LocationProvider2).context as Context)
            15 -> {
                // Follows the same pattern as kind 12, but the suppression check comes from the
                // client's ApiExceptionChecker.
                val checker = (target as MonitoringClient).checkerDelegate.value as ApiExceptionChecker
                val thread = HandlerThread(System.nanoTime().toString())
                thread.setUncaughtExceptionHandler(ThrowingExceptionHandler(0, checker::shouldSuppress))
                thread.start()
                thread.looper
            }
            16 -> {
                val builder = OkHttpClient.Builder()
                val unit = TimeUnit.MILLISECONDS
                // 60000 in MILLISECONDS is 60 s. configure runs after these
                // settings, so it can override them.
                builder.readTimeout(60000L, unit)
                builder.connectTimeout(60000L, unit)
                builder.writeTimeout(60000L, unit)
                (target as HttpClientConfig).configure.invoke(builder) as OkHttpClient.Builder
            }
            17 -> {
                val timer: PlaybackTimer = target as VideoStopTimer
                // Pending events are removed before reset. startTime is taken just before posting,
                // so elapsed time counts from the delayed post.
                PlaybackTimer.removeEvent(timer, "VIDEO_STARTED")
                PlaybackTimer.removeEvent(timer, "FIRST_FRAME")
                timer.reset()
                Logger2.log("VideoPlayerSource", "Stop timer to execute in " + timer.delayMillis + " milliseconds time")
                timer.startTime = SystemClock.elapsedRealtime()
                // stopTask runs once on timer.handler after delayMillis milliseconds; for example,
                // 5000 gives five seconds.
                timer.handler.postDelayed(timer.stopTask, timer.delayMillis.toLong())
                Unit
            }
            // Kind 18 returns target unchanged, including null.
            18 -> target
            // Allocates a null-filled array with one slot per flow; three flows give three nulls.
            // The flows themselves are not read.
            19 -> arrayOfNulls<FlowValue>((target as Array<Flow<*>>).size)
            else -> {
                // Every kind outside 0 to 19, negatives included, lands here and passes the
                // holder's request and key to x_2.I.
                val holder = target as GraphRequestHolder
                x_2.I(holder.request, holder.key)
            }
        }
    }
}
