/*
 * Keeps a NativeAdView, typed as its parent ViewGroup, in one public final field.
 */
package ads.nativeview;

import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdHolder {

    public final ViewGroup container;

    public NativeAdHolder(NativeAdView container) {
        this.container = container;
    }
}
