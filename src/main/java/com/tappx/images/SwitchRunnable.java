/*
 * Runs one of thirty unrelated jobs from a single run method, chosen by taskId, each acting on the
 * object stored in target. Some jobs run once. Two repost themselves on a Handler: the wrapper
 * reset after its refresh delay and the speed estimate every 50 ms. Others loop on their own
 * thread until a flag clears or the thread is interrupted, and the upload and download jobs first
 * wait on a barrier so their threads start together. Each job casts target to the type it needs,
 * and whatever any job throws leaves run unchanged through rethrow.
 */
package com.tappx.images;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.iab.omid.library.tappx.Omid;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.vastgenerator.InstreamAdUrlCallback;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.BrokenBarrierException;

import animation.MultiAnimatorListener;
import app.ads3.BannerWrapper;
import bindings.BannerBindingWrapper;
import firebase.sessions.CallbackAdapter;
import channel.ChannelHolder;
import channel.ConnectionTransport;
import channel.DelayedTransport;
import channel.ErrorEvent;
import channel.InternalSubchannel;
import channel.LocationRepositoryHolder;
import channel.ManagedChannelImpl;
import channel.ManagedChannelTask;
import app.profile.PermissionRequest;
import core.InUseTracker;
import core.NetworkType;
import androidx.customview.widget.ViewDragHelper;
import fiam.FiamDisplay;
import fiam.FiamDisplayTask;
import fiamdisplay.FiamAnimator;
import fiamdisplay.FiamLog;
import fiamdisplay.FiamWindowManager;
import fiamdisplay.LayoutConfig;
import fiamdisplay.SwipeDismissListener;
import fiamdisplay.WindowSwipeDismissListener;
import handlers.PermissionErrorHandler;
import com.google.android.material.bottomsheet.BottomSheetBehavior.StateSettlingTracker;
import helpers.SpeedSamples;
import app.work.progress.InstreamAdRequest;
import layout.ViewsLayoutTracker;
import logging.AppLogger;
import androidx.appcompat.view.menu.MenuBuilder;
import monitor.NetworkMonitorTask;
import network.NetworkInfoProvider;
import app.diagnostics2.PermissionChecker;
import playback.PlaybackController;
import registry.ComponentRegistry;
import sampling.SampleCallback;
import radio.SettingsRepository;
import app.job.BaseSpeedTest;
import app.job.ChannelCloser;
import app.job.ConfigResponse;
import app.job.DownloadTest;
import app.job.ExoPlayerAdapter;
import app.job.NetworkChangeListener;
import app.job.ServerConfig;
import app.job.SpeedEstimator;
import speedtest.SpeedLog;
import app.job.SpeedSampler;
import app.job.SpeedTestParam;
import speedtest.TrafficDetectorHolder;
import speedtest.TrafficRecorder;
import app.job.TrafficSample;
import app.job.UploadTest;
import state.ChannelStatus;
import state.ConnectivityState;
import stats.TrafficStatsSource;
import tasks.DelayedAction;
import traffic.TrafficStats;
import app.profile.PermissionRegistry;
import tracing.TaskScope;
import ui.DismissCallback;
import androidx.appcompat.app.ToolbarActionBar;
import widget.ClippableView;

/**
 * Runnable that runs one of several tasks, selected by the task id, on the given target.
 */
public final class SwitchRunnable implements Runnable {
   /**
    * Picks the branch of run; 0 to 28 each have a case, and every other value, negative ones
    * included, goes to the default branch.
    */
   public final int taskId;
   /**
    * The object each branch casts and acts on; its required type depends on taskId, and a mismatch
    * ends in a ClassCastException thrown out of run.
    */
   public final Object target;

   /**
    * Stores both values without checks, so a wrong pairing shows up only when run executes.
    */
   public SwitchRunnable(Object target, int taskId) {
      this.taskId = taskId;
      this.target = target;
   }

   @Override
   public final void run() {
      try {
         switch(this.taskId) {
         case 0:
            CloseableDialogHolder.getDialog((CloseableDialogHolder)this.target).setCloseEnabled(true);
            return;
         case 1: {
            ChannelCallbackRegistry registry = (ChannelCallbackRegistry)this.target;
            // Channels are notified only when the registry reports both ready and active;
            // otherwise this run does nothing.
            if (ChannelCallbackRegistry.isReady(registry) && ChannelCallbackRegistry.isActive(registry)) {
               ChannelCallbackRegistry.notifyChannels(registry);
            }
            return;
         }
         case 2: {
            ViewsLayoutTracker tracker = (ViewsLayoutTracker)this.target;

            for(View view : (View[])tracker.views) {
               // A view counts as not laid out only when both height and width are zero or less,
               // so one positive dimension is enough; unlaid views get a pre-draw listener instead
               // of lowering pendingCount.
               if (view.getHeight() <= 0 && view.getWidth() <= 0) {
                  view.getViewTreeObserver().addOnPreDrawListener(new ViewPreDrawListener(this, view));
               } else if (--tracker.pendingCount == 0) {
                  Runnable onAllLaidOut = (Runnable)tracker.onAllLaidOut;
                  if (onAllLaidOut != null) {
                     onAllLaidOut.run();
                     // Clearing the field after running it makes the completion callback fire at
                     // most once, even if the count reaches zero again.
                     tracker.onAllLaidOut = null;
                  }
               }
            }
            return;
         }
         case 3:
            Omid.activate(OmidSessionHolder.getSession((OmidSessionHolder)this.target));
            return;
         case 4:
            FiamWindowCallback.handle((FiamWindowCallback)this.target);
            return;
         case 5: {
            AdSessionHelper helper = (AdSessionHelper)this.target;
            // refresh runs before the listeners are notified, so they run after the helper has
            // been refreshed.
            AdSessionHelper.refresh(helper);
            AdSessionHelper.notifyListeners(helper);
            return;
         }
         case 6:
            ((InstreamAdUrlCallback)((InstreamAdRequest)this.target).callback).onInstreamAdLoadFailed(TappxAdError.UNSPECIFIED);
            return;
         case 7: {
            StateSettlingTracker controller = (StateSettlingTracker)this.target;
            // The flag is cleared before any further settling so that continueSettlingToState can
            // post this runnable again.
            controller.isContinueSettlingRunnablePosted = false;
            BottomSheetBehavior behavior = (BottomSheetBehavior)controller.behavior;
            ViewDragHelper dragHelper = behavior.viewDragHelper;
            // While the drag helper keeps settling, settling continues toward targetState.
            // Otherwise the target state is applied only when the behavior's state is 2.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
               controller.continueSettlingToState(controller.targetState);
            } else if (behavior.getState() == 2) {
               behavior.setStateInternal(controller.targetState);
            }
            return;
         }
         case 8:
            ((ViewDragHelper)this.target).setDragState(0);
            return;
         case 9: {
            ToolbarActionBar holder = (ToolbarActionBar)this.target;
            Window.Callback windowCallback = holder.getWrappedWindowCallback();
            Menu menu = holder.getMenu();
            MenuBuilder menuBuilder;
            if (menu instanceof MenuBuilder) {
               menuBuilder = (MenuBuilder)menu;
            } else {
               menuBuilder = null;
            }

            if (menuBuilder != null) {
               // Item-change dispatch is paused while the menu is cleared and rebuilt, so
               // listeners are not told about each intermediate step.
               menuBuilder.stopDispatchingItemsChanged();
            }

            try {
               menu.clear();
               // onPreparePanel is called only when onCreatePanelMenu returns true; if either
               // returns false, the menu is cleared again so no half-built items remain.
               if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                  menu.clear();
               }
            } finally {
               // Runs even when a window callback throws, so dispatching is never left paused.
               if (menuBuilder != null) {
                  menuBuilder.startDispatchingItemsChanged();
               }
            }
            return;
         }
         case 10: {
            AppLogger.instance.log("BannerWrapper reset!");
            BannerWrapper wrapper = (BannerWrapper)this.target;
            wrapper.retryCount = 0;
            wrapper.reset();
            Handler handler = wrapper.handler;
            wrapper.config.getClass();
            // Reposts this same runnable on the wrapper's handler, so the reset repeats after each
            // getRefreshDelay() interval for as long as the handler keeps running posts.
            handler.postDelayed(this, ComponentRegistry.getRefreshDelay());
            return;
         }
         case 11: {
            ClippableView view = (ClippableView)this.target;
            // The pending marker is cleared before drawableStateChanged so a new change can be
            // queued during or after it.
            view.pendingStateChange = null;
            view.drawableStateChanged();
            return;
         }
         case 12: {
            SearchView$SearchAutoComplete searchText = (SearchView$SearchAutoComplete)this.target;
            // The input method is asked to show the keyboard only when h is true, and h is then
            // set to false, so one request is made each time it is set.
            if (searchText.h) {
               ((InputMethodManager)searchText.getContext().getSystemService("input_method")).showSoftInput(searchText, 0);
               searchText.h = false;
            }
            return;
         }
         case 13:
            ((Toolbar)this.target).showOverflowMenu();
            return;
         case 14: {
            PlaybackController controller = (PlaybackController)this.target;
            // updateScheduled is cleared before update runs, so update can schedule another run.
            controller.updateScheduled = false;
            controller.update();
            return;
         }
         case 15: {
            DelayedAction action = new DelayedAction(this, 5);
            ExoPlayerAdapter adapter = (ExoPlayerAdapter)this.target;
            // The action is stored before the loop starts, so it is in place while the messages go
            // out.
            adapter.pendingAction = action;

            // Sends message 4 about once a second while running stays true; the loop only reads
            // the flag, so some other code must clear it to end this thread's work.
            while(adapter.running) {
               adapter.sendMessage(4, null);
               ConfigResponse.sleep(1000L);
            }
            return;
         }
         case 16: {
            StringBuilder message = ConfigResponse.newBuilder("channelCloserRunnable run() called From thread: ");
            message.append(Thread.currentThread().getId());
            message.append(" isMainThread [");
            // Logs the thread id and whether the current looper is the main looper.
            SpeedLog.log("UdpPingReceiver", message.append(Looper.myLooper() == Looper.getMainLooper()).append("]").toString());
            ChannelCloser closer = (ChannelCloser)this.target;
            // The channel is closed first, then the executor is stopped with shutdownNow, which
            // interrupts its running tasks, and onClosed is called last.
            closer.closeChannel();
            closer.executor.shutdownNow();
            closer.onClosed();
            return;
         }
         case 17: {
            UploadTest uploadTest = (UploadTest)this.target;

            try {
               // Blocks until every party of startBarrier arrives, so all upload threads begin
               // together and upload runs only after that.
               uploadTest.startBarrier.await();
               uploadTest.upload();
               return;
            } catch (InterruptedException e) {
               SpeedLog.logError("UploadTest", e);
               // Both wait failures are logged, reported with the elapsed test time, and followed
               // by setting this thread's interrupt flag.
               uploadTest.errorListener.onError(e, uploadTest.elapsedTime());
               Thread.currentThread().interrupt();
               return;
            } catch (BrokenBarrierException e) {
               SpeedLog.logError("UploadTest", e);
               uploadTest.errorListener.onError(e, uploadTest.elapsedTime());
               Thread.currentThread().interrupt();
               return;
            }
         }
         case 18: {
            SpeedEstimator estimator = (SpeedEstimator)this.target;
            estimator.getClass();
            long totalBytes = SpeedSampler.getTotalBytes(estimator.statsSource, estimator.statsType, false);
            // Seconds since startTime and bytes moved since startBytes; a sample is taken only
            // when elapsed time, transferred bytes and startBytes are all positive.
            double elapsedSeconds = (SystemClock.elapsedRealtime() - estimator.startTime) / 1000.0;
            long startBytes = estimator.startBytes;
            double transferredBytes = totalBytes - startBytes;
            if (elapsedSeconds > 0.0 && transferredBytes > 0.0 && startBytes > 0L) {
               // Throughput in kilobits per second.
               double speed = transferredBytes / 1000.0 / elapsedSeconds * 8.0;
               // Example: 1,250,000 bytes over 2.0 seconds give 1250000 / 1000 / 2 × 8 = 5000
               // kilobits per second.
               SampleCallback callback = estimator.callback;
               if (callback != null && speed > 0.0) {
                  SpeedSamples samples = (SpeedSamples)callback.samples;
                  ((ArrayList)samples.values).add(Double.valueOf(speed));
                  // Stability is checked only until it has been found once, and only once 30
                  // samples exist; at one sample per 50 ms that is about 1.5 seconds at the
                  // earliest.
                  if (!samples.stable) {
                     ArrayList values = (ArrayList)samples.values;
                     if (values.size() >= 30) {
                        // The 30 newest samples, newest first.
                        ArrayList recent = new ArrayList<>();
                        for(int i = values.size() - 1; i >= values.size() - 30; --i) {
                           recent.add((Double)values.get(i));
                        }

                        // Count local peaks and track the largest gap between them.
                        int lastPeak = -1;
                        int index = 0;
                        int peakCount = 0;
                        int maxGap = 0;

                        while(true) {
                           // Each pass checks the point at next against its neighbours at index
                           // and next + 1; with 30 samples, points 1 to 28 are checked.
                           int next = index + 1;
                           if (next >= recent.size() - 1) {
                              break;
                           }

                           double value = (Double)recent.get(next);
                           double riseBefore = value - (Double)recent.get(index);
                           index += 2;
                           double riseAfter = value - (Double)recent.get(index);
                           // A peak is higher than both neighbours, with at least one rise of 5%
                           // of its value or more; 100 between 96 and 98 rises 4% and 2% and is no
                           // peak, while 100 between 94 and 98 is.
                           if (!(riseBefore <= 0.0) && !(riseAfter <= 0.0)
                                 && (!(riseBefore / value < 0.05) || !(riseAfter / value < 0.05))) {
                              ++peakCount;
                              if (lastPeak == -1) {
                                 index = next;
                                 maxGap = index;
                                 lastPeak = maxGap;
                                 continue;
                              }

                              // Each later peak measures its distance to the previous one, and
                              // maxGap keeps the largest.
                              int gap = next - lastPeak;
                              if (gap > maxGap) {
                                 maxGap = gap;
                              }

                              index = next;
                              lastPeak = index;
                              continue;
                           }

                           // Non-peaks also advance by one, so every interior point is visited.
                           index = next;
                        }

                        double averagingWindow = 10.0;
                        estimate: {
                           // No peaks keeps the window at 10; otherwise ceil(30 / peakCount)
                           // decides. 10 or more peaks give 3 or less, and the estimate is skipped
                           // when maxGap is under 10. 3 to 9 peaks give 10 down to 4, which
                           // becomes the window, so 5 peaks give 6. 1 or 2 peaks give 30 or 15,
                           // which exceed 10, so the window stays 10.
                           if (peakCount != 0) {
                              double ceil = Math.ceil(30.0 / peakCount);
                              if (ceil < 4.0) {
                                 if (maxGap < 10) {
                                    break estimate;
                                 }
                              } else {
                                 if (!(ceil > 10.0)) {
                                    averagingWindow = ceil;
                                 }

                                 if (averagingWindow < 4.0) {
                                    averagingWindow = 4.0;
                                 }
                              }
                           }

                           // Slide a moving average until it stays within 15% of a base value for 10 steps with little drift.
                           int windowSize = (int)averagingWindow;
                           int start = 0;
                           int stableCount = 0;
                           double base = 0.0;
                           double previous = 0.0;
                           double drift = 0.0;
                           double stableSum = 0.0;
                           double stableSpeed;

                           while(true) {
                              int end = start + windowSize;
                              // The window slides from the newest samples toward older ones; with
                              // a window of 10 only starts 0 to 19 fit, and if no stable stretch
                              // turns up before that the result is 0.
                              if (end >= recent.size()) {
                                 stableSpeed = 0.0;
                                 break;
                              }

                              double total = 0.0;
                              for(int i = start; i < end; ++i) {
                                 total = (Double)recent.get(i) + total;
                              }

                              double average = total / windowSize;
                              // The first average after a start or restart becomes the base and
                              // counts as the first stable value.
                              if (base == 0.0) {
                                 ++start;
                                 drift = 0.0;
                                 base = average;
                                 previous = base;
                                 stableSum = previous;
                                 stableCount = 1;
                                 continue;
                              }

                              if (previous != 0.0) {
                                 // drift sums the relative steps between consecutive averages, so
                                 // 100 followed by 103 adds 0.03.
                                 drift += (average - previous) / previous;
                              }

                              boolean restart;
                              // An average within 15% of the base joins the stable sum. At the
                              // tenth one the stretch is accepted if the summed drift is at most
                              // about 0.05 in size, and the result is the mean of those ten
                              // averages. Any miss clears the base, so the next average starts a
                              // new stretch.
                              if (Math.abs((average - base) / base) <= 0.15) {
                                 stableSum += average;
                                 ++stableCount;
                                 if (stableCount < 10) {
                                    restart = false;
                                 } else {
                                    if (Math.abs(drift) <= 0.049999999999999996) {
                                       stableSpeed = stableSum / stableCount;
                                       break;
                                    }

                                    restart = true;
                                 }
                              } else {
                                 restart = true;
                              }

                              if (restart) {
                                 base = 0.0;
                                 drift = 0.0;
                                 stableSum = 0.0;
                                 stableCount = 0;
                              }

                              ++start;
                              previous = average;
                           }

                           // A positive result is published only when the samples' listener is
                           // set; it marks the samples stable, which stops further checks, and
                           // stores the value in the static SpeedSampler.stableSpeed.
                           if (stableSpeed > 0.0 && (com.facebook.e_2)samples.listener != null) {
                              samples.stable = true;
                              SpeedSampler.stableSpeed = stableSpeed;
                           }
                        }
                     }
                  }
               }
            }

            // Reposts every 50 ms while running is true and the handler's looper thread is still
            // alive.
            if (estimator.running) {
               Handler handler = estimator.handler;
               if (handler.getLooper().getThread().isAlive()) {
                  handler.postDelayed(this, 50L);
               }
            }
            return;
         }
         case 19: {
            NetworkMonitorTask task = (NetworkMonitorTask)this.target;
            NetworkInfoProvider provider = (NetworkInfoProvider)task.infoProvider;
            NetworkInfo activeNetworkInfo;
            ConnectivityManager connectivityManager;
            // Without network-state permission or a connectivity manager, the network info is
            // treated as absent.
            if (((PermissionChecker)provider.permissionChecker).hasNetworkStatePermission()
                  && (connectivityManager = (ConnectivityManager)provider.connectivityManager) != null) {
               activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
               SpeedLog.log("NetworkDetector", "getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED");
               activeNetworkInfo = null;
            }

            NetworkType networkType;
            if (activeNetworkInfo == null) {
               // Absent network info is reported as type -1 with subtype -1.
               networkType = new NetworkType(-1, -1);
            } else {
               networkType = new NetworkType(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype());
            }

            NetworkChangeListener listener = (NetworkChangeListener)task.listener;
            if (listener != null) {
               SpeedLog.log("OnNetworkChangedListene", "onNetworkDetected() called with: networkType = [" + networkType + "]");
               // When a listener is set, the first reading is sent as a NETWORK_DETECTED event
               // before polling begins.
               listener.onEvent("NETWORK_DETECTED", networkType);
            }

            // Polls about every 300 ms until the interrupt flag is seen, repeating the permission
            // check each pass so a change in permission is picked up.
            while(!Thread.currentThread().isInterrupted()) {
               NetworkInfoProvider currentProvider = (NetworkInfoProvider)task.infoProvider;
               NetworkInfo currentInfo;
               ConnectivityManager currentManager;
               if (((PermissionChecker)currentProvider.permissionChecker).hasNetworkStatePermission()
                     && (currentManager = (ConnectivityManager)currentProvider.connectivityManager) != null) {
                  currentInfo = currentManager.getActiveNetworkInfo();
               } else {
                  SpeedLog.log("NetworkDetector", "getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED");
                  currentInfo = null;
               }

               NetworkType currentType;
               if (currentInfo == null) {
                  currentType = new NetworkType(-1, -1);
               } else {
                  currentType = new NetworkType(currentInfo.getType(), currentInfo.getSubtype());
               }

               // A change in either type or subtype is reported once, and the new value becomes
               // the one later readings are compared with.
               if (networkType.type != currentType.type || networkType.subtype != currentType.subtype) {
                  NetworkChangeListener changeListener = (NetworkChangeListener)task.listener;
                  if (changeListener != null) {
                     changeListener.onNetworkChanged(currentType);
                  }

                  networkType = currentType;
               }

               ConfigResponse.sleep(300L);
            }
            return;
         }
         case 20: {
            // The baseline is read once, so every sample is cumulative since this run began rather
            // than per interval.
            TrafficStats initialStats = ((TrafficStatsSource)((TrafficDetectorHolder)this.target).statsSource).read();

            while(!Thread.currentThread().isInterrupted()) {
               Object[] logArgs = new Object[1];
               Object[] formatArgs = new Object[2];
               TrafficStats currentStats = ((TrafficStatsSource)((TrafficDetectorHolder)this.target).statsSource).read();
               long downloaded = currentStats.downloadBytes - initialStats.downloadBytes;
               long uploaded = currentStats.uploadBytes - initialStats.uploadBytes;
               TrafficStats delta = new TrafficStats(downloaded, uploaded);
               Locale locale = Locale.US;
               // Bytes are divided by 1,048,576 (1024 × 1024) for the log, so 5,242,880 downloaded
               // bytes print as 5.00 MB.
               formatArgs[0] = downloaded / 1.048576E06;
               formatArgs[1] = uploaded / 1.048576E06;
               logArgs[0] = String.format(locale, "[DOWNLOAD] %.02f MB - [UPLOAD] %.02f MB", formatArgs);
               SpeedLog.log("ContinuousTrafficStatsDetector", logArgs);
               TrafficRecorder recorder = (TrafficRecorder)((CallbackAdapter)((TrafficDetectorHolder)this.target).callbackHolder).target;
               recorder.getClass();
               // The sample timestamp is milliseconds since the recorder's startUptime, measured
               // on the same uptime clock.
               long elapsed = SystemClock.uptimeMillis() - recorder.startUptime;
               // Samples are appended while holding the list's own lock, so code locking the same
               // list sees whole entries.
               synchronized(recorder.samples) {
                  ArrayList samples = recorder.samples;
                  TrafficSample sample = new TrafficSample();
                  sample.stats = delta;
                  sample.timestamp = elapsed;
                  samples.add(sample);
               }

               ((TrafficDetectorHolder)this.target).getClass();
               // Repeats about every 30 ms until the interrupt flag is seen.
               ConfigResponse.sleep(30L);
            }
            return;
         }
         case 21: {
            SpeedLog.log("DownloadTest", "[DOWNLOAD] ****** STARTED");
            SpeedTestParam[] params = new SpeedTestParam[1];
            String threadName = Thread.currentThread().getName();
            // The same thread-name parameter goes with every event this download thread sends.
            params[0] = new SpeedTestParam("THREAD_NAME", threadName);
            BufferedInputStream stream = null;
            HttpURLConnection connection = null;

            try {
               ((DownloadTest)this.target).threadTracker.add(Thread.currentThread());
               ((DownloadTest)this.target).startBarrier.await();
               ((DownloadTest)this.target).notifyEvent("THREAD_STARTED", params);
               connection = ((DownloadTest)this.target).connectionFactory.open();

               BaseSpeedTest test = (DownloadTest)this.target;
               // Only the first thread to get here sets startTime, because getAndSet returns true
               // for every later one.
               if (!test.started.getAndSet(true)) {
                  test.startTime = SystemClock.elapsedRealtime();
               }

               connection.connect();
               byte[] buffer = new byte[8192];
               URL url = new URL(((ServerConfig)((DownloadTest)this.target).connectionFactory.server).downloadUrl);
               stream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
               stream.read(buffer);

               // Reading stops on interrupt, end of stream, cancellation, timeout or reaching the
               // threshold, whichever comes first.
               while(true) {
                  if (Thread.currentThread().isInterrupted()) {
                     break;
                  }

                  int read = stream.read(buffer);
                  if (read == -1 || ((DownloadTest)this.target).cancelled) {
                     break;
                  }

                  // On timeout, sampling and the timeout are stopped and finishTask is scheduled
                  // to run at once; Timer.schedule throws IllegalStateException when the timer is
                  // already cancelled, and that is only logged.
                  if (((DownloadTest)this.target).isTimedOut(2)) {
                     BaseSpeedTest timedOut = (DownloadTest)this.target;
                     timedOut.stopSampling();
                     timedOut.cancelTimeout();

                     try {
                        Timer timer = timedOut.timer;
                        timer.schedule(timedOut.finishTask, 0L);
                     } catch (IllegalStateException e) {
                        SpeedLog.logError("BaseSpeedTest", e);
                     }
                     break;
                  }

                  // Bytes are counted only after the cancellation and timeout checks pass.
                  DownloadTest.addBytes((DownloadTest)this.target, read);
                  // Reaching the threshold sets thresholdReached and sends
                  // DOWNLOAD_THRESHOLD_REACHED; finish(2) comes further down, after cleanup.
                  if (((DownloadTest)this.target).isThresholdReached(2)) {
                     SpeedLog.log("DownloadTest", "> download threshold reached: " + ((DownloadTest)this.target).downloadedBytes);
                     ((DownloadTest)this.target).thresholdReached.set(true);
                     ((DownloadTest)this.target).notifyEvent("DOWNLOAD_THRESHOLD_REACHED", params);
                     break;
                  }
               }
            } catch (Exception e) {
               SpeedLog.logWarning("DownloadTest", "Problem in DownloadTest.getTestRunnable(): ", e);
               DownloadTest failedTest = (DownloadTest)this.target;
               // Any failure is reported with the time since testStartTime; execution then
               // continues past finally, so THREAD_FINISHED is still sent.
               failedTest.errorListener.onError(e, SystemClock.elapsedRealtime() - failedTest.testStartTime);
            } finally {
               ((DownloadTest)this.target).threadTracker.remove(Thread.currentThread());
               ConfigResponse.closeQuietly(stream);
               if (connection != null) {
                  connection.disconnect();
               }

               ((DownloadTest)this.target).onThreadFinished();
            }

            SpeedLog.log("DownloadTest", "[DOWNLOAD] ****** FINISHED");
            ((DownloadTest)this.target).notifyEvent("THREAD_FINISHED", params);
            // thresholdReached belongs to the test, not to this thread, so another thread using
            // the same test may have set it.
            if (((DownloadTest)this.target).thresholdReached.get()) {
               ((DownloadTest)this.target).finish(2);
            }
            return;
         }
         case 22: {
            FiamDisplayTask task = (FiamDisplayTask)this.target;
            FiamWindowManager fiamWindowManager = task.display.windowManager;
            androidx.work.J_2 currentBinding = fiamWindowManager.currentBinding;
            // Only one message window is shown at a time; if the current binding's view is shown,
            // nothing new is added.
            boolean isShown = currentBinding == null ? false : currentBinding.m().isShown();
            androidx.work.J_2 binding = task.binding;
            if (isShown) {
               FiamLog.logd("Fiam already active. Cannot show new Fiam.");
            } else {
               Activity activity = task.activity;
               // A finishing or destroyed activity gets no window.
               if (!activity.isFinishing() && !activity.isDestroyed()) {
                  LayoutConfig config = binding.i();
                  WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(config.windowWidth.intValue(),
                        config.windowHeight.intValue(), 1003, config.windowFlags.intValue(), -3);
                  Rect insets = FiamWindowManager.getInsetsRect(activity);
                  // When the gravity's 0x30 bits equal 48, the window is pushed down by the top
                  // inset, so an inset top of 63 sets y to 63.
                  if ((config.gravity.intValue() & 0x30) == 48) {
                     layoutParams.y = insets.top;
                  }

                  layoutParams.dimAmount = 0.3F;
                  layoutParams.gravity = config.gravity;
                  layoutParams.windowAnimations = 0;
                  WindowManager windowManager = (WindowManager)activity.getSystemService("window");
                  windowManager.addView(binding.m(), layoutParams);
                  Rect newInsets = FiamWindowManager.getInsetsRect(activity);
                  FiamLog.logdPair("Inset (top, bottom)", newInsets.top, newInsets.bottom);
                  FiamLog.logdPair("Inset (left, right)", newInsets.left, newInsets.right);
                  if (binding instanceof BannerBindingWrapper) {
                     DismissCallback dismissCallback = new DismissCallback(binding);
                     // A window width of -1 gets the plain swipe listener; any other width gets
                     // the window variant, which also receives the layout params and the window
                     // manager.
                     SwipeDismissListener touchListener = config.windowWidth.intValue() == -1
                           ? new SwipeDismissListener(binding.j(), dismissCallback)
                           : new WindowSwipeDismissListener(binding.j(), dismissCallback, layoutParams, windowManager, binding);
                     binding.j().setOnTouchListener(touchListener);
                  }

                  // The binding recorded here is the one the isShown check reads on the next run.
                  fiamWindowManager.currentBinding = binding;
               } else {
                  FiamLog.logd("Activity is finishing or does not have valid window token. Cannot show FIAM.");
               }
            }

            if (binding.i().animate) {
               FiamDisplay display = task.display;
               FiamAnimator animator = display.animator;
               View view = binding.m();
               animator.getClass();
               // The view starts transparent and is moved up by its own measured height over 1 ms;
               // a measured height of 200 gives translationY -200, and the listener carries on
               // from there.
               view.setAlpha(0.0F);
               view.measure(-2, -2);
               Point start = new Point(0, view.getMeasuredHeight() * -1);
               view.animate().translationX(start.x).translationY(start.y).setDuration(1L)
                     .setListener(new MultiAnimatorListener(3, view, display.application));
            }
            return;
         }
         case 23: {
            PermissionRequest request = (PermissionRequest)this.target;

            try {
               // Any Throwable from begin, from the request or from the scope access is passed to
               // the request's onError.
               PermissionRegistry.begin();
               TaskScope scope;

               try {
                  scope = PermissionRegistry.instance;
                  scope.getClass();
                  request.source.request();
               } catch (Throwable e) {
                  try {
                     PermissionRegistry.instance.getClass();
                  } catch (Throwable suppressed) {
                     // A second failure while touching the scope is attached to the first as
                     // suppressed instead of replacing it.
                     e.addSuppressed(suppressed);
                  }

                  throw e;
               }

               scope.getClass();
            } catch (Throwable e) {
               ((PermissionErrorHandler)request).onError(e);
            }
            return;
         }
         case 24:
            ((LocationRepositoryHolder)this.target).listener.notifyReady();
            return;
         case 25:
            ((ManagedChannelTask)this.target).stream.onReady();
            return;
         case 26: {
            InternalSubchannel subchannel = (InternalSubchannel)((ErrorEvent)this.target).subchannel;
            ConnectionTransport transport = subchannel.transport;
            // Both fields are cleared before the shutdown call, so the subchannel no longer refers
            // to this transport or its scheduled shutdown while the transport closes with
            // UNAVAILABLE.
            subchannel.scheduledShutdown = null;
            subchannel.transport = null;
            transport.shutdown(ChannelStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
            return;
         }
         case 27:
            ((ManagedChannelImpl)((SettingsRepository)this.target).channel).exitIdleMode();
            return;
         case 28: {
            ManagedChannelImpl channel = (ManagedChannelImpl)this.target;
            // Nothing happens when lbHelper is null.
            if (channel.lbHelper != null) {
               // The resolver and balancer are shut down, then the delayed transport is
               // reprocessed with null, and only then does the state move to IDLE.
               channel.shutdownResolverAndBalancer(true);
               Object[] inUseCandidates = new Object[2];
               DelayedTransport delayedTransport = channel.delayedTransport;
               delayedTransport.reprocess(null);
               channel.channelLogger.log(2, "Entering IDLE state");
               ConnectivityState idle = ConnectivityState.IDLE;
               channel.stateManager.gotoState(idle);
               inUseCandidates[0] = channel.inUseMarker;
               inUseCandidates[1] = delayedTransport;
               InUseTracker inUseTracker = channel.inUseTracker;
               inUseTracker.getClass();

               // If either the in-use marker or the delayed transport is still in use after
               // entering IDLE, exitIdleMode is called at once.
               for(int i = 0; i < 2; ++i) {
                  Object candidate = inUseCandidates[i];
                  if (((Set)inUseTracker.inUseObjects).contains(candidate)) {
                     channel.exitIdleMode();
                     return;
                  }
               }
            }
            return;
         }
         default: {
            // Handles every taskId outside 0 to 28.
            ManagedChannelImpl channel = ((ChannelHolder)this.target).channel;
            channel.syncContext.drain();
            // The stream registry hears of shutdown only after the drain, and only when
            // shutdownRequested is set.
            if (channel.shutdownRequested) {
               channel.streamRegistry.onShutdown();
            }
            return;
         }
         }
      } catch (Throwable e) {
         // rethrow never returns; it throws the caught Throwable unchanged, checked ones included,
         // and the throw keyword here only satisfies the return type.
         throw rethrow(e);
      }
   }

   // Rethrows any throwable, including checked exceptions, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked, so no ClassCastException is raised here and the original object is
      // thrown as it is.
      throw (T)thrown;
   }
}
