/*
 * Packs many unrelated one-shot actions into a single Runnable: the constructor stores a kind and
 * a target, and run() switches on the kind, casts the target to the type that branch expects and
 * performs one step on it. Cases 0 through 28 are explicit and any other kind falls to the default
 * branch. Other code builds instances and hands them to a handler or executor.
 * MainThreadDispatcher posts kinds 0 and 3 to the main looper, and kind 5 builds a kind-6 instance
 * of this class to cancel its constraint job when the worker's future completes. The class keeps
 * no state beyond its two final fields.
 */
package app.browse;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import coroutines.TaskRunnable;

import androidx.work.impl.utils.SynchronousExecutor;

import playback.PlaybackMonitor;
import playback.PlayerEngine;

import com.airbnb.lottie.LottieDrawable;
import animation.AnimationTask;

import session.SessionCallback;
import session.SessionController;
import session.SessionPlayer;

import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import analytics.ReleaseEvent;
import app.prilemex.RadioApplication;
import app.cellinfo.SchedulerHelper;
import app.consent2.ConsentManager;
import app.consent3.ConsentUtils;
import app.consent3.ValueBox;
import app.consent3.ValueHolder;
import app.diagnostics.ConnectivityCoordinator;
import app.location2.DispatchHandler;
import androidx.core.app.ActivityRecreator;
import androidx.core.app.ActivityRecreator.LifecycleCheckCallbacks;
import androidx.work.impl.WorkManagerImpl;
import app.wrapper.PlaybackUtils;
import androidx.work.impl.model.WorkSpec;
import browser.UrlOpenTask;
import callbacks.DelegateRunnable;
import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecCallback;
import androidx.work.impl.constraints.WorkConstraintsTracker;
import drm.PendingSession;
import drm.Session;
import drm.SessionReference;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import fetch.RemoteClient;
import androidx.work.impl.utils.futures.SettableFuture;
import com.airbnb.lottie.model.layer.CompositionLayer;
import messaging.BindRequest;
import monitoring.MonitoredAction;
import reflection.Property;
import remote.RemoteSync;
import com.airbnb.lottie.utils.Utils;
import tasks.ScheduledTask;
import androidx.work.impl.constraints.WorkConstraintsTrackerKt;
import useragent.UserAgentLoader;
import video.VideoRenderer;
import androidx.work.impl.workers.ConstraintTrackingWorkerKt;
import worldfilter.FilterListViewModel;
import worldfilter.LoadFilterListAction;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelKt;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.ListenableWorker;
import androidx.work.Logger;

import com.tordato.beldanex.screens.world.WorldPlayablesFragment;
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment;
import com.criteo.publisher.logging.LogMessage;
import com.criteo.publisher.model.CdbResponseSlot;
import com.criteo.publisher.z_2;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of several actions on its target; the action is selected by kind.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(). It must match the runtime type of target, because each branch
     * casts target without checking and a mismatch throws ClassCastException.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. Its required type differs per kind: for example, kind 6
     * needs a Job and kind 24 a HandlerThread.
     */
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Used only by kind 8 as a flag: it stays 1 on API 26 and 27 and is set to 0 on any other
        // level below 28.
        int i = 1;
        ConsentManager obj = null;
        switch (this.kind) {
            // Restarts the chart load by launching a new LoadChartsAction in the view model's own
            // scope on the default dispatcher, so the work is cancelled with that scope and does
            // not run on the posting thread.
            case 0:
                WorldPlayablesFragment worldPlayablesFragment = (WorldPlayablesFragment) this.target;
                Property[] propertyArr = WorldPlayablesFragment.properties;
                TopChartsViewModel topChartsViewModel = (TopChartsViewModel) worldPlayablesFragment.listViewModel.getValue();
                topChartsViewModel.getClass();
                BuildersKt.launch(ViewModelKt.getViewModelScope(topChartsViewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new LoadChartsAction(topChartsViewModel, null));
                return;
            // Reports a fixed open failure to the task's listener. The branch neither inspects nor
            // changes any other state of the task.
            case 1:
                ((UrlOpenTask) this.target).listener.onError("Error during url open", "open");
                return;
            // Kinds 2, 11, 13, 16, 17, 19 and 26 each just forward to one method of the target, so
            // their effects depend on that method alone.
            case 2:
                ((ScheduledTask) this.target).execute();
                return;
            case 3:
                // Like kind 0 but for the filter list. The fragment's genreId and countryId are
                // read here, when the runnable runs, and the boxed Long values go into
                // LoadFilterListAction without any null check.
                WorldPlayablesFilterListFragment worldPlayablesFilterListFragment = (WorldPlayablesFilterListFragment) this.target;
                Property[] propertyArr2 = WorldPlayablesFilterListFragment.binding;
                FilterListViewModel filterListViewModel = (FilterListViewModel) worldPlayablesFilterListFragment.filterViewModel.getValue();
                Long genreId = worldPlayablesFilterListFragment.genreId;
                Long countryId = worldPlayablesFilterListFragment.countryId;
                filterListViewModel.getClass();
                BuildersKt.launch(ViewModelKt.getViewModelScope(filterListViewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new LoadFilterListAction(filterListViewModel, genreId, countryId, null));
                return;
            case 4:
                // Sends the release event with id 1028 for the current media period, and only then
                // releases the listener set, so listeners still receive that last event.
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) this.target;
                EventTime eventTime = collector.generateCurrentPlayerMediaPeriodEventTime();
                collector.sendEvent(eventTime, 1028, new ReleaseEvent(eventTime));
                collector.listeners.release();
                return;
            case 5:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                // A cancelled future ends the branch before any delegate is created, looked up or
                // started.
                if (constraintTrackingWorker.future.isCancelled()) {
                    return;
                }
                String className = constraintTrackingWorker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                Logger logger = Logger.get();
                String tag = ConstraintTrackingWorkerKt.TAG;
                // A missing or empty delegate class name completes the future with failure. This gives
                // the same outcome as a null delegate or a missing WorkSpec below.
                if (className == null || className.length() == 0) {
                    logger.error(tag, "No worker to delegate to.");
                    constraintTrackingWorker.future.set(ListenableWorker.Result.failure());
                    return;
                }
                // The worker factory builds the delegate from the stored class name and this
                // worker's own parameters, so the delegate gets the same id and input data.
                constraintTrackingWorker.delegate = constraintTrackingWorker.getWorkerFactory().createWorkerWithDefaultFallback(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.workerParameters);
                if (constraintTrackingWorker.delegate == null) {
                    logger.debug(tag, "No worker to delegate to.");
                    constraintTrackingWorker.future.set(ListenableWorker.Result.failure());
                    return;
                }
                WorkManagerImpl runtime = WorkManagerImpl.getInstance(constraintTrackingWorker.getApplicationContext());
                // The WorkSpec is read from the work database by this worker's id. It supplies the
                // constraints both for the listening job and for the one-off check below.
                WorkSpec workSpec = runtime.getWorkDatabase().workSpecDao().getWorkSpec(constraintTrackingWorker.getId().toString());
                if (workSpec == null) {
                    SettableFuture futureValue = constraintTrackingWorker.future;
                    String failureTag = ConstraintTrackingWorkerKt.TAG;
                    futureValue.set(ListenableWorker.Result.failure());
                    return;
                }
                WorkConstraintsTracker checker = new WorkConstraintsTracker(runtime.getTrackers());
                Job job = WorkConstraintsTrackerKt.listen(checker, workSpec, ((TaskExecutor) runtime.getWorkTaskExecutor()).getTaskCoroutineDispatcher(), constraintTrackingWorker);
                // Registers a kind-6 DispatchRunnable on the worker's future, run inline by
                // SynchronousExecutor. The constraint-listening job is therefore cancelled as soon
                // as the future completes in any way: retry, failure, success or cancellation.
                constraintTrackingWorker.future.addListener(new DispatchRunnable(job, 6), new SynchronousExecutor());
                // When constraints are unmet, the delegate is never started, and retry is set along
                // with the retry log line.
                if (!checker.areAllConstraintsMet(workSpec)) {
                    logger.debug(tag, "Constraints not met for delegate " + className + ". Requesting retry.");
                    constraintTrackingWorker.future.set(ListenableWorker.Result.retry());
                    return;
                }
                logger.debug(tag, "Constraints met for delegate ".concat(className));
                try {
                    // startWork() may throw synchronously. A returned future gets a
                    // DelegateRunnable listener on the background executor, and that listener
                    // receives both this worker and the delegate's future.
                    com.google.common.util.concurrent.ListenableFuture future = constraintTrackingWorker.delegate.startWork();
                    future.addListener(new DelegateRunnable(7, constraintTrackingWorker, future), constraintTrackingWorker.getBackgroundExecutor());
                    return;
                } catch (Throwable th) {
                    String errorTag = ConstraintTrackingWorkerKt.TAG;
                    String message = "Delegated worker " + className + " threw exception in startWork.";
                    // The stack trace is logged only when the logger allows debug output.
                    logger.debug(errorTag, message, th);
                    // The flag is read under the lock. It chooses retry, which is logged as a retry,
                    // when it is set, and failure otherwise.
                    synchronized (constraintTrackingWorker.lock) {
                        if (constraintTrackingWorker.areConstraintsUnmet) {
                            logger.debug(errorTag, "Constraints were unmet, Retrying.");
                            constraintTrackingWorker.future.set(ListenableWorker.Result.retry());
                        } else {
                            constraintTrackingWorker.future.set(ListenableWorker.Result.failure());
                        }
                    }
                    return;
                }
            // Cancels the job with no cause. A job that has already completed is not affected.
            case 6:
                ((Job) this.target).cancel(null);
                return;
            case 7:
                PlaybackMonitor monitor = (PlaybackMonitor) this.target;
                // Acts once 300000 ms (five minutes) have accumulated. At 299999 nothing changes.
                // At 300000 or more, the owning engine's refreshPending is set and the counter
                // restarts from 0.
                if (monitor.elapsedMs >= 300000L) {
                    ((PlayerEngine) monitor.owner.target).refreshPending = true;
                    monitor.elapsedMs = 0L;
                    return;
                }
                return;
            case 8:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone at every API level.
                if (activity.isFinishing()) {
                    return;
                }
                // From API 28 on, recreate() is used directly and no reflection is attempted.
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate();
                    return;
                }
                int i2 = Build.VERSION.SDK_INT;
                if (i2 != 26 && i2 != 27) {
                    i = 0;
                }
                // On API 26/27 the activity is relaunched through reflection; any failure falls back to recreate().
                Method method = ActivityRecreator.requestRelaunchActivityMethod;
                // The block is entered below API 26, or on 26/27 when the relaunch method was
                // resolved. On 26/27 without it, control skips to the plain recreate() at the end.
                // Inside the block, if neither stop method was resolved, the branch also goes
                // straight to recreate().
                if (i == 0 || method != null) {
                    if (ActivityRecreator.performStopActivity2ParamsMethod == null && ActivityRecreator.performStopActivity3ParamsMethod == null) {
                        activity.recreate();
                        return;
                    }
                    try {
                        // The activity's token and its main thread object are read by reflection.
                        // If either is null, the activity is recreated normally instead.
                        Object token = ActivityRecreator.tokenField.get(activity);
                        if (token == null) {
                            activity.recreate();
                            return;
                        }
                        Object activityThread = ActivityRecreator.mainThreadField.get(activity);
                        if (activityThread == null) {
                            activity.recreate();
                            return;
                        }
                        Application application = activity.getApplication();
                        // Lifecycle callbacks for this activity are registered on the application
                        // before the relaunch. A kind-8 TaskRunnable carrying them and the token
                        // is posted to the main handler first.
                        LifecycleCheckCallbacks callbacks = new LifecycleCheckCallbacks(activity);
                        application.registerActivityLifecycleCallbacks(callbacks);
                        Handler handler = ActivityRecreator.mainHandler;
                        handler.post(new TaskRunnable(8, callbacks, token));
                        try {
                            // On API 26/27 the resolved method is invoked on the main thread
                            // object with the token and fixed arguments. Below API 26, recreate()
                            // is called here instead, still between the two posted TaskRunnables.
                            if (i != 0) {
                                method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                            } else {
                                activity.recreate();
                            }
                        } catch (Throwable th2) {
                            // The kind-9 TaskRunnable is posted on both the failure and the
                            // success paths. After a failure the error is rethrown to the outer
                            // catch, which falls back to recreate().
                            handler.post(new TaskRunnable(9, application, callbacks));
                            throw th2;
                        }
                        handler.post(new TaskRunnable(9, application, callbacks));
                        return;
                    } catch (Throwable unused2) {
                        activity.recreate();
                        return;
                    }
                }
                activity.recreate();
                return;
            case 9:
                // Closes the stream through Lottie's closeQuietly, which swallows close errors
                // instead of throwing from run().
                Utils.closeQuietly((InputStream) this.target);
                return;
            case 10:
                LottieDrawable drawable = (LottieDrawable) this.target;
                Semaphore semaphore = drawable.setProgressDrawLock;
                CompositionLayer layer = drawable.compositionLayer;
                // A null root layer means there is nothing to update. The progress is written
                // while holding setProgressDrawLock.
                if (layer != null) {
                    try {
                        try {
                            semaphore.acquire();
                            // The root layer's progress comes from the animator's
                            // getAnimatedValueAbsolute() at the moment this runs, not from a value
                            // captured when the runnable was posted.
                            layer.setProgress(drawable.animator.getAnimatedValueAbsolute());
                        } catch (InterruptedException unused3) {
                        }
                        return;
                    } finally {
                        semaphore.release();
                    }
                } else {
                    return;
                }
            case 11:
                ((AnimationTask) this.target).execute();
                return;
            case 12:
                SessionReference reference = (SessionReference) this.target;
                // The released flag stops repeat work on later runs. The first run releases the
                // session, if there is one, with the stored dispatcher, drops the reference from
                // its manager's list and sets the flag. Later runs do nothing.
                if (!reference.released) {
                    Session session = reference.session;
                    if (session != null) {
                        session.release(reference.dispatcher);
                    }
                    reference.manager.references.remove(reference);
                    reference.released = true;
                    return;
                }
                return;
            case 13:
                ((PendingSession) this.target).release(null);
                return;
            case 14:
                SchedulerHelper schedulerHelper = (SchedulerHelper) this.target;
                // The whole serialization happens while holding the deque's monitor, so other code
                // that locks the same deque cannot change it mid-iteration.
                synchronized ((ArrayDeque) schedulerHelper.store) {
                    SharedPreferences.Editor editor = ((SharedPreferences) schedulerHelper.context).edit();
                    String key = (String) schedulerHelper.service;
                    StringBuilder builder = new StringBuilder();
                    // Each entry is followed by the separator, including the last: entries "a" and
                    // "b" with separator "," are stored as "a,b,". An empty deque stores the empty
                    // string.
                    for (String s : (ArrayDeque<String>) schedulerHelper.store) {
                        builder.append(s);
                        builder.append((String) schedulerHelper.separator);
                    }
                    // commit() writes synchronously on this thread, still under the deque lock.
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            case 15:
                BindRequest request = (BindRequest) this.target;
                // Logs a warning naming the intent's action, then completes the request's
                // completion with a null result through trySetResult.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                request.completion.trySetResult(null);
                return;
            case 16:
                ((DispatchHandler) this.target).handlePrepared();
                return;
            case 17:
                ((SessionController) this.target).refresh();
                return;
            case 18:
                ((SessionPlayer) this.target).pendingIndex = -1;
                return;
            case 19:
                ((SessionCallback) this.target).dispatch();
                return;
            case 20:
                ConnectivityCoordinator connectivityCoordinator = (ConnectivityCoordinator) this.target;
                // Here callback and context hold a Group and a ConstraintLayout, cast as such.
                // hideAfterDelay is given a 3000 ms delay.
                PlaybackUtils.hideAfterDelay((Group) connectivityCoordinator.callback, (ConstraintLayout) connectivityCoordinator.context, 3000L, 10);
                return;
            case 21:
                UserAgentLoader loader = (UserAgentLoader) this.target;
                // compareAndSet lets only the first run do the lookup. Any later run of the same
                // loader returns at once.
                if (loader.started.compareAndSet(false, true)) {
                    String userAgent = null;
                    try {
                        // Fallback order: WebView's default user agent, then the http.agent system
                        // property, then the empty string when that property is null or reading it
                        // throws. The WebView failure is logged, and a property failure is
                        // reported as an assertion failure.
                        userAgent = WebSettings.getDefaultUserAgent(loader.context);
                    } catch (Throwable th3) {
                        loader.logger.log(new LogMessage(th3, 6, "Error during WebView UserAgent get. SDK is falling back to system UserAgent", "onErrorGettingWebViewUserAgent"));
                        try {
                            String property = System.getProperty("http.agent");
                            userAgent = property != null ? property : "";
                        } catch (Throwable th4) {
                            ConsentUtils.reportAssertionFailure(th4);
                            userAgent = "";
                        }
                    }
                    ValueHolder holder = loader.holder;
                    AtomicReference atomicReference = holder.reference;
                    // The chosen string is boxed and published in the holder's AtomicReference.
                    // Then the latch is counted down, so threads waiting on it can read the value.
                    ValueBox box = new ValueBox(userAgent);
                    while (!atomicReference.compareAndSet(null, box) && atomicReference.get() == null) {
                    }
                    holder.latch.countDown();
                    return;
                }
                return;
            case 22:
                AsynchronousMediaCodecCallback codecCallback = (AsynchronousMediaCodecCallback) this.target;
                // All of this runs under the callback's lock, and after shutdown the branch does
                // nothing.
                synchronized (codecCallback.lock) {
                    if (!codecCallback.shutDown) {
                        // Each run consumes one pending flush. A count of 2 drops to 1 and nothing
                        // else happens. A count of 1 drops to 0 and flushInternal() runs. A count
                        // of 0 drops to -1, which records an IllegalStateException as
                        // internalException instead of flushing.
                        long j = codecCallback.pendingFlushCount - 1;
                        codecCallback.pendingFlushCount = j;
                        if (j <= 0) {
                            if (j >= 0) {
                                codecCallback.flushInternal();
                                return;
                            }
                            IllegalStateException illegalStateException = new IllegalStateException();
                            synchronized (codecCallback.lock) {
                                codecCallback.internalException = illegalStateException;
                            }
                        }
                    }
                    return;
                }
            case 23:
                z_2 bidTask = (z_2) this.target;
                // Only the run that changes h from false to true goes on. Every later run returns
                // without touching d.
                if (bidTask.h.compareAndSet(false, true)) {
                    com.criteo.publisher.a_2 bidListener = bidTask.d;
                    // e.a(f) is asked for a slot. A non-null slot goes to d.o(slot) and a null one
                    // to d.q(), after which d is cleared, so d is called at most once.
                    CdbResponseSlot slot = bidTask.e.a(bidTask.f);
                    if (slot != null) {
                        bidListener.o(slot);
                    } else {
                        bidListener.q();
                    }
                    bidTask.d = null;
                    return;
                }
                return;
            // quit() ends the thread's looper and discards messages still queued, unlike
            // quitSafely().
            case 24:
                ((HandlerThread) this.target).quit();
                return;
            case 25:
                ConsentManager consentManager = ((RadioApplication) this.target).consentManager;
                if (consentManager == null) {
                    consentManager = obj;
                }
                consentManager.savePersonalization(true);
                return;
            case 26:
                ((VideoRenderer) this.target).refresh();
                return;
            // Hands the sync's client a kind-6 MonitoredAction bound to this sync through
            // enqueue().
            case 27:
                RemoteSync sync = (RemoteSync) this.target;
                sync.getClass();
                ((RemoteClient) sync.client).enqueue(new MonitoredAction(sync, 6));
                return;
            case 28:
                ProcessLifecycleOwner q = (ProcessLifecycleOwner) this.target;
                // Both counters are read when the runnable runs, not when it was posted. An
                // activity resumed or started in between therefore prevents the matching event.
                int i3 = q.mResumedCounter;
                LifecycleRegistry registry = q.mRegistry;
                // ON_PAUSE is dispatched only when no activity is resumed. ON_STOP additionally needs
                // none started and the pause sent, and it marks the stop sent.
                if (i3 == 0) {
                    q.mPauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (q.mStartedCounter == 0 && q.mPauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    q.mStopSent = true;
                    return;
                }
                return;
            default:
                // Any kind other than 0 through 28 lands here, including negative values. The
                // target is passed as a CoroutineWorker to its init lambda.
                CoroutineWorker._init_$lambda$0((CoroutineWorker) this.target);
                return;
        }
    }
}
