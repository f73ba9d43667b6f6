/*
 * Helpers for Material shape backgrounds and snackbars, gathered in one singleton object that also
 * implements three library interfaces. The elevation helpers act only when the view's background
 * is a MaterialShapeDrawable, and the one-argument parent-elevation method passes that drawable on
 * to the two-argument one. The snackbar helper builds a themed snackbar with white text and an
 * action. construct returns a new sorted set, and the two overridden load and save methods have
 * empty bodies.
 */
package io.valnetra

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.tordato.beldanex.base.ui.ActionClickListener
import com.tordato.beldanex.base.ui.SnackbarCallback
import com.tordato.radios.nz.R
import com.google.android.gms.internal.cast.zzpx
import com.google.android.material.elevation.ElevationOverlayProvider
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.gson.internal.ObjectConstructor

import java.util.TreeSet

import okhttp3.CookieJar

import shape.CornerTreatment

object Link: zzpx, ObjectConstructor, CookieJar {
    /** Maps a corner family (0 = rounded, 1 = cut) to its treatment; anything else is rounded. */
    @JvmStatic
    fun createCornerTreatment(i: Int): CornerTreatment {
        // Any value other than 0 or 1, such as 2 or -1, falls through to the rounded treatment.
        return when (i) {
            0 -> RoundedCornerTreatment()
            1 -> CutCornerTreatment()
            else -> RoundedCornerTreatment()
        }
    }

    /** Sets the elevation of the view's [MaterialShapeDrawable] background, if it has one. */
    @JvmStatic
    fun setElevation(view: View, f: Float) {
        val background: Drawable? = view.background
        if (background is MaterialShapeDrawable) {
            background.elevation = f
        }
    }

    /**
     * Sets the absolute elevation of a view's [MaterialShapeDrawable] background,
     * based on the view's parents' elevation.
     */
    @JvmStatic
    fun setParentAbsoluteElevation(view: View) {
        val background: Drawable? = view.background
        if (background is MaterialShapeDrawable) {
            setParentAbsoluteElevation(view, background)
        }
    }

    /**
     * Variant of [setParentAbsoluteElevation] that takes the background drawable as an argument.
     */
    @JvmStatic
    fun setParentAbsoluteElevation(view: View, materialShapeDrawable: MaterialShapeDrawable) {
        // With no overlay provider the method returns at once and leaves the stored parent
        // elevation unchanged.
        val elevationOverlayProvider: ElevationOverlayProvider =
            materialShapeDrawable.drawableState.elevationOverlayProvider ?: return
        if (!elevationOverlayProvider.elevationOverlayEnabled) {
            // Return early when ElevationOverlay is not enabled.
            return
        }
        // Adds up the elevation of each ancestor that is a View and stops at the first parent that
        // is not. For example, parents at 4f and 2f give 6f.
        var elevation = 0f
        var parent = view.parent
        while (parent is View) {
            elevation += ViewCompat.getElevation(parent)
            parent = parent.getParent()
        }
        val drawableState = materialShapeDrawable.drawableState
        // Writing only on change means updateZ runs just when the summed elevation differs from
        // the stored one.
        if (drawableState.parentAbsoluteElevation != elevation) {
            drawableState.parentAbsoluteElevation = elevation
            materialShapeDrawable.updateZ()
        }
    }

    /**
     * Shows a snackbar on the given view with the highlight colour as background and white message
     * text. Tapping the action runs the given lambda.
     */
    @JvmStatic
    fun showAction(view: View, message: String, actionTitle: String, action: () -> Unit) {
        val themeColor = ContextCompat.getColor(view.context, R.color.v_best_color_highlight)
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
            this.view.setBackgroundColor(themeColor)
            this.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
            addCallback(SnackbarCallback(null))
            // The next statement expects the snackbar view's first child to be a
            // SnackbarContentLayout and turns its action text white.
            setAction(actionTitle, ActionClickListener(action))
            ((this.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(Color.WHITE)
            // Overrides LENGTH_LONG, so the snackbar stays for 10000 milliseconds.
            duration = 10000
        }.show()
    }

    /**
     * Each call returns a new empty TreeSet. Without a comparator, its elements must be mutually
     * Comparable.
     */
    override fun construct(): Any {
        return TreeSet<Any?>()
    }

    override fun loadForRequest() {
    }

    override fun saveFromResponse() {
    }
}
