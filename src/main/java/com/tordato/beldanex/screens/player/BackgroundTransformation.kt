package com.tordato.beldanex.screens.player

import android.graphics.Bitmap
import com.squareup.picasso.Transformation
import kotlin.math.max

/**
 * The player's background: the artwork cropped to fill width x height and blurred (a small copy
 * scaled back up), so it sits behind the controls without drawing the eye.
 */
class BackgroundTransformation(private val width: Int, private val height: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val targetW = if (width > 0) width else source.width
        val targetH = if (height > 0) height else source.height
        // Crop the centre of the source to the target's aspect ratio.
        val scale = max(targetW.toFloat() / source.width, targetH.toFloat() / source.height)
        val cropW = (targetW / scale).toInt().coerceIn(1, source.width)
        val cropH = (targetH / scale).toInt().coerceIn(1, source.height)
        val cropped = Bitmap.createBitmap(source, (source.width - cropW) / 2, (source.height - cropH) / 2, cropW, cropH)
        // Blur by shrinking to a sixteenth and filtering back up to the target size.
        val small = Bitmap.createScaledBitmap(cropped, max(1, cropW / 16), max(1, cropH / 16), true)
        val result = Bitmap.createScaledBitmap(small, targetW, targetH, true)
        if (cropped != source && cropped != result) cropped.recycle()
        if (small != result) small.recycle()
        if (source != result) source.recycle()
        return result
    }

    override fun key(): String = "background(${width}x$height)"
}
