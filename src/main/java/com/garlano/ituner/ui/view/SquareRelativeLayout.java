/*
 * Rounded layout that sizes one side from the other by ratio, which is read from XML or set
 * through the setters. dimensionToUse chooses which side is derived, and the derived side reaches
 * the superclass as an EXACTLY measure spec.
 */
package com.garlano.ituner.ui.view;

import com.garlano.itunerlib.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SquareRelativeLayout extends RoundedCornersRelative {

    public float ratio = 1;
    // dimension derived from the other one:
    // 0 - height
    // 1 - width
    public int dimensionToUse = 0;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
        dimensionToUse = ta.getInt(1, 0);
        ratio = ta.getFloat(0, 1);
        ta.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Requires the layout params to be MarginLayoutParams. The margins on the derived axis are
        // subtracted only when ratio is below 1, each scaled by 1/ratio - 1.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (dimensionToUse == 1) {
            // width derived from the height, minus the scaled vertical margins
            final int withoutSpacing = MeasureSpec.getSize(heightMeasureSpec);
            final int newWidth = (int) ((withoutSpacing
                    - Math.max(0f, 1f / ratio - 1f) * (params.topMargin + params.bottomMargin)) * ratio);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        } else {
            // height derived from the width, minus the scaled horizontal margins
            final int withoutSpacing = MeasureSpec.getSize(widthMeasureSpec);
            // For example, with width 400 and margins 10 and 10, ratio 0.5 gives (400 - 1*20) *
            // 0.5 = 190, and ratio 2 gives 400 * 2 = 800.
            final int newHeight = (int) ((withoutSpacing
                    - Math.max(0f, 1f / ratio - 1f) * (params.leftMargin + params.rightMargin)) * ratio);
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setDimensionToUse(int dimensionToUse) {
        this.dimensionToUse = dimensionToUse;
    }

    /**
     * The new value is read on the next onMeasure call.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
