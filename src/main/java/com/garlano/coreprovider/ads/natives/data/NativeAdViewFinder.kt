/*
 * Bundles an inflated native ad layout with its child views for icon, media, headline,
 * call-to-action and price; every child view is nullable.
 */
package com.garlano.coreprovider.ads.natives.data

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

data class NativeAdViewFinder (
    public val inflatedView: ViewGroup,
    public val iconFrame: FrameLayout?,
    public val iconView: ImageView?,
    public val mediaViewContainer: FrameLayout?,
    public val headlineView: TextView?,
    public val callToActionView: View?,
    public val priceView: TextView?
)
