/*
 * RelativeLayout that clips its children to a rounded rectangle. The constructor reads either one
 * shared corner radius or four separate ones from XML attributes, swaps left and right when a
 * boolean resource is set, and stores the result in cornerRadii. dispatchDraw applies these radii
 * as a clip around the children's drawing.
 */
package com.garlano.ituner.ui.view;

import com.garlano.itunerlib.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedCornersRelative extends RelativeLayout {

    /**
     * Holds eight values, an x/y radius pair per corner, in the top-left, top-right, bottom-right,
     * bottom-left order that Path.addRoundRect expects.
     */
    public final float[] cornerRadii;

    public RoundedCornersRelative(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        float topLeftCorner = 0;
        float bottomLeftCorner = 0;
        float topRightCorner = 0;
        float bottomRightCorner = 0;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersRelative);
            final int cornerRadius = ta.getDimensionPixelSize(2, 0);
            // A positive single radius wins over the per-corner attributes; for example, 16px
            // gives all eight entries the value 16.
            if (cornerRadius > 0) { // override with single value
                topLeftCorner = topRightCorner = bottomLeftCorner = bottomRightCorner = cornerRadius;
            } else {
                topLeftCorner = ta.getDimensionPixelSize(4, 0);
                topRightCorner = ta.getDimensionPixelSize(3, 0);
                bottomLeftCorner = ta.getDimensionPixelSize(0, 0);
                bottomRightCorner = ta.getDimensionPixelSize(1, 0);
            }
            ta.recycle();
        }

        if (getResources().getBoolean(2131034119)) {
            // switch right/left corner due to RTL
            final float tmp = topLeftCorner;
            topLeftCorner = topRightCorner;
            topRightCorner = tmp;

            final float btm = bottomLeftCorner;
            bottomLeftCorner = bottomRightCorner;
            bottomRightCorner = btm;
        }

        cornerRadii = new float[] {
                topLeftCorner, topLeftCorner,
                topRightCorner, topRightCorner,
                bottomRightCorner, bottomRightCorner,
                bottomLeftCorner, bottomLeftCorner };
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        final int save = canvas.save();

        Path clip = new Path();
        //noinspection SuspiciousNameCombination
        clip.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), cornerRadii, Path.Direction.CW);
        canvas.clipPath(clip, Region.Op.INTERSECT);

        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
