package io.display.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import io.display.sdk.Controller;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.ads.components.Container;
import io.display.sdk.ads.supers.HtmlAd;
import io.display.sdk.ads.supers.InterstitialAdInterface;
import io.display.sdk.exceptions.AdViewException;
import io.display.sdk.exceptions.DioSdkInternalException;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * This class describes the Interstitial/Fullscreen HTML ads
 */
public final class InterstitialHtmlAd extends HtmlAd implements InterstitialAdInterface
{
  public InterstitialHtmlAd(final JSONObject data, final String tag, final JSONObject jsData)
  {
    super(data, tag, jsData);
  }

  /**
   * Gets called to inflate the ad view and perform all necessary actions like
   * html5 ad data loaded.
   * @param context The Activity context, where this ad is getting loaded
   * @throws DioSdkInternalException
   */
  @Override
  public void render(final Context context) throws DioSdkInternalException
  {
    // The context must be a DioGenericActivity; the ad keeps it as a strong field and also as a
    // weak reference.
    activity = (DioGenericActivity) context;
    this.context = new WeakReference<>(context);
    // An ad that is not loaded never shows. The log tells a no-fill fallback apart from content
    // that is still loading, and the activity is finished straight away.
    if (!this.loaded)
    {
      if (this.fallbackTriggered)
      {
        Controller.getInstance().logMessage(1, "Mraid html ad has no fill in placement "
            + this.placementId);
      }
      else
      {
        Controller.getInstance().logMessage(1, "Mraid html ad is not yet ready in placement "
            + this.placementId);
      }
      activity.finish();
      return;
    }

    activity.setContentView(this.container.view);
    activity.orientationChangeListener = new DioGenericActivity.OnOrientationChangeListener() {
      @Override
      public void onOrientationChanged(int newConfig) {
        // Nothing is sent to the creative until it is viewable. The orientation sent is read from
        // the activity's current configuration.
        if (webView != null && activity != null && viewable)
        {
          final String reportString =
              String.format("window.mraid.emit('orientationChange', '%s');", activity.getResources().getConfiguration().orientation);
          Debug.LogVerbose("HtmlAd-reportOrientationChange: " + reportString);
          webView.evaluateJavascript(reportString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
          });
        }
      }
    };
    activity.dynamicRouting = false;

    JSONObject blankScreenCheck = this.data.optJSONObject("blankScreenCheck");
    if (blankScreenCheck != null) {

      // The check runs after "delay" ms (default 0) and samples 1000 points unless "sampleCount"
      // says otherwise.
      int delay = blankScreenCheck.optInt("delay", 0);
      final int sampleCount = blankScreenCheck.optInt("sampleCount", 1000);
      // The Handler binds to the calling thread's looper. The screenshot is taken there, and the
      // analysis then runs on the executor.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          ThreadManager.getDefaultExecutorService().submit(new BlankScreenCheckTask(adView.captureScreenShot(), sampleCount, placementId));
        }
      }, delay);
    }
  }

  /**
   * Gets called when the ad has to be shown to the user. All ad related view should
   * be attached to the root layout of the activity in this method.
   * @param context The Activity context, where this ad is getting loaded
   * @throws AdViewException
   */
  @Override
  public void createAdView(final Context context) throws AdViewException
  {
    this.context = new WeakReference<>(context);
    // The WebView settings and the click handler are applied before the WebView is attached to the
    // layout.
    webView.getSettings().setDefaultTextEncodingName("utf-8");
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.setExternalUrlClickListener(new HtmlAd.UrlClickHandler(this));

    if(this.loaded)
    {
      // The container is created once. An existing container whose layout was cleared gets the
      // layout rebuilt, and the WebView is attached in both cases.
      if (this.container == null)
      {
        this.container = new Container(this.context.get());
        buildLayout();
        attachWebView();
      }
      else
      {
        if (this.container.layout == null) buildLayout();
        attachWebView();
      }

    }
    final Integer deviceHeight = Integer.valueOf(Controller.getInstance().deviceDescriptor.screenInfo.get("h").toString());
    // Scale is device height over ad height, in percent: 1920 / 1280 gives 150. If "h" is missing
    // or 0, the quotient is infinite, rounds to Long.MAX_VALUE and narrows to -1, so no scale is
    // set.
    final int scale = (int)Math.round(Double.valueOf(new Double(deviceHeight) / new Double(this.data.optInt("h"))) * 100);
    if (scale >= 0)
    {
      webView.setInitialScale(scale);
    }
    if(null == this.container.view || null == webView)
    {
      Controller.getInstance().logMessage(1, "Mraid html ad failed to show "
          + this.placementId);
      // Listeners hear about the failure before the exception leaves this method.
      if (this.eventListener != null)
      {
        this.eventListener.onFailedToShow(this);
      }
      throw new AdViewException();
    }
  }

  /**
   * This method is called when the client app calls pause on the activity.
   */
  @Override
  public void activityPaused()
  {
    if (this.container != null) {
      if (this.container.countDownTimer != null) {
        this.container.countDownTimer.cancel();
      }
    }
  }

  /**
   * This method is called when the client app calls resume on the activity.
   */
  @Override
  public void activityResumed()
  {
    if (this.container != null)
    {
      // Resuming restarts the close countdown from the full timerSeconds (5 gives 5000 ms). Any
      // old timer is cancelled first so two never run.
      final long millisInFuture = this.container.timerSeconds * 1000;
      if (this.container.countDownTimer != null) this.container.countDownTimer.cancel();
      this.container.countDownTimer = new Container.CloseTimer(this.container, millisInFuture);
      this.container.countDownTimer.start();
    }
  }

  /**
   * Gets called when the ad was shown and it have to close, freeing all the
   * resources in the process.
   */
  @Override
  public void closeAd()
  {
    if (activity != null) {
      // Pending runnables and the timer are cleared before finish so none fire against a closed
      // activity.
      if (this.webView != null && this.closeAdRunnable != null) {
        this.webView.removeCallbacks(this.closeAdRunnable);
        this.closeAdRunnable = null;
      }
      if (this.container != null) {
        if (this.container.countDownTimer != null) {
          this.container.countDownTimer.cancel();
          this.container.countDownTimer = null;
        }
        if (this.container.view != null) {
          this.container.view.removeCallbacks(this.container.pendingRunnable);
        }
      }
      activity.finish();
    }
  }

  @Override
  public void detachActivityRefs()
  {
    // Teardown runs only once the ad has an open time. JavaScript is disabled and view references
    // are dropped before the superclass releases its own references.
    if (this.openTime > 0L)
    {
      if (this.webView != null) this.webView.getSettings().setJavaScriptEnabled(false);
      if (this.container != null)
      {
        if (this.container.layout != null)
        {
          this.container.contentView = null;
          this.container.closeButton = null;
          if (this.container.layout != null && this.container.layout instanceof ViewGroup)
          {
            ((ViewGroup)this.container.layout).removeAllViews();
          }
          this.container.layout = null;
          this.container.view = null;
          this.container.timerLabel = null;
        }
      }
      this.container = null;
    }
    super.detachActivityRefs();
  }

  /**
   * This method tells the ad about the current state of the activity i.e. transparent
   * or opaque
   * @return Activity state as String
   */
  @Override
  public String getActivityType() {
    return "translucent";
  }
}
