package com.garlano.ituner.application.activities

import android.graphics.Bitmap
import com.squareup.picasso.Transformation
import kotlin.math.max

/**
 * Crops the image's centre and scales it to width x height (a view's size), so it fills that view;
 * a size of 0 (a view not laid out yet) keeps the image as it is.
 */
class ResizeTransform(private val width: Int, private val height: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        if (width <= 0 || height <= 0) return source
        val scale = max(width.toFloat() / source.width, height.toFloat() / source.height)
        val cropW = (width / scale).toInt().coerceIn(1, source.width)
        val cropH = (height / scale).toInt().coerceIn(1, source.height)
        val cropped = Bitmap.createBitmap(source, (source.width - cropW) / 2, (source.height - cropH) / 2, cropW, cropH)
        val result = Bitmap.createScaledBitmap(cropped, width, height, true)
        if (cropped != source && cropped != result) cropped.recycle()
        if (source != result) source.recycle()
        return result
    }

    override fun key(): String = "resize(${width}x$height)"
}
