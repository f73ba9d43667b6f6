package io.display.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;

import io.display.sdk.Controller;
import io.display.sdk.DioActivity;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.ads.components.VideoPlayer;
import io.display.sdk.ads.supers.InterstitialAdInterface;
import io.display.sdk.ads.supers.VastAd;
import io.display.sdk.exceptions.DioSdkInternalException;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * This class describes the Interstitial/Fullscreen video ads
 */
public final class InterstitialVideoAd extends VastAd implements InterstitialAdInterface
{
  public InterstitialVideoAd(final JSONObject data, final  String tag, final  JSONObject jsData)
  {
    super(data, tag, jsData);
  }

  /**
   * Gets called when the ad has to be shown to the user. All ad related view should
   * be attached to the root layout of the activity in this method.
   * @param context The Activity context, where this ad is getting loaded
   */
  @Override
  public void render(final Context context)
  {
    Controller c = Controller.getInstance();
    boolean isConnected = false;
    // When the network may not be checked, isConnected stays false and the ad is never rendered.
    if(c.canCheckNetwork)
    {
      ConnectivityManager cManager = (ConnectivityManager) c.context.getSystemService((Context.CONNECTIVITY_SERVICE));
      NetworkInfo info = cManager.getActiveNetworkInfo();
      if (info != null && info.isConnected()) {
        isConnected = true;
      }
    }
    if(!isConnected){
      // this.activity is not yet assigned here, so the error listener's activity is finished
      // instead.
      DioGenericActivity.ErrorListener temp = (DioGenericActivity.ErrorListener) errorListener;
      temp.activity.finish();
      return;
    }
    this.context = new WeakReference<>(context);
    // The context must be a DioActivity.
    activity = (DioActivity) context;
    try
    {
      parseMediaFile();
      renderAdComponents();
      this.activity.dynamicRouting = false;
      this.player.completionListeners.add(new VideoPlayer.OnCompletionListener() {
        @Override
        public void onComplete() {
          // Completion is reported first, and the activity closes 1500 ms later. The null check
          // covers an ad that was already closed.
          if(InterstitialVideoAd.this.eventListener != null) {
            InterstitialVideoAd.this.eventListener.onAdCompleted();
          }
          // wait for some time and then finish activity
          Runnable finishActivity = new Runnable() {
            @Override
            public void run() {
              if (activity != null)
                activity.finish();
            }
          };
          Handler handler = new Handler();
          handler.postDelayed(finishActivity, 1500);
        }
      });
      this.player.skipListeners.add(new VideoPlayer.OnSkipListener() {
        @Override
        public void onSkip() {
          if (activity != null) {
            InterstitialVideoAd.this.activity.finish();
          }
        }
      });
      // style player view
      View playerView = this.player.view;
      playerView.setBackgroundColor(Color.BLACK);
      this.activity.setContentView(playerView);
      this.player.skipDelay = 5;
      this.player.timeoutListeners.add(new VideoPlayer.OnTimeoutListener() {
        @Override
        public void onTimeout() {
          if (activity != null)
          {
            InterstitialVideoAd.this.activity.finish();
          }
        }
      });
      this.player.startListeners.add(new VideoPlayer.OnStartListener() {
        @Override
        public void onStart() {
          // The impression is counted when playback actually starts, not when the view is
          // rendered.
          markImpressed();
        }
      });

      this.activity.restartListener = new DioGenericActivity.OnRestartListener() {
        @Override
        public void onRestart() {
        }
      };

      // The OM loaded event is fired before playback begins.
      triggerOmLoadedEvent();
      this.player.start(Uri.parse(this.url), this.duration);
    }

    catch (DioSdkInternalException ex)
    {
      ex.printStackTrace();
      // If parsing or building the components fails, the activity closes only when an error
      // listener exists.
      if (this.errorListener != null) {
        DioGenericActivity.ErrorListener temp = (DioGenericActivity.ErrorListener) this.errorListener;
        temp.activity.finish();
      }
    }
  }

  /**
   * This method is called when the client app calls pause on the activity.
   */
  @Override
  public void activityPaused()
  {
    PowerManager myPM = (PowerManager) this.context.get().getSystemService(Context.POWER_SERVICE) ;
    // A paused ad with the screen still on keeps its player for resume, while a screen turned off
    // closes the ad.
    boolean screenOn = myPM.isInteractive();
    if (this.player != null) {
      // pause while the screen stays on, otherwise close the ad
      if (screenOn) {
        this.player.pause();
      } else {
        close();
      }
    }
  }

  /**
   * This method is called when the client app calls resume on the activity.
   */
  @Override
  public void activityResumed() {
    if (this.player != null)
      this.player.resume();
  }

  @Override
  public void setVideoFeatures() {
    // Only muting comes from the ad data (default false); the other features are always on.
    this.player.setFeature("defaultMute", this.data.optBoolean("defaultMute", false));
    this.player.setFeature("soundControl", true);
    this.player.setFeature("showTimer", true);
    this.player.setFeature("skippable", true);
    this.player.setFeature("continuous", true);
  }
}
