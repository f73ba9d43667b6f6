/*
 * Wraps a Criteo-backed drawable and its source Uri as an AdMob native image whose scale is fixed
 * at 1.0.
 */
package app.ads.criteo;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

public final class AdImage extends NativeAd.Image {

    public final Drawable drawable;
    public final Uri uri;

    /**
     * The drawable is a PollingImageDrawable, so the image AdMob draws follows whatever the polled
     * ImageView shows when it is drawn.
     */
    public AdImage(PollingImageDrawable d, Uri uri) {
        this.drawable = d;
        this.uri = uri;
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }

    @Override
    public final double getScale() {
        return 1.0d;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }
}
