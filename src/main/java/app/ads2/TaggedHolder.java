/*
 * Bundles many unrelated callback, listener and factory roles into one class: each constructor
 * fixes an int kind and a payload, and each role's methods cast the payload to the type that role
 * needs and forward to it. Only onResponse, onFailure(Call, Throwable), createFetcher and toString
 * branch on kind; the other methods cast without checking it. A holder must therefore only be
 * handed to callers of the role it was built for, or the cast throws ClassCastException. Payloads
 * range from HTTP futures and handlers to a listener list, a shared digest buffer, an executor,
 * content info, ad SDK listeners and a location session.
 */
package app.ads2;

import adapter.AdapterFactory;
import adapter.AdapterWrapper;
import adapter.HolderTracker;

import app.prilemex.RadioApplication;

import player.items.AnalyticsReporter;

import appscope.Scopes;

import assets.AssetFileLoader;
import assets.AssetLoader;

import app.device2.SystemBridge;

import callbacks.ResultListener;

import app.cellinfo.SingleRunCoroutine;

import app.diagnostics.ConnectivityCoordinator;

import consent.ConsentCallback;

import coroutines.CoroutineLauncher;
import coroutines.DispatcherHolder;
import coroutines.DispatcherProvider;
import coroutines.EventSource;
import coroutines.EventSourceImpl;
import kotlin.coroutines.Continuation;

import di.AppComponent;

import digest.ContentSource;

import app.beldanex.ui.RadioHelper;

import events.EventLogger;

import java.util.concurrent.RejectedExecutionHandler;

import fetch.AssetFetcherFactory;
import fetch.AssetSource;
import fetch.FetchRequest;
import fetch.Fetcher;
import fetch.FetcherImpl;
import fetch.FetcherKind;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.job.RewardManager;

import listeners.LifecycleListener;

import listeners.ListenerEntry;

import location.LocationConfigSource;
import location.LocationRepository;
import location.LocationRequest;
import location.LocationResponse;
import location.Session;

import timber.log.Timber;

import network.ResponseHandler;

import privacy.PrivacyCallback;

import provider.DefaultSearchProvider;

import kotlin.Result.Failure;

import scope.AppScope;

import search.SearchConfig;

import snapshot.ConfigValue;
import snapshot.ResultSnapshot;
import snapshot.StateValue;

import state.ViewModelHolder;

import stats.AdsRatioStats;
import stats.RatioSaver;

import tasks.ProgressRunnable;

import token.Token;

import app.database.update.ListDelayContinuation;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import viewcompat.ViewTags;

import wrapper.RequestWrapper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader;
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback;
import com.criteo.publisher.advancednative.CriteoNativeLoader;
import com.criteo.publisher.model.CdbResponseSlot;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.ads.mediation.facebook.rtb.FacebookRtbNativeAd;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.tappx.images.h6;
import com.tappx.sdk.adapters.AdmobInterstitialAdapter;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;
import com.tappx.sdk.android.TappxPrivacyManager;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * Multi-role callback holder: {@code kind} selects which behaviour applies to {@code payload}.
 */
public class TaggedHolder implements Callback, MediaViewListener, TappxInterstitialListener, OnFailureListener, ConsentCallback, PrivacyCallback, LifecycleListener, AssetFetcherFactory, AssetSource, AccessibilityViewCommand, ContentSource, AdapterFactory, com.criteo.publisher.a_2, BiddingTokenCallback, TappxPrivacyManager, ResultListener {
    /**
     * Set once by every constructor; the values assigned or tested here are 1, 2, 12, 14, 17, 19,
     * 20, 21, 24 and 27, and kinds not tested in a switch fall to its default branch.
     */
    public final int kind;
    /**
     * Public and mutable; its runtime type must match whatever the invoked role casts it to, and
     * it stays null for int-constructor kinds other than 14, 20 and 21.
     */
    public Object payload;

    /**
     * Kind 1: assembles a RewardManager and a DeviceInfo from the context, then stores an
     * AppComponent built from them and the other arguments as payload.
     */
    public TaggedHolder(Context context, SearchConfig searchConfig, RequestWrapper requestWrapper, boolean flag, DefaultSearchProvider defaultSearchProvider, boolean flag1, ListDelayContinuation listDelayContinuation) {
        this.kind = 1;
        final Context appContext = context;
        RewardManager result = new RewardManager();
        result.context = appContext;
        Object telephony;
        try {
            // A result that is not a TelephonyManager, such as on a device without telephony,
            // becomes null rather than failing the cast.
            Object systemService = appContext.getApplicationContext().getSystemService("phone");
            telephony = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
        }
        catch (Throwable t) {
            // Any throwable from the lookup is captured instead of propagating, so construction
            // still completes.
            telephony = new Failure(t);
        }
        // A failed lookup leaves no telephony manager
        result.telephonyManager = (TelephonyManager) ((telephony instanceof Failure) ? null : telephony);
        final DeviceInfo deviceInfo = new DeviceInfo(appContext);
        this.payload = new AppComponent(appContext, searchConfig, flag, requestWrapper, result, deviceInfo, defaultSearchProvider, listDelayContinuation);
        final AppScope appScope = Scopes.get();
        // Only when flag1 is true is a SingleRunCoroutine launched in the shared app scope,
        // receiving this holder.
        if (flag1) {
            AppScope.launch(appScope, null, new SingleRunCoroutine(this, null), 3);
        }
    }

    @Override
    public void checkAndShowPrivacyDisclaimer(final Activity activity) {
        // The single-argument form delegates with a null runnable.
        this.checkAndShowPrivacyDisclaimer(activity, null);
    }

    @Override
    public void onFailure(final Exception ex) {
        // Wrapping the exception in a Failure makes resumeWith resume the suspended caller by
        // throwing that exception.
        final Failure value = new Failure(ex);
        ((Continuation)this.payload).resumeWith(value);
    }

    @Override
    public void checkAndShowPrivacyDisclaimer(final Activity activity, final Runnable runnable) {
        ((h6)this.payload).a(activity, runnable);
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        // Kind 2 fails the CompletableFuture with the throwable; every other kind passes it to a
        // ResponseHandler payload.
        switch (this.kind) {
            case 2: {
                ((CompletableFuture)this.payload).completeExceptionally(t);
                break;
            }
            default: {
                ((ResponseHandler)this.payload).onError(t);
                break;
            }
        }
    }

    /**
     * Performs no checks; the caller must pair kind with a payload of the type the intended role
     * casts to.
     */
    public TaggedHolder(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 27: the privacy and consent methods forward to this payload.
     */
    public TaggedHolder(final h6 payload) {
        this.kind = 27;
        new Handler(Looper.getMainLooper());
        this.payload = payload;
    }

    /**
     * Kind 12: stores the header as payload.
     */
    public TaggedHolder(final RelativeLayout relativeLayout, final MainActivityDynamicHeader payload) {
        this.kind = 12;
        this.payload = payload;
    }

    /**
     * Kinds 14, 20 and 21 get a freshly built payload; any other kind leaves payload null until
     * assigned.
     */
    public TaggedHolder(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 14: {
                // Kind 14 list backs dispatchProgress and removeListener.
                this.payload = new CopyOnWriteArrayList();
                break;
            }
            case 20: {
                this.payload = new HolderTracker(this);
                break;
            }
            case 21: {
                // Kind 21: eight bytes exactly fit the one long that updateDigest writes per call.
                this.payload = ByteBuffer.allocate(8);
                break;
            }
        }
    }

    /**
     * Kind 24: no core threads and a SynchronousQueue mean each task is handed straight to a
     * thread, creating one when none is idle, with idle threads ending after 60 seconds; rejected
     * tasks go to rejectHandler.
     */
    public TaggedHolder(final RejectedExecutionHandler rejectHandler) {
        this.kind = 24;
        this.payload = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), rejectHandler);
    }

    public TaggedHolder(final ContentInfo payload) {
        this.kind = 19;
        // getClass() throws NullPointerException for a null payload, so null is rejected at
        // construction.
        payload.getClass();
        this.payload = payload;
    }

    @Override
    public void onReady() {
        // Records an interstitial as seen: logs ADS_SAW_INTERSTITIAL, bumps the shown counters,
        // then persists them off the calling thread.
        final RadioApplication radioApplication = (RadioApplication)this.payload;
        AnalyticsReporter analyticsReporter;
        if ((analyticsReporter = radioApplication.analyticsReporter) == null) {
            analyticsReporter = null;
        }
        analyticsReporter.getClass();
        Timber.d("adsSawInterstitial()");
        EventLogger.logEvent(null, "ADS_SAW_INTERSTITIAL", analyticsReporter.tracker);
        ViewModelHolder viewModelHolder;
        if ((viewModelHolder = radioApplication.featureFlags) == null) {
            viewModelHolder = null;
        }
        viewModelHolder.getClass();
        final SharedPreferences sharedPreferences = (SharedPreferences)radioApplication.prefs.getValue();
        // Both the int count and the long total grow by one per call.
        ++AdsRatioStats.shownCount;
        AdsRatioStats.shownTotal += 1L;
        // RatioSaver runs on the background dispatcher with the preferences read above.
        CoroutineLauncher.launch(DispatcherHolder.instance, DispatcherProvider.background, 0, new RatioSaver(sharedPreferences, null), 2);
    }

    @Override
    public int getFlags2() {
        // getFlags2, getSource2, getClip2 and getContentInfo all read the kind 19 ContentInfo
        // payload.
        return ((ContentInfo)this.payload).getFlags();
    }

    @Override
    public Object createBundle() {
        final Object empty = ResultSnapshot.EMPTY;
        final ConnectivityCoordinator connectivityCoordinator = (ConnectivityCoordinator)this.payload;
        // Copies seven coordinator fields positionally into the snapshot; a field whose runtime
        // type differs from its cast throws ClassCastException.
        return new ResultSnapshot((Token) connectivityCoordinator.context, (Token) connectivityCoordinator.lock, (Token) connectivityCoordinator.queue, (Token) connectivityCoordinator.callback, (StateValue) connectivityCoordinator.handler, (ConfigValue) connectivityCoordinator.scheduler, (SystemBridge) connectivityCoordinator.listeners);
    }

    @Override
    public void updateDigest(final byte[] array, final Object o, final MessageDigest messageDigest) {
        // The key must be a Long; the data bytes are digested first, then the key's eight bytes.
        final Long n = (Long)o;
        messageDigest.update(array);
        // The shared buffer is reused for every key, so access is serialized
        synchronized ((ByteBuffer)this.payload) {
            ((ByteBuffer)this.payload).position(0);
            // ByteBuffer defaults to big-endian, so a key of 5 adds bytes 00 00 00 00 00 00 00 05
            // to the digest.
            final ByteBuffer byteBuffer = ((ByteBuffer)this.payload).putLong(n);
            messageDigest.update(byteBuffer.array());
        }
    }

    @Override
    public void denyPersonalInfoConsent() {
        ((h6)this.payload).h();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo)this.payload;
    }

    @Override
    public int getSource2() {
        return ((ContentInfo)this.payload).getSource();
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo)this.payload).getClip();
    }

    @Override
    public void grantPersonalInfoConsent() {
        ((h6)this.payload).i();
    }

    /**
     * Iterates the kind 14 list and posts one ProgressRunnable carrying i, j and l to each entry's
     * own handler, skipping released entries.
     */
    public void dispatchProgress(final int i, final long j, final long l) {
        final Iterator<ListenerEntry> iterator = (Iterator<ListenerEntry>)((CopyOnWriteArrayList)this.payload).iterator();
        while (iterator.hasNext()) {
            final ListenerEntry listenerEntry = iterator.next();
            if (!listenerEntry.released) {
                // Posting delivers the progress on each listener's handler thread, not the
                // caller's.
                listenerEntry.handler.post((Runnable)new ProgressRunnable(listenerEntry, i, j, l, 1));
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        switch (this.kind) {
            case 2: {
                // Kind 2 completes the future with the body only when the raw response is
                // successful (HTTP 2xx).
                if (response.raw().isSuccessful()) {
                    ((CompletableFuture)this.payload).complete(response.body());
                    break;
                }
                ((CompletableFuture)this.payload).completeExceptionally((Throwable)new HttpException(response));
                break;
            }
            default: {
                ((ResponseHandler)this.payload).onResult(response);
                break;
            }
        }
    }

    @Override
    public boolean perform(final View view, final AccessibilityViewCommand.CommandArguments arguments) {
        // Accessibility dismiss action: slides the view one full width off screen, hides it and
        // notifies the dismiss listener.
        final SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior)this.payload;
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            final WeakHashMap tags = ViewTags.tags;
            // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL.
            final boolean isRtl = view.getLayoutDirection() == 1;
            int width;
            // The behaviour's e value and layout direction choose the sign: a 300-pixel-wide view
            // with e of 1 under left-to-right moves by -300, while e of 1 under right-to-left
            // moves by +300.
            if ((swipeDismissBehavior.e == 0 && isRtl) || (swipeDismissBehavior.e == 1 && !isRtl)) {
                width = -view.getWidth();
            }
            else {
                width = view.getWidth();
            }
            view.offsetLeftAndRight(width);
            // Alpha 0 leaves the view invisible even though it stays laid out.
            view.setAlpha(0.0f);
            final SwipeDismissBehavior.OnDismissListener listener = swipeDismissBehavior.getListener();
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }
        // When canSwipeDismissView(view) rejects the view, it is left untouched and the dismissal is reported as not
        // handled.
        return false;
    }

    @Override
    public void onClosed() {
        // Logs ADS_SHOW_INTERSTITIAL_FAILED; unlike onReady it touches no counters.
        final RadioApplication radioApplication = (RadioApplication)this.payload;
        AnalyticsReporter analyticsReporter;
        if ((analyticsReporter = radioApplication.analyticsReporter) == null) {
            analyticsReporter = null;
        }
        analyticsReporter.getClass();
        Timber.d("adsShowInterstitialFailed()");
        EventLogger.logEvent(null, "ADS_SHOW_INTERSTITIAL_FAILED", analyticsReporter.tracker);
    }

    @Override
    public AssetLoader openAssetLoader(final AssetManager assetManager, final String s) {
        // Ignores kind and payload; kind 17 fetchers reach it because createFetcher passes this
        // holder as their asset source.
        return new AssetFileLoader(assetManager, s, 1);
    }

    @Override
    public Fetcher createFetcher(final FetchRequest fetchRequest) {
        // Kind 17 expects an AssetManager payload; every other kind expects Resources.
        switch (this.kind) {
            case 17: {
                return new FetcherImpl(0, (AssetManager)this.payload, this);
            }
            default: {
                return new FetcherImpl((Resources)this.payload, FetcherKind.standard);
            }
        }
    }

    public AdapterWrapper lookupAdapter(final int n) {
        return null;
    }

    @Override
    public void o(final CdbResponseSlot cdbResponseSlot) {
        ((CriteoNativeLoader)this.payload).handleNativeAssets(cdbResponseSlot.i);
    }

    /**
     * Forwards the collected bidding token as a successful signal.
     */
    @Override
    public void onBiddingTokenCollected(final String s) {
        ((SignalCallbacks)this.payload).onSuccess(s);
    }

    @Override
    public void onComplete(final MediaView mediaView) {
        final FacebookRtbNativeAd facebookRtbNativeAd = (FacebookRtbNativeAd)this.payload;
        if (FacebookRtbNativeAd.b(facebookRtbNativeAd) != null) {
            FacebookRtbNativeAd.b(facebookRtbNativeAd).onVideoComplete();
        }
    }

    /**
     * The fullscreen, pause, play and volume callbacks do nothing; only onComplete forwards to the
     * ad.
     */
    @Override
    public void onEnterFullscreen(final MediaView mediaView) {
    }

    @Override
    public void onExitFullscreen(final MediaView mediaView) {
    }

    @Override
    public void onFullscreenBackground(final MediaView mediaView) {
    }

    @Override
    public void onFullscreenForeground(final MediaView mediaView) {
    }

    /**
     * Maps Tappx interstitial events onto the AdMob custom-event listener: clicked to clicked,
     * dismissed to closed, shown to opened.
     */
    @Override
    public void onInterstitialClicked(final TappxInterstitial tappxInterstitial) {
        ((CustomEventInterstitialListener)this.payload).onAdClicked();
    }

    @Override
    public void onInterstitialDismissed(final TappxInterstitial tappxInterstitial) {
        ((CustomEventInterstitialListener)this.payload).onAdClosed();
    }

    @Override
    public void onInterstitialLoadFailed(final TappxInterstitial tappxInterstitial, final TappxAdError tappxAdError) {
        // The Tappx error is converted into an AdMob reason before being reported.
        Log.d("Tappx", "Admob adapter: Interstitial load failed " + tappxAdError);
        ((CustomEventInterstitialListener)this.payload).onAdFailedToLoad(AdmobInterstitialAdapter.convertToAdmobReason(tappxAdError));
    }

    @Override
    public void onInterstitialLoaded(final TappxInterstitial tappxInterstitial) {
        Log.d("Tappx", "Admob adapter: Interstitial loaded");
        ((CustomEventInterstitialListener)this.payload).onAdLoaded();
    }

    @Override
    public void onInterstitialShown(final TappxInterstitial tappxInterstitial) {
        ((CustomEventInterstitialListener)this.payload).onAdOpened();
    }

    @Override
    public void onPause(final MediaView mediaView) {
    }

    @Override
    public void onPlay(final MediaView mediaView) {
    }

    @Override
    public void onVolumeChange(final MediaView mediaView, final float n) {
    }

    public AdapterWrapper lookupFactory(final int n) {
        return null;
    }

    /**
     * Same loader call as o, but with null in place of the slot's assets.
     */
    @Override
    public void q() {
        ((CriteoNativeLoader)this.payload).handleNativeAssets(null);
    }

    public void dispatchEvent(final DatabaseHolder databaseHolder, final List list) {
        // Wraps the holder and list into one EventPayload and sends it through the event source
        // payload.
        final EventPayload eventPayload = new EventPayload(databaseHolder, list);
        ((EventSourceImpl)(EventSource)this.payload).send(eventPayload);
    }

    @Override
    public void renewPrivacyConsent(final Activity activity) {
        ((h6)this.payload).a(activity);
    }

    /**
     * Applies a finished location load only when request is the same instance as the session's
     * pending or active request; any other request is ignored.
     */
    public void onLoadComplete(final LocationRequest request, final LocationResponse response, final ArrayList list) {
        final Session session = (Session)this.payload;
        // A pending request with a null response falls through to the active-request check.
        if (request == session.pendingRequest && response != null) {
            final LocationConfigSource source = session.pendingState.source;
            final String id = response.getId();
            final String key = session.makeKey(source, id);
            final LocationRepository repository = new LocationRepository(source, id, key, false);
            repository.update(response);
            // Returning here leaves pendingRequest and pendingState set.
            if (session.current == repository) {
                return;
            }
            // Switches to the new repository, then clears the pending fields so a repeat callback
            // for the same request no longer matches.
            session.switchTo(session, repository, session.pendingRequest, 3, session.pendingState, list);
            session.pendingState = null;
            session.pendingRequest = null;
        }
        else if (request == session.activeRequest) {
            if (response != null) {
                session.applyResponse(session.current, response);
            }
            session.current.setEntries(list);
        }
    }

    @Override
    public void setAutoPrivacyDisclaimerEnabled(final boolean b) {
        ((h6)this.payload).a(b);
    }

    @Override
    public void setGDPRConsent(final String s) {
        ((h6)this.payload).a(s);
    }

    @Override
    public void setGlobalPrivacyPlatform(final String s) {
        ((h6)this.payload).b(s);
    }

    @Override
    public void setUSPrivacy(final String s) {
        ((h6)this.payload).c(s);
    }

    /**
     * Always reports the result as not handled.
     */
    public boolean handleResult(final int n, final int n2, final Bundle bundle) {
        return false;
    }

    @Override
    public String toString() {
        // Only kind 19 wraps the payload's text; other kinds use Object's default form.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 19: {
                return "ContentInfoCompat{" + this.payload + "}";
            }
        }
    }

    /**
     * Marks every entry whose listener is the same instance as o as released, then drops it from
     * the list.
     */
    public void removeListener(final AnalyticsCollector o) {
        // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loop
        // cannot throw ConcurrentModificationException.
        for (final ListenerEntry listenerEntry : (CopyOnWriteArrayList<ListenerEntry>)this.payload) {
            if (listenerEntry.listener == o) {
                listenerEntry.released = true;
                ((CopyOnWriteArrayList<ListenerEntry>)this.payload).remove(listenerEntry);
            }
        }
    }
}
