package com.garlano.ituner.ui.view;

import com.garlano.itunerlib.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose one side follows the other, by the same attributes as SquareRelativeLayout.
 */
public class SquareImageView extends AppCompatImageView {

    /**
     * The default ratio of 1 gives a square.
     */
    public float ratio = 1;
    // dimension derived from the other one:
    // 0 - height
    // 1 - width
    public int dimensionToUse = 0;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
        dimensionToUse = ta.getInt(1, 0);
        ratio = ta.getFloat(0, 1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dimensionToUse == 1) {
            // width derived from the height
            final int newWidth = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            // height derived from the width
            final int newHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setDimensionToUse(int dimensionToUse) {
        this.dimensionToUse = dimensionToUse;
        requestLayout();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
