/*
 * Checks a loaded native ad with AppHarbr inside a coroutine before the ad is delivered.
 * CoroutineLauncher starts it. Through create, invoke builds a fresh copy bound to the launch
 * scope, then runs invokeSuspend on that copy. invokeSuspend asks AppHarbr whether to block the ad
 * for the configured ad unit and logs the state and block reasons. It then either completes the
 * shared emitter without an ad or passes the ad on to the delivering NativeAdListener.
 * Cancellation of the scope is checked both before and after the AppHarbr call.
 */
package app.ads4;

import rxcore.CompletionEmitter;

import coroutines.CoroutineLauncher;
import coroutines.LaunchScope;

import coroutineutil.CoroutineUtils;

import lang.UnitValue;

import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AdStateResult;
import com.appharbr.sdk.engine.AppHarbr;
import com.google.android.gms.ads.nativead.NativeAd;

import suspension.SuspendContinuation;

import suspendimpl.SuspendBlock;

import kotlin.jvm.functions.Function2;

import logging.AppLogger;
import logging.LogTree;

import rxcompletable.CompletionEmitterImpl;

public final class NativeAdVerifier extends SuspendBlock implements Function2 {

    /**
     * Launch scope set by create; invokeSuspend casts it to LaunchScope, so it must be set before
     * that runs.
     */
    public Object scope;
    public final NativeAd nativeAd;
    public final AdLoadOptions options;
    public final CompletionEmitter continuation;
    public final NativeAd.OnNativeAdLoadedListener listener;

    public NativeAdVerifier(NativeAd nativeAd, AdLoadOptions options, CompletionEmitterImpl continuation, NativeAdListener listener, SuspendContinuation completion) {
        super(2, completion);
        this.nativeAd = nativeAd;
        this.options = options;
        this.continuation = continuation;
        this.listener = listener;
    }

    @Override
    public final SuspendContinuation create(Object obj, SuspendContinuation completion) {
        CompletionEmitterImpl continuation = (CompletionEmitterImpl) this.continuation;
        NativeAdListener listener = (NativeAdListener) this.listener;
        NativeAdVerifier verifier = new NativeAdVerifier(nativeAd, options, continuation, listener, completion);
        // Only the copy gets the scope; the instance passed to CoroutineLauncher keeps a null
        // scope and never runs invokeSuspend itself.
        verifier.scope = obj;
        return verifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation works on a new instance, so a reused block does not share scope state.
        final NativeAdVerifier verifier = (NativeAdVerifier) create((LaunchScope) obj, (SuspendContinuation) obj2);
        return verifier.invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure; from invoke it is always UnitValue.
        CoroutineUtils.throwOnFailure(obj);
        LaunchScope nativeAdVerifier = (LaunchScope) this.scope;
        // Checks the scope is still active before the AppHarbr call.
        CoroutineLauncher.ensureScopeActive(nativeAdVerifier);

        LogTree appLogger = AppLogger.tree;
        appLogger.debug("Verifying native ad with AppHarbr...");
        AdSdk sdk = AdSdk.ADMOB;
        AdLoadOptions options = this.options;
        AdResult blocked = AppHarbr.shouldBlockNativeAd(sdk, this.nativeAd, options.request.adUnitId);
        // Checked again after the call, so a cancellation during verification stops before the
        // result is acted on.
        CoroutineLauncher.ensureContextActive(nativeAdVerifier.getCoroutineContext());
        String blockReason = options.request.nickname;
        AdStateResult state = blocked.adStateResult;
        appLogger.debug("Verification result for " + blockReason + ", AppHarbr STATE => " + state + "   blockReasons=" + blocked.blockReasons);

        // Only the BLOCKED state stops delivery; any other state passes the ad on. A blocked ad
        // completes the emitter with no ad, and only while the emitter is not disposed.
        if (blocked.adStateResult == AdStateResult.BLOCKED) {
            appLogger.debug("Native ad blocked by AppHarbr");
            CompletionEmitter continuation = this.continuation;
            if (!((CompletionEmitterImpl) continuation).isDisposed()) {
                ((CompletionEmitterImpl) continuation).onComplete();
            }
            return UnitValue.INSTANCE;
        }
        // The delivering listener then posts the ad to the main thread.
        this.listener.onNativeAdLoaded(this.nativeAd);
        return UnitValue.INSTANCE;
    }
}
