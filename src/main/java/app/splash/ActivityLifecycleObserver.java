/*
 * Ties the splash or player activity lifecycle to the AdManager singleton. On create the activity
 * is registered. On start a banner is attached, and on stop it is detached. On destroy AdManager
 * is torn down. On splash create an app-open ad load may also be requested. On player stop the
 * native banner is reset if an ad had been shown, and on player destroy the ad stub is destroyed
 * first.
 */
package app.splash;

import androidx.appcompat.app.AppCompatActivity;

import com.garlano.ituner.ad.natives.AdvancedNativeAd;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.init.AdManager;
import ads.appopen.AppOpenAdManager;
import ads.appopen.AppOpenRemoteParameters;
import app.ads3.BannerWrapper;
import app.prilemex.RadioApplication;
import radio.SettingsRepository;

import com.tordato.beldanex.screens.player.SlidingPlayerActivity;
import com.tordato.beldanex.screens.splash.SplashActivity;

// kind 0 observes the splash screen, any other value the player screen.
public final class ActivityLifecycleObserver implements DefaultLifecycleObserver {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityLifecycleObserver(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        switch (kind) {
            case 0:
                {
                    AdManager adManager = AdManager.instance;
                    SplashActivity splashActivity = (SplashActivity) activity;
                    adManager.onCreate(splashActivity);
                    // The load check runs only while the splash has not yet handled startup.
                    if (!splashActivity.startupHandled) {
                        boolean bl = false;
                        // bl is true only when no consent is needed and an app-open manager exists
                        // whose shouldReload is set.
                        if (!AdManager.needsConsent) {
                            AppOpenAdManager appAdManager = AdManager.appOpenManager;
                            if (appAdManager != null) {
                                bl = appAdManager.shouldReload;
                            }
                        }
                        if (bl) {
                            RadioApplication radioApplication = RadioApplication.instance;
                            RadioApplication appComponent = RadioApplication.component();
                            SettingsRepository versionInfoAdapter = appComponent.componentHolder;
                            // The session count is tested against either threshold. For example,
                            // with n = 3, a splash threshold of 5 and a resume threshold of 2, 3
                            // >= 2 passes, so a load is requested if consent is still not needed
                            // and isAdShowable is true.
                            int n = versionInfoAdapter.getSessionCount();
                            AppOpenAdManager appAdManager2 = AdManager.appOpenManager;
                            AppOpenRemoteParameters remoteParams = appAdManager2 != null ? appAdManager2.remoteParams : null;
                            if (remoteParams != null
                                    && (n >= remoteParams.showOnSplashAfterSession || n >= remoteParams.showOnResumeAfterSession)
                                    && !AdManager.needsConsent
                                    && AdManager.instance.isAdShowable()) {
                                // The static manager is read and null-checked again here rather
                                // than reusing the earlier reference.
                                AppOpenAdManager appAdManager3 = AdManager.appOpenManager;
                                if (appAdManager3 != null) {
                                    appAdManager3.requestLoad();
                                }
                            }
                        }
                    }
                    return;
                }
            default:
                // Any kind other than 0 casts the activity to SlidingPlayerActivity, so
                // constructing with another activity type fails here with ClassCastException.
                AdManager.instance.onCreate((SlidingPlayerActivity) activity);
                return;
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        switch (kind) {
            case 0:
                // The splash screen has no ad stub, so only AdManager is torn down.
                AdManager.instance.onDestroy();
                return;
            default:
                {
                    // The stub's pending ad load is dropped. adStub is cleared even when it is
                    // already null, so the activity never keeps a destroyed stub.
                    SlidingPlayerActivity playerActivity = (SlidingPlayerActivity) activity;
                    AdvancedNativeAd adViewStub = playerActivity.getAdStub();
                    if (adViewStub != null) {
                        adViewStub.onDestroy();
                    }
                    playerActivity.setAdStub(null);
                    AdManager.instance.onDestroy();
                    return;
                }
        }
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        switch (kind) {
            case 0:
                // Both screens attach with a null second argument and differ only in the activity
                // passed.
                AdManager.instance.onBannerAttached((SplashActivity) activity, null);
                return;
            default:
                AdManager.instance.onBannerAttached((SlidingPlayerActivity) activity, null);
                return;
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        switch (kind) {
            case 0:
                AdManager.instance.onBannerDetached();
                return;
            default:
                {
                    SlidingPlayerActivity playerActivity = (SlidingPlayerActivity) activity;
                    // The flag is cleared before the reset, so a later stop with no new ad shown
                    // skips the reset.
                    if (playerActivity.getAdShown()) {
                        playerActivity.setAdShown(false);
                        // The locks are taken in the order AdManager, then the banner wrapper.
                        // Under them the wrapper is unlocked, cancelled, has its retry count
                        // zeroed and is reset, all while no other thread holding the wrapper lock
                        // can interleave.
                        synchronized (AdManager.instance) {
                            if (!AdManager.needsConsent) {
                                BannerWrapper bannerWrapper = AdManager.nativeBannerManager;
                                if (bannerWrapper != null) {
                                    synchronized (bannerWrapper) {
                                        bannerWrapper.locked = false;
                                        bannerWrapper.cancel();
                                        bannerWrapper.retryCount = 0;
                                        bannerWrapper.reset();
                                    }
                                }
                            }
                        }
                    }
                    // The banner is detached on every player stop, whether or not an ad was shown.
                    AdManager.instance.onBannerDetached();
                    return;
                }
        }
    }
}
