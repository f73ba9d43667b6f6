/*
 * Receives a loaded native ad from the Google Mobile Ads SDK and either delivers it at once or
 * sends it through a background verification step first. A listener built with the options-first
 * constructor handles the load callback. It then builds a second listener from the same fields
 * with the other constructor. That second listener is either called directly or handed to a
 * NativeAdVerifier coroutine, which calls it only when the ad is not blocked. Every path shares
 * one CompletionEmitterImpl: the verifier completes it when it blocks the ad, and on the
 * verification path it receives a cancel action tied to the job.
 */
package app.ads4;

import rxcore.CompletionEmitter;

import coroutines.CoroutineLauncher;
import coroutines.DispatcherHolder;
import coroutines.DispatcherPool;
import coroutines.StandaloneJob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import listeners.ItemListener;

import ads.appopen.PaidEventForwarder;

import adsettings.NativeAdSettings;

import nativeui.NativeAdDelivery;

import rxcancel.CancelAction;

import rxcompletable.CompletionEmitterImpl;

import rxdisposable.DisposableSlots;

// Mode 0 optionally verifies the loaded ad and then passes it to a mode 1 listener, which delivers it on the main thread.
public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final int mode;
    public final ItemListener adUnit;
    public final CompletionEmitter continuation;
    public final Context context;
    public final AdLoadOptions options;
    public final NativeAdSettings settings;

    /**
     * Builds the delivering listener; only the argument order tells the two constructors apart.
     */
    public NativeAdListener(ItemListener adUnit, CompletionEmitterImpl emitter, Context context, NativeAdSettings settings, AdLoadOptions options) {
        this.mode = 1;
        this.adUnit = adUnit;
        this.continuation = emitter;
        this.context = context;
        this.settings = settings;
        this.options = options;
    }

    /**
     * Builds the verifying listener, which handles the load callback first.
     */
    public NativeAdListener(AdLoadOptions options, Context context, CompletionEmitterImpl emitter, NativeAdSettings settings, ItemListener adUnit) {
        this.mode = 0;
        this.options = options;
        this.context = context;
        this.continuation = emitter;
        this.settings = settings;
        this.adUnit = adUnit;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        switch (this.mode) {
            case 0:
            {
                // The cast always holds, because both constructors accept only a
                // CompletionEmitterImpl.
                CompletionEmitterImpl continuation = (CompletionEmitterImpl) this.continuation;
                ItemListener adUnit = this.adUnit;
                Context context = this.context;
                NativeAdSettings settings = this.settings;
                AdLoadOptions options = this.options;
                // The delivering listener reuses the same emitter, so whichever path finishes
                // signals the same caller.
                NativeAdListener deliveringListener = new NativeAdListener(adUnit, continuation, context, settings, options);

                if (!options.shouldVerify) {
                    deliveringListener.onNativeAdLoaded(nativeAd);

                } else {
                    // Runs NativeAdVerifier on the background dispatcher pool; the verifier calls
                    // deliveringListener only if AppHarbr does not block the ad.
                    StandaloneJob job = CoroutineLauncher.launch(DispatcherHolder.instance, DispatcherPool.background, 0, new NativeAdVerifier(nativeAd, options, continuation, deliveringListener, null), 2);

                    AdLoadJob loadJob = new AdLoadJob(job, options);
                    // Puts a cancel action for the verification job into the emitter's disposable
                    // slot and replaces any earlier one, which ties the job to the emitter's
                    // disposal.
                    DisposableSlots.replace(continuation, new CancelAction(loadJob, 1));
                }
                return;
            }

            default:
            {
                ItemListener adUnit = this.adUnit;
                // Paid events for this ad are forwarded through the ad unit listener, and this is
                // set before delivery.
                nativeAd.setOnPaidEventListener(new PaidEventForwarder(adUnit, 3));
                // Posting to the main looper makes delivery run on the main thread even when the
                // verifier's background coroutine called this method.
                Handler handler = new Handler(Looper.getMainLooper());
                AdLoadOptions options = this.options;
                CompletionEmitterImpl continuation = (CompletionEmitterImpl) this.continuation;
                Context context = this.context;
                NativeAdSettings settings = this.settings;

                handler.post(new NativeAdDelivery(continuation, context, settings, options, nativeAd));
                return;
            }
        }
    }
}
