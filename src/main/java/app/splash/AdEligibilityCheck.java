/*
 * Coroutine body that decides whether an ad may show at splash and completes without suspending,
 * returning a boxed Boolean. It returns true when a banner is active, no consent is needed and the
 * interstitial manager has reached its first interstitial time at the current clock. Otherwise it
 * returns true only when the app-open manager wants a reload and the session count meets
 * showOnSplashAfterSession. create ignores its value and builds a fresh instance, and invoke runs
 * that instance's body directly.
 */
package app.splash;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import interstitial.InterstitialManager;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.ads.init.AdManager;
import ads.appopen.AppOpenAdManager;
import ads.appopen.AppOpenRemoteParameters;
import app.prilemex.RadioApplication;
import radio.SettingsRepository;

public final class AdEligibilityCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AdEligibilityCheck(2, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AdEligibilityCheck) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        AdManager adManager = AdManager.instance;
        boolean bannerActive = adManager.isBannerActive();
        boolean eligible = false;
        boolean bl = false;
        if (bannerActive && !AdManager.needsConsent) {
            InterstitialManager manager = AdManager.interstitialManager;
            if (manager != null) {
                // The time check runs under the manager's own lock, with the current wall-clock
                // time in milliseconds.
                synchronized (manager) {
                    bl = manager.hasReachedFirstInterstitialTime(System.currentTimeMillis());
                }
            }
        }
        // The app-open path is consulted only when the interstitial test did not already succeed.
        if (!bl) {
            boolean equals = false;
            if (!AdManager.needsConsent) {
                AppOpenAdManager appAdManager = AdManager.appOpenManager;
                if (appAdManager != null) {
                    equals = appAdManager.shouldReload;
                }
            }
            if (equals) {
                AppOpenAdManager appAdManager2 = AdManager.appOpenManager;
                AppOpenRemoteParameters remoteParameters = null;
                if (appAdManager2 != null) {
                    remoteParameters = appAdManager2.remoteParams;
                }
                RadioApplication application = RadioApplication.instance;
                RadioApplication component = RadioApplication.component();
                SettingsRepository componentHolder = component.componentHolder;
                int n = componentHolder.getSessionCount();
                // For example, with n = 4 and a threshold of 4 the result is true. With a
                // threshold of 5, or with no remote parameters, it stays false.
                if (remoteParameters != null && n >= remoteParameters.showOnSplashAfterSession) {
                    eligible = true;
                }
            }
        } else {
            eligible = true;
        }
        // The boolean is autoboxed to Boolean to fit the Object return.
        return eligible;
    }

    public AdEligibilityCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
