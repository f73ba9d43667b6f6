/*
 * Runs one of many unrelated deferred actions chosen by the integer kind, casting the single
 * target to the type that kind expects, so a target of the wrong type fails with
 * ClassCastException when run. Kinds 0 to 28 each have their own branch, and every other value,
 * negatives included, falls to the image cache sweep. Kinds 8 and 27 post this same runner again
 * every 200 ms while their view lives, kind 22 reposts it on each animation frame, and kind 25
 * resubmits it to an executor when a task throws. Kind 23 goes through refreshInvalidation, which
 * calls readInvalidatedTables inside its own transaction.
 */
package app.ads.criteo

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.graphics.Rect
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceGroup
import androidx.viewpager.widget.ViewPager
import callbacks.TaskCallback
import cleanup.ReferenceCleaner
import com.bumptech.glide.RequestManager
import com.criteo.publisher.advancednative.VisibilityTrackingTask
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.metrics.AppStartTrace
import com.tappx.images.CachedImage
import com.tappx.images.ImageCache
import common.BillingConnection
import common.BillingLogs
import common.BillingResults
import compat.LocationDao
import concurrent.Segment
import continuations.MultiContinuation
import control.Controller
import db.DatabaseHolder
import db.ReminderRepository
import flowable.DelaySubscriber
import fragments.FragmentHost
import fragments.OperationQueue
import fragments.TopListType
import ignite.IgniteConnection
import installations.InstallationsClient
import loader.LoaderClient
import loading.LoaderHost
import logging.TaskLogger
import observable.ExceptionDeletionAdapter
import position.DensityConverter
import position.PositionTracker
import position.ViewRect
import refs.TrackedReference
import remoteconfig.RealtimeClient
import reply.ReplyCallback
import response.ResponseCallback
import result.ResultCallback
import scroll.AutoScroller
import sql.SqlQuery
import threading.ThreadFlagHolder
import work.DeferredAction
import java.lang.ref.ReferenceQueue
import java.util.Date
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/** Runnable that performs one of several deferred actions on [target], selected by [kind]. */
class TaskRunner(val target: Any, val kind: Int) : Runnable {

    /** Collects invalidated tables outside of any running transaction and notifies the observers. */
    private fun refreshInvalidation() {
        val def = target as DatabaseHolder
        // The read side of the close lock is held from before the checks until the finally, so
        // every early return below still releases it.
        val lock = def.database.closeLock.readLock()
        lock.lock()
        val tables: Set<Int> = try {
            if (!def.ensureInitialization()) return
            // The compare-and-set clears the pending flag, so when several runs are queued for one
            // change only the first one that gets here reads the log and the rest return.
            if (!def.pendingRefresh.compareAndSet(true, false)) return
            // Returns when a transaction is already open on the writable database rather than
            // reading inside it.
            if (def.database.openHelper().getWritableDatabase().inTransaction()) return
            val db = def.database.openHelper().getWritableDatabase()
            db.beginTransactionNonExclusive()

            try {
                // The success mark is set only after the read and flag reset return; if they
                // throw, endTransaction runs without it and the transaction is rolled back.
                readInvalidatedTables().also { db.setTransactionSuccessful() }
            } finally {
                db.endTransaction()
            }
        } catch (e: IllegalStateException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
            // A closed or failing database gives an empty set, so no observer is notified for this
            // run.
            emptySet()
        } catch (e: SQLiteException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
            emptySet()
        } finally {
            lock.unlock()
        }

        // Observers are notified after the close lock is released, holding only the observer map's
        // monitor, and each receives the same set of table ids.
        if (tables.isNotEmpty()) {
            synchronized(def.observerMap) {
                for ((_, wrapperRef) in def.observerMap)
                    (wrapperRef as ReminderRepository).notifyInvalidated(tables)
            }
        }
    }

    /** Runs queued tasks until none is left to run. */
    private fun drainQueue() {
        val dispatcher = target as Segment
        while (true) {
            // Waiting for the next task happens under the dispatcher's monitor, but the task
            // itself runs outside it; a null result means nothing is left and ends the loop.
            val e = synchronized(dispatcher) { dispatcher.awaitTaskToRun() } ?: return
            val call = e.work
            // Timing is taken only when fine logging is on; otherwise startedNs stays -1 and is
            // never read.
            val taskTrace = Segment.logger.isLoggable(Level.FINE)

            val startedNs = if (taskTrace) {
                val now = System.nanoTime()
                TaskLogger.log(e, call, "starting")
                now
            } else {
                -1L
            }

            try {
                Segment.runTask(dispatcher, e)
            } catch (t: Throwable) {
                try {
                    // Hand the remaining work to another thread before the failure propagates
                    (dispatcher.backend.executor as ThreadPoolExecutor).execute(this)
                    throw t
                } finally {
                    if (taskTrace) {
                        val duration = System.nanoTime() - startedNs
                        // The failure is logged in the finally, after resubmission and whether or
                        // not the resubmission itself throws.
                        TaskLogger.log(e, call, "failed a run in ${TaskLogger.formatDuration(duration)}")
                    }
                }
            }
            if (taskTrace) {
                TaskLogger.log(e, call, "finished run in ${TaskLogger.formatDuration(System.nanoTime() - startedNs)}")
            }
        }
    }

    /** Reads the ids of all invalidated tables and resets their flags. */
    fun readInvalidatedTables(): Set<Int> {
        val def = target as DatabaseHolder
        // buildSet drops repeated ids; each row contributes the integer in its first column.
        val invalidatedTableIds = buildSet {
            def.database.query(SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null)
                .use { cursor ->
                    while (cursor.moveToNext()) {
                        add(cursor.getInt(0))
                    }
                }
        }
        // The cleanup statement runs only when at least one id was read, so a run with nothing
        // invalidated returns an empty set without writing.
        if (invalidatedTableIds.isNotEmpty()) {
            checkNotNull(def.cleanupStatement)
            val statement = requireNotNull(def.cleanupStatement)
            statement.executeUpdateDelete()
        }
        return invalidatedTableIds
    }

    override fun run() {
        when (kind) {
            0 -> {
                val ad = target as ImagePoller
                // The counter is decremented before the check, so a value of 1 drops to 0 and no
                // poll happens; polling continues only while it stays above zero.
                ad.delayMillis--
                if (ad.delayMillis > 0)
                    ad.pollImage()
            }

            1 -> {
                val iter = target as ExceptionDeletionAdapter
                try {
                    // The worker is disposed in the finally, so it is released even if the
                    // downstream completion throws.
                    iter.downstream.onComplete()
                } finally {
                    iter.worker.dispose()
                }
            }

            2 -> {
                val parserList = target as DeferredAction
                parserList.perform()
            }

            3 -> {
                val parserList = target as DelaySubscriber
                try {
                    // As with kind 1, disposal in the finally runs whether or not onComplete
                    // throws.
                    parserList.downstream.onComplete()
                } finally {
                    parserList.worker.dispose()
                }
            }

            4 -> {
                val wavesCehical = target as ReferenceCleaner
                while (true) {
                    try {
                        // Blocks until a reference is enqueued; the loop ends only when the thread is interrupted.
                        wavesCehical.cleanUp((wavesCehical.queue as ReferenceQueue<*>).remove() as TrackedReference)
                    } catch (e: InterruptedException) {
                        // The interrupt flag is set again before returning, since catching
                        // InterruptedException clears it and code further up the thread may still
                        // check it.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            5 -> {
                val receiver = target as ResultCallback
                receiver.onResult(null)
            }

            6 -> {
                val ad = target as LoaderClient
                ad.onLoaderReleased()
            }

            7 -> {
                val ad = target as AppStartTrace
                // The background flag is set only if no create time has been recorded by the time
                // this runs.
                if (ad.onCreateTime == null)
                    ad.isStartedFromBackground = true
            }

            8 -> {
                val ad = target as PositionTracker
                val anchorView = ad.viewRef.get() as View?
                if (anchorView != null) {
                    val viewLocation = IntArray(2)
                    anchorView.getLocationInWindow(viewLocation)
                    var prevAnchorRect = ad.lastRect
                    val anchorX = viewLocation[0]
                    val displayCutoutHeight = DensityConverter.topOffset(anchorView)
                    // The top offset is subtracted from the window position before conversion, for
                    // example a view at window y 300 with an offset of 24 gives 276 pixels.
                    val anchorY = viewLocation[1] - displayCutoutHeight
                    var posDpX = ad.converter.toDp(anchorX)
                    var posDpY = ad.converter.toDp(anchorY)
                    var widthDp = ad.converter.toDp(anchorView.width)
                    var heightDp = ad.converter.toDp(anchorView.height)

                    // The first sample always stores a rectangle and notifies the listener; later
                    // samples do so only when one of the four dp values differs.
                    if (prevAnchorRect == null) {
                        prevAnchorRect = ViewRect()
                        prevAnchorRect.x = posDpX
                        prevAnchorRect.y = posDpY
                        prevAnchorRect.width = widthDp
                        prevAnchorRect.height = heightDp

                        val overlay = ad.listener
                        if (overlay != null && !overlay.destroyed)
                            // A listener that is null or destroyed is skipped, but the new
                            // rectangle is still stored.
                            overlay.onPositionChanged(posDpX, posDpY, widthDp, heightDp)
                        ad.lastRect = prevAnchorRect
                    } else if (posDpX != prevAnchorRect.x ||
                        posDpY != prevAnchorRect.y ||
                        widthDp != prevAnchorRect.width ||
                        heightDp != prevAnchorRect.height
                    ) {
                        prevAnchorRect = ViewRect()
                        prevAnchorRect.x = posDpX
                        prevAnchorRect.y = posDpY
                        prevAnchorRect.width = widthDp
                        prevAnchorRect.height = heightDp

                        val overlay = ad.listener
                        if (overlay != null && !overlay.destroyed)
                            overlay.onPositionChanged(posDpX, posDpY, widthDp, heightDp)
                        ad.lastRect = prevAnchorRect
                    }
                }
                val currentView = ad.viewRef.get() as View?
                if (currentView != null && currentView.viewTreeObserver.isAlive)
                    ad.uiThread.handler.postDelayed(this, 200)
            }

            9 -> {
                val receiver = target as ResponseCallback
                receiver.onResponse(null)
            }

            10 -> {
                val tracker = target as FragmentHost
                tracker.executePending()
            }

            11 -> {
                val ad = target as TopListType
                val tl = ad.container
                // The container reports itself as the focusable view that became available.
                tl.focusableViewAvailable(tl)
            }

            12 -> {
                // The lock is this runner's own monitor, not the preference group's.
                synchronized(this) {
                    val settings = target as PreferenceGroup
                    settings.mIdRecycleCache.clear()
                }
            }

            13 -> {
                val ad = target as OperationQueue
                ad.flush()
            }

            14 -> {
                val ad = target as Controller
                ad.delegate.update()
            }

            15 -> {
                val ad = target as ThreadFlagHolder
                (ad.flag as ThreadLocal<Boolean>).set(true)
            }

            16 -> {
                val ad = target as IgniteConnection
                synchronized(ad.lock) {
                    val i = Intent()
                    i.setClassName(ad.hostPackage, "com.digitalturbine.ignite.cl.IgniteRemoteService")
                    // The connection object itself is passed as the service connection; with a
                    // null context nothing is bound, and BIND_AUTO_CREATE starts the service if it
                    // is not running.
                    ad.context?.bindService(i, ad, Context.BIND_AUTO_CREATE)
                }
            }

            17 -> {
                val receiver = target as ReplyCallback
                receiver.onReply(null)
            }

            18 -> {
                val ad = target as LoaderHost
                ad.onLoaderReleased()
            }

            19 -> {
                val ad = target as BillingConnection
                // Connection state and service are cleared before the error is logged and
                // delivered, so callbacks reached from deliverResult see the client already
                // disconnected.
                ad.client.connectionState = 0
                ad.client.service = null
                val error = BillingResults.ERROR_RESULT
                ad.client.logEvent(BillingLogs.create(24, 6, error))
                ad.deliverResult(error)
            }

            20 -> {
                val ad = target as LiveData<Any?>
                var stateToBeShutdown: Any? = null
                synchronized(ad.mDataLock) {
                    // Swapping the pending value out and setting NOT_SET under the data lock means
                    // a later post while this runs schedules a fresh dispatch; only the last value
                    // posted before this swap reaches setValue.
                    stateToBeShutdown = ad.mPendingData
                    ad.mPendingData = LiveData.NOT_SET
                }
                ad.setValue(stateToBeShutdown)
            }

            21 -> {
                val ad = target as ViewPager
                ad.setScrollState(ViewPager.SCROLL_STATE_IDLE)
                // The scroll state is set to idle before populate runs.
                ad.populate()
            }

            22 -> {
                val ad = target as AutoScroller
                if (!ad.animating)
                    return

                val scroller = ad.scroller
                // A reset starts the ramp timing at the current time; a stopTime of -1 means no
                // stop has been requested.
                if (ad.needsReset) {
                    ad.needsReset = false
                    val startTime = AnimationUtils.currentAnimationTimeMillis()
                    scroller.startTime = startTime
                    scroller.stopTime = -1L
                    scroller.deltaTime = startTime
                    scroller.stopValue = 0.5f
                }

                // Animation ends once a requested stop is older than the ramp-down duration, or
                // when shouldAnimate reports false, and no further frame is posted.
                if ((scroller.stopTime > 0 &&
                            AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration)
                    || !ad.shouldAnimate()
                ) {
                    ad.animating = false
                    return
                }

                if (ad.needsCancel) {
                    // The cancel event is sent once per request so the target view drops any touch
                    // gesture it was tracking while the list scrolls.
                    ad.needsCancel = false
                    val time = SystemClock.uptimeMillis()
                    val cancel = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                    ad.targetView.onTouchEvent(cancel)
                    cancel.recycle()
                }

                if (scroller.deltaTime == 0L)
                    throw RuntimeException("Cannot compute scroll delta before calling start()")

                val e = AnimationUtils.currentAnimationTimeMillis()
                val f1: Float = scroller.getValueAt(e)
                val t = e - scroller.deltaTime
                scroller.deltaTime = e
                // The factor -4f²+4f is 0 at f1 of 0 or 1 and peaks at 1 when f1 is 0.5; for
                // example 16 ms elapsed, f1 0.5 and velocity 0.5 give 8 pixels.
                val scrollPx = (t * ((-4.0f * f1 * f1) + (4.0f * f1)) * scroller.targetVelocity).toInt()
                ad.listView.scrollListBy(scrollPx)
                val animators = LocationDao.animatorMap
                // Reposting on the next animation frame keeps the scroll running until one of the
                // return paths above is taken.
                ad.targetView.postOnAnimation(this)
            }

            23 -> {
                refreshInvalidation()
            }

            24 -> {
                val tracker = target as RealtimeClient
                if (tracker.canConnect()) {
                    val prefs = tracker.metadataClient.getBackoffMetadata()
                    val now: Date = Date(tracker.clock.currentTimeMillis())
                    // While the stored backoff end time is still ahead of the clock, only
                    // retryAfterBackoff runs and no installation calls are made.
                    if (now.before(prefs.backoffEndTime)) {
                        tracker.retryAfterBackoff()
                    } else {
                        val installations = tracker.installations as InstallationsClient
                        val getMetadataTask = installations.fetchId()
                        val getValueTask = installations.fetchToken()
                        val getValuesListTask =
                            Tasks.whenAllComplete(getMetadataTask, getValueTask)
                        val updateRemoteConfigTask = getValuesListTask.continueWithTask(
                            tracker.executor,
                            MultiContinuation(tracker, getMetadataTask, getValueTask, 7)
                        )

                        val taskList = arrayOfNulls<Task<*>>(1)
                        taskList[0] = updateRemoteConfigTask

                        // The continuation is wrapped in whenAllComplete so the callback runs on
                        // the tracker's executor even when the update task fails.
                        val hardFailureTask = Tasks.whenAllComplete(*taskList)
                        hardFailureTask.continueWith(
                            tracker.executor,
                            TaskCallback(16, tracker, updateRemoteConfigTask)
                        )
                    }
                }
            }

            25 -> {
                drainQueue()
            }

            26 -> {
                val ad = target as RequestManager
                // The manager registers itself on its own lifecycle.
                ad.lifecycle.addListener(ad)
            }

            27 -> {
                val ad = target as VisibilityTrackingTask
                val anchorViewRef = ad.trackedViewRef.get() as View?
                if (anchorViewRef != null) {
                    // The view counts as visible only if it is shown, has non-zero width and
                    // height and part of it lies on screen in global coordinates.
                    val viewIsVisible = anchorViewRef.isShown &&
                            (anchorViewRef.width != 0) && (anchorViewRef.height != 0) &&
                            anchorViewRef.getGlobalVisibleRect(ad.visibilityChecker.rect as Rect)
                    val listener = ad.listener
                    if (viewIsVisible)
                        listener?.onVisible()
                    else
                        listener?.onGone()
                }
                val anchorView = ad.trackedViewRef.get() as View?
                if (anchorView != null && anchorView.viewTreeObserver.isAlive)
                    // Like kind 8, this check repeats every 200 ms while the view and its tree
                    // observer are alive.
                    ad.mainThread.handler.postDelayed(this, 200)
            }

            28 -> {
                val mediaView = target as MediaView

                // The old child views and component API are dropped before a fresh media API is
                // made from the stored context.
                mediaView.removeAllViews()
                mediaView.mAdComponentViewApi = null
                mediaView.mMediaViewApi =
                    DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.context)
                        .createMediaViewApi()
                // The new API is attached to the view before it is initialized with the original
                // constructor parameters.
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi)
                mediaView.mMediaViewApi.initialize(
                    mediaView.mConstructorParams,
                    mediaView
                )
            }

            else -> {
                val ad = target as ImageCache
                val imagesToDelete = HashSet<String>()
                // Entries whose timestamp is earlier than this cutoff are treated as expired.
                val maximumAgeInMillis = ImageCache.expiryPolicy(ad).cutoffTime()
                synchronized(ImageCache.entries(ad)) {
                    val cacheSet = ImageCache.entries(ad).entries
                    // Keys are collected first and removed in a second loop, so the map is not
                    // changed while its entry set is being iterated.
                    for (entry in cacheSet) {
                        val imageInfo = entry.value as CachedImage
                        if (imageInfo.timestamp < maximumAgeInMillis)
                            imagesToDelete.add(entry.key as String)
                    }
                    for (imageUrl in imagesToDelete)
                        ImageCache.entries(ad).remove(imageUrl)
                }

                // Once the cache is empty the pending cleanup runnable is removed from the
                // handler.
                if (ImageCache.entries(ad).isEmpty())
                    ImageCache.handler(ad).removeCallbacks(ImageCache.cleanupRunnable(ad))
            }
        }
    }
}
