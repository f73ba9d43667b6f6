/*
 * Holds what one native ad shows: an icon, a media-view flag, and nullable headline,
 * call-to-action and price texts.
 */
package com.garlano.coreprovider.ads.natives.data

import android.graphics.drawable.Drawable
import android.net.Uri

data class NativeAdData(
    public val adIcon: AdIconContainer,
    public val enableMediaView: Boolean,
    public val headline: String?,
    public val callToAction: String?,
    public val adPrice: String?
) {
    /**
     * The icon is absent, a Uri or a Drawable; being sealed, a when over these forms can be
     * exhaustive without else.
     */
    sealed class AdIconContainer {
        object None: AdIconContainer()
        data class AdIconUri(public val uri: Uri): AdIconContainer()
        data class AdIconDrawable(public val drawable: Drawable): AdIconContainer()
    }
}
