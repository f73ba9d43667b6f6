package app.consent2;

import groups.TrackGroup;

import lists.Checks;
import lists.FrozenIterator;
import lists.FrozenList;
import lists.FrozenLists;
import lists.LocationUpdate;

import location.LocationRepository;
import location.TaskResult;

import tracks.TrackEntry;
import tracks.TrackListFactory;
import tracks.TrackSelection;
import tracks.TrackSelectionFilter;
import tracks.TrackSettings;

import android.app.Activity;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import background.BackgroundJob;

import callbacks.CompletionListener;

import collections.CollectionUtils;

import consentapi.EntityInsertAdapter;

import logging.AppLog;

import workers.LatchRunnable;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.perf.metrics.Trace;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import p.haeg.pangle.r_2;
import p.haeg.pangle.w3;

/**
 * One class serves four callback interfaces. What the fields hold depends on the constructor and
 * the entry point used, and each method casts them to the types it expects.
 */
public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, TrackListFactory, CompletionListener, w3.a_2 {

    public final Object manager;
    public final boolean showForm;
    public final Object activity;
    public final Object payload;

    /**
     * Instances built here are meant for run_2.
     */
    public ConsentFormListener(r_2 manager, boolean showForm, WebView activity, RenderProcessGoneDetail payload) {
        this.manager = manager;
        this.showForm = showForm;
        this.activity = activity;
        this.payload = payload;
    }

    /**
     * The argument order differs from the field order: showForm comes first, then manager.
     */
    public ConsentFormListener(boolean showForm, Object manager, Object activity, Object payload) {
        this.manager = manager;
        this.activity = activity;
        this.showForm = showForm;
        this.payload = payload;
    }

    /**
     * Expects manager to be a BackgroundJob, activity a TaskCompletionSource and payload a
     * TaskResult.
     */
    @Override
    public void onComplete(Exception exception) {
        BackgroundJob consentManager = (BackgroundJob) this.manager;
        // Throws NullPointerException here if manager is null.
        consentManager.getClass();

        TaskCompletionSource taskSource = (TaskCompletionSource) this.activity;

        if (exception != null) {
            // trySetException does not throw if the task is already complete.
            taskSource.trySetException(exception);
        } else {

            // When showForm is set, this starts a thread running LatchRunnable and blocks for up
            // to two seconds. The result is set whether or not the latch reached zero.
            if (showForm) {
                CountDownLatch latch = new CountDownLatch(1);
                new Thread(new LatchRunnable(10, consentManager, latch)).start();
                TimeUnit unit = TimeUnit.SECONDS;
                ExecutorService executor = LocationRepository.executor;
                boolean interrupted = false;
                try {
                    long remainingNanos = unit.toNanos(2L);
                    long end = System.nanoTime() + remainingNanos;
                    // waits up to two seconds, resuming the wait after interrupts
                    while (true) {
                        try {
                            latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                            break;
                        } catch (InterruptedException e) {
                            // The remaining time is recomputed from a fixed deadline, so repeated
                            // interrupts never stretch the total wait past two seconds.
                            remainingNanos = end - System.nanoTime();
                            interrupted = true;
                        }
                    }
                } finally {
                    if (interrupted) {
                        // Restores the interrupt flag that the wait swallowed, so callers still
                        // see it.
                        Thread.currentThread().interrupt();
                    }
                }
            }

            taskSource.trySetResult((TaskResult) payload);
        }

    }

    @Override
    public FrozenList create(int index, TrackGroup group, int[] flags) {
        TrackSelection selection = (TrackSelection) this.manager;
        selection.getClass();

        TrackSelectionFilter filter = new TrackSelectionFilter(selection);
        final boolean showForm = this.showForm;
        int value = ((int[]) this.payload)[index];
        FrozenIterator emptyIterator = FrozenLists.EMPTY_ITERATOR;
        // Starts with capacity 4 and grows when full. For example, the fifth entry needs 5 slots
        // against a length of 4, so the array is copied to newCapacity(4, 5).
        Checks.checkNonNegative(4, "initialCapacity");
        Object[] items = new Object[4];
        int size = 0;

        for (int position = 0; position < group.length; ++position) {
            int flag = flags[position];
            TrackSettings settings = (TrackSettings) this.activity;

            TrackEntry entry = new TrackEntry(index, group, position, settings, flag, showForm, filter, value);
            int needed = size + 1;
            if (items.length < needed) {
                items = Arrays.copyOf(items, LocationUpdate.newCapacity(items.length, needed));
            } else if (0 != 0) {
                items = (Object[]) items.clone();
            }

            items[size] = entry;
            ++size;
        }

        // Only the first size slots of items are used.
        return FrozenLists.fromArray(size, items);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // payload is the trace started in showConsentForm.
        Trace trace = (Trace) this.payload;

        AppLog.logger.info("ConsentForm is ready");

        // A failure to stop the trace is ignored so that the form is still shown.
        try {
            trace.stop();
        } catch (Throwable ignored) {
        }

        GoogleConsentManager consent = (GoogleConsentManager) this.manager;
        final boolean showForm = this.showForm;
        // activity must be an Activity.
        consentForm.show((Activity) this.activity, new FormDismissListener(consent, showForm));

        Iterable iterable = CollectionUtils.toList((Iterable) consent.listeners);

        // Listeners are notified as soon as show is requested, not when the form is dismissed.
        for (Object listener : iterable) {
            ((EntityInsertAdapter) listener).onConsentChanged(showForm);
        }

    }

    /**
     * Valid only on instances from the first constructor, whose fields match these casts.
     */
    @Override
    public Object run_2() {
        r_2 adapter = (r_2) this.manager;
        boolean showForm = this.showForm;
        WebView webView = (WebView) this.activity;
        RenderProcessGoneDetail detail = (RenderProcessGoneDetail) this.payload;
        return r_2.b(adapter, showForm, webView, detail);
    }

}
