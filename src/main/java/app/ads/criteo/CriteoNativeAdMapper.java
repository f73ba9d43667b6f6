/*
 * Builds the AdMob view of one Criteo native ad. The constructor copies the title, description,
 * price, call to action and advertiser text into the mapper. It stores the advertiser domain in
 * extras under "crtn_advdomain". When a context is given, it also sets the media view, the icon
 * and the AdChoices view. trackViews later renders the Criteo ad into the container AdMob supplies
 * and makes the tagged AdChoices view clickable.
 */
package app.ads.criteo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.media.MediaStateMapper;
import app.wrapper.MultiTypeWrapper;

import com.criteo.publisher.advancednative.CriteoMedia;
import com.criteo.publisher.advancednative.CriteoMediaView;
import com.criteo.publisher.advancednative.CriteoNativeAd;
import com.criteo.publisher.advancednative.CriteoNativeAdListener;
import com.criteo.publisher.advancednative.m;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.Map;

import render.RenderCallback;

public final class CriteoNativeAdMapper extends UnifiedNativeAdMapper {
    public final CriteoNativeAdListener listener;
    public final CriteoNativeAd nativeAd;

    public CriteoNativeAdMapper(Context context, CriteoNativeAd criteoNativeAd, CriteoNativeAdListener listener) {
        super();
        this.listener = listener;
        this.nativeAd = criteoNativeAd;
        String title = criteoNativeAd.getTitle();
        String body = criteoNativeAd.getDescription();
        String price = criteoNativeAd.getPrice();
        String callToAction = criteoNativeAd.getCallToAction();
        String source = criteoNativeAd.getAdvertiserDescription();
        setHeadline(title);
        setBody(body);
        setPrice(price);
        setCallToAction(callToAction);
        setAdvertiser(source);
        Bundle extras = new Bundle();
        extras.putString("crtn_advdomain", criteoNativeAd.getAdvertiserDomain());
        setExtras(extras);

        // With a null context no views are built, so only the text fields, the extras and the
        // override flags are set.
        if (context != null) {
            MultiTypeWrapper wrapper = new MultiTypeWrapper(1);
            m.a(criteoNativeAd, wrapper);
            View renderedView = criteoNativeAd.createNativeRenderedView(context, null);
            // The main media view and the logo view are read from the wrapper's fields after m.a
            // receives it, and video content is marked false.
            CriteoMediaView mainImage = (CriteoMediaView) wrapper.mediaView;
            setMediaView(mainImage);
            setHasVideoContent(false);
            CriteoMediaView iconSource = (CriteoMediaView) wrapper.logoView;
            // The icon is set only when the logo view passes isUsable. Its drawable polls the logo
            // view's ImageView, and its Uri is parsed from the string form of the logo's image
            // URL.
            if (MediaStateMapper.isUsable(iconSource)) {
                CriteoMedia logo = criteoNativeAd.getAdvertiserLogoMedia();
                PollingImageDrawable iconDrawable = new PollingImageDrawable(iconSource.getImageView());
                Uri iconUri = Uri.parse(logo.getImageUrl().toString());
                setIcon(new AdImage(iconDrawable, iconUri));
            }
            // The AdChoices view is tagged with the shared object so that trackViews can find it
            // inside the container AdMob later passes.
            View adChoice = criteoNativeAd.getAdChoiceView(renderedView);
            if (MediaStateMapper.isUsable(adChoice)) {
                adChoice.setTag(AdMobNativeAdListener.adChoiceTag);
                setAdChoicesContent(adChoice);
            }
        }

        // With both overrides on, clicks and impressions reach AdMob only through the listener's
        // onAdClicked and onAdImpression relays.
        setOverrideClickHandling(true);
        setOverrideImpressionRecording(true);
    }

    @Override
    public final void trackViews(View containerView, Map clickableAssetViews, Map nonClickableAssetViews) {
        // The lookup returns null when the constructor set no AdChoices view (null context or an
        // unusable view), and then no clickable view is registered.
        RenderCallback renderCallback = new RenderCallback(2);
        m.a(nativeAd, renderCallback);
        nativeAd.renderNativeView(containerView);
        View adChoiceView = containerView.findViewWithTag(AdMobNativeAdListener.adChoiceTag);
        if (adChoiceView != null) {
            nativeAd.setAdChoiceClickableView(adChoiceView);
        }
    }
}
