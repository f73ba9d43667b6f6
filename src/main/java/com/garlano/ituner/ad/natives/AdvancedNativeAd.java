/*
 * A FrameLayout that shows a native ad. startLoading first fills it with a random in-house promo
 * from a fixed list of three, then asks AdManager's NativeWrapper for a network ad. On success it
 * swaps the promo for the publisher's root view with the ad layout bound into it. inflateAdLayout
 * builds a NativeAdViewFinder for the configured layout, and AdViewBinder copies icon, headline,
 * call to action, price and media visibility into those views. mIsLoading and mDidLoadSuccessfully
 * record the outcome that canReload reads, and onDestroy drops any pending load.
 */
package com.garlano.ituner.ad.natives;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.garlano.coreprovider.ads.natives.data.NativeAdData;
import com.garlano.coreprovider.ads.natives.data.NativeAdViewFinder;
import com.garlano.coreprovider.ads.natives.NativeWrapper;
import com.garlano.ituner.ad.AdManager;
import com.garlano.itunerlib.R;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

public class AdvancedNativeAd extends FrameLayout {

	public static class InHouseNative {

		/**
		 * The pool getRandomInHouseNative picks from. Each entry pairs a headline name, a
		 * description, a store URL opened on tap and an icon drawable.
		 */
		private static final InHouseNative[] IN_HOUSE_ADS = new InHouseNative[] {
			new InHouseNative("Solitaire", "Challenging and addictive card game.", "https://play.google.com/store/apps/details?id=solitaire.card.game.free", R.drawable.in_house_solitaire),
			new InHouseNative("Word Search", "Can you find the missing words?", "https://play.google.com/store/apps/details?id=word.find", R.drawable.in_house_word),
			new InHouseNative("myTuner Radio Free", "More than 180 countries and 30 000 radio stations available in this app", "https://play.google.com/store/apps/details?id=com.garlano.itunerfree", R.drawable.mytuner)
		};

		public final String mName;
		public final String mDescription;
		public final String mUrl;
		public final @DrawableRes int mIconRes;

		public InHouseNative(String name, String description, String url, @DrawableRes int iconResId) {
			this.mName = name;
			this.mDescription = description;
			this.mUrl = url;
			this.mIconRes = iconResId;
		}

		public static InHouseNative getRandomInHouseNative() {
			// Uniform pick: nextInt(3) yields 0, 1 or 2, so each entry shows about a third of the
			// time.
			return IN_HOUSE_ADS[new Random().nextInt(IN_HOUSE_ADS.length)];
		}
	}

	public static class AdViewBinder {

		private AdViewBinder() {}

		public static void bind(NativeAdViewFinder adViewFinder, NativeAdData publisherData) {
			View iconContainer = adViewFinder.getIconFrame();
			ImageView iconView = adViewFinder.getIconView();
			View mediaContainer = adViewFinder.getMediaViewContainer();
			TextView headlineView = adViewFinder.getHeadlineView();
			View ctaView = adViewFinder.getCallToActionView();
			TextView pricingView = adViewFinder.getPriceView();

			// Used only for the icon frame; the icon view below checks each icon type on its own.
			boolean hasIcon = !(publisherData.getAdIcon() instanceof NativeAdData.AdIconContainer.None);

			if (iconContainer != null) {
				iconContainer.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
			}

			if (iconView != null) {
				// Clears the previous image so a reused view does not keep an old icon while a new
				// one loads or when the ad has none.
				iconView.setImageResource(Resources.ID_NULL);

				NativeAdData.AdIconContainer adIcon = publisherData.getAdIcon();

				if (adIcon instanceof NativeAdData.AdIconContainer.AdIconDrawable) {
					iconView.setImageDrawable(((NativeAdData.AdIconContainer.AdIconDrawable)adIcon).getDrawable());
					iconView.setVisibility(View.VISIBLE);
				} else if (adIcon instanceof NativeAdData.AdIconContainer.AdIconUri) {
					Uri uri = ((NativeAdData.AdIconContainer.AdIconUri)adIcon).getUri();

					// Picasso loads asynchronously, so the view is shown right away and stays
					// empty until the image arrives.
					Picasso.get().load(uri).into(iconView);

					iconView.setVisibility(View.VISIBLE);
				} else {
					iconView.setVisibility(View.GONE);
				}
			}

			if (mediaContainer != null) {
				mediaContainer.setVisibility(publisherData.getEnableMediaView() ? View.VISIBLE : View.GONE);
			}

			if (headlineView != null) {
				headlineView.setText(publisherData.getHeadline());
			}

			if (ctaView != null) {
				// A call-to-action view that is not a Button gets no text here.
				if (ctaView instanceof Button) {
					((Button)ctaView).setText(publisherData.getCallToAction());
				}
			}

			if (pricingView != null) {
				String price = publisherData.getAdPrice();
				pricingView.setText(price);
				// The text is set even when empty, and the view is then hidden for a null or
				// zero-length price.
				if (price == null || price.length() == 0) {
					pricingView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Used for both the in-house and the network layout. Call setLayoutResource before
	 * startLoading, since views already inflated are not rebuilt.
	 */
	private int mLayoutResource = R.layout.native_ad;

	// Handling
	private final CompositeDisposable compositeDisposable;

	// Others
	private final long mAdId;
	private boolean mIsLoading;
	private boolean mDidLoadSuccessfully;

	public boolean canReload() {
		// True only when no load is in flight and the last one did not succeed. It stays false
		// after a success, since only adNotLoaded clears mDidLoadSuccessfully.
		return !mIsLoading && !mDidLoadSuccessfully;
	}

	private void hideLoadingOverlay() {
		// Searches the current children, so layouts without the overlay are simply skipped.
		View loadingOverlay = AdvancedNativeAd.this.findViewById(R.id.loading_overlay);
		if (loadingOverlay != null) {
			loadingOverlay.setVisibility(View.GONE);
		}
	}

	private void adNotLoaded() {
		hideLoadingOverlay();
		mIsLoading = false;
		mDidLoadSuccessfully = false;
	}

	@Override
	public int hashCode() {
		// Hashes the random id; equals is not overridden, so identity still decides equality.
		return Long.valueOf(mAdId).hashCode();
	}

	public AdvancedNativeAd(Context context) {
		super(context);
		// Masking with Long.MAX_VALUE clears the sign bit, keeping the id between 0 and
		// Long.MAX_VALUE.
		mAdId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
		mIsLoading = false;
		mDidLoadSuccessfully = false;
		compositeDisposable = new CompositeDisposable();
	}

	public AdvancedNativeAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAdId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
		mIsLoading = false;
		mDidLoadSuccessfully = false;
		compositeDisposable = new CompositeDisposable();
	}

	public AdvancedNativeAd(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mAdId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
		mIsLoading = false;
		mDidLoadSuccessfully = false;
		compositeDisposable = new CompositeDisposable();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AdvancedNativeAd(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mAdId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
		mIsLoading = false;
		mDidLoadSuccessfully = false;
		compositeDisposable = new CompositeDisposable();
	}

	@SuppressWarnings("static")
	private NativeAdViewFinder inflateAdLayout(Context context) {

		// Passing this as parent only supplies layout params; attachToRoot false leaves attaching
		// to the caller.
		View inflatedView = LayoutInflater.from(context).inflate(mLayoutResource, this, false);

		FrameLayout icon = inflatedView.findViewById(R.id.ad_icon_container);
		ImageView iconImage = inflatedView.findViewById(R.id.appinstall_app_icon);
		FrameLayout mediaView = inflatedView.findViewById(R.id.ad_media_view_container);
		TextView tile = inflatedView.findViewById(R.id.appinstall_headline);
		View callToAction = inflatedView.findViewById(R.id.appinstall_call_to_action);
		TextView price = inflatedView.findViewById(R.id.appinstall_price);

		// Any looked-up view is null if the layout lacks that id, which is why bind and
		// populateWithRandomInHouse check each one.
		return new NativeAdViewFinder((ViewGroup)inflatedView, icon, iconImage, mediaView, tile, callToAction, price);
	}

	public void setLayoutResource(@LayoutRes int layoutResource) {
		this.mLayoutResource = layoutResource;
	}

	public void populateWithRandomInHouse() {

		NativeAdViewFinder adViewFinder = inflateAdLayout(getContext());
		View nativeRootView = adViewFinder.getInflatedView();

		TextView headlineView = adViewFinder.getHeadlineView();
		ImageView iconView = adViewFinder.getIconView();
		View ctaView = adViewFinder.getCallToActionView();

		InHouseNative inHouseNative = InHouseNative.getRandomInHouseNative();

		if (headlineView != null) {
			headlineView.setText(inHouseNative.mName);
		}
		if (ctaView != null) {
			if (ctaView instanceof Button) {
				((Button)ctaView).setText("INSTALL");
			}
			// Not clickable, so a tap on the button falls through to the root view's listener set
			// below.
			ctaView.setClickable(false);
		}

		if (iconView != null) {
			iconView.setImageResource(Resources.ID_NULL);
			Picasso.get()
				.load(inHouseNative.mIconRes)
				.into(iconView);
		}

		// Replaces whatever the frame held, so each call shows a newly picked promo.
		this.removeAllViews();
		this.addView(nativeRootView);

		nativeRootView.setOnClickListener(v -> {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(inHouseNative.mUrl));
				// startActivity throws when no app can open the URL; the empty catch turns that
				// into a tap that does nothing.
				getContext().startActivity(intent);
			} catch (Exception ignored) {}
		});
	}

	@SuppressWarnings("ConstantConditions")
	public void startLoading(boolean nonPersonalized) {
		Context context = getContext();

		if (context == null) {
			Timber.e("context and parent view must not be null!");
			return;
		}

		// Disposes any earlier load so its result cannot replace the view after this call.
		compositeDisposable.clear();
		this.removeAllViews();
		// Shows the promo at once, so the frame has content while the network ad loads and after a
		// failure.
		populateWithRandomInHouse();
		mIsLoading = true;

		// No native wrapper until an activity has started the ad manager: nothing to load.
		NativeWrapper nativeWrapper = AdManager.INSTANCE.getNativeWrapper();
		// adNotLoaded leaves the promo in place and makes canReload true again.
		if (nativeWrapper == null) {
			adNotLoaded();
			return;
		}

		// loadAd runs on an IO thread and results arrive on the main thread, where views are
		// touched. A completion without a value, the third handler, takes the same path as an
		// error.
		Disposable disposable = nativeWrapper
			.loadAd(context, nonPersonalized)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(loadSuccess -> {
				mIsLoading = false;
				mDidLoadSuccessfully = true;

				// Inflate
				NativeAdViewFinder toPopulateAdViewFinder = inflateAdLayout(context);
				// The ad layout is nested inside the root view from the load result, filling it.
				ViewGroup toPopulateViewGroup = loadSuccess.getNativeRootView();
				toPopulateViewGroup.addView(toPopulateAdViewFinder.getInflatedView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				// Populate
				loadSuccess.getBindViewsToPublisher().invoke(toPopulateAdViewFinder);
				AdViewBinder.bind(toPopulateAdViewFinder, loadSuccess.getData());

				// Remove old in-house
				this.removeAllViews();

				// Add new
				this.addView(loadSuccess.getNativeRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				// Searched after the swap, so the overlay is hidden only if the new layout
				// contains one.
				hideLoadingOverlay();
			}, throwable -> {
				Timber.e(throwable, "Native ad exception");
				adNotLoaded();
			}, AdvancedNativeAd.this::adNotLoaded);

		// Tracked so a later startLoading or onDestroy can dispose it.
		compositeDisposable.add(disposable);
	}

	public void onDestroy() {
		compositeDisposable.clear();
		// Only an in-flight load is marked failed; a finished ad keeps its success state.
		if (mIsLoading) {
			adNotLoaded();
		}
	}

	// Entry point for the synthetic completion action
	public static void notifyAdNotLoaded(AdvancedNativeAd ad) {
		// Lets code outside this class reach the private failure path.
		ad.adNotLoaded();
	}

}
