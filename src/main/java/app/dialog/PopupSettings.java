/*
 * Holds the settings for an anchored popup with an arrow: size, arrow, text, padding, motion
 * style, dismissal flags and timings. The constructor sets every value from fixed defaults and the
 * system display metrics. Callers can change the non-final fields afterwards. The final ones keep
 * these defaults for the life of the object.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.lifecycle.LifecycleOwner;

import app.media.MediaStateMapper;

import motion.MotionStyle;
import motion.MotionStyles;

public final class PopupSettings {
    public boolean measured;
    public int autoDismissMode;
    public float spacing;
    public int offset;
    public boolean enabled;
    public LifecycleOwner lifecycleOwner;
    public long durationMillis;
    public String tag;
    public int minX;
    public int minY;
    public int offsetX;
    public int offsetY;
    public Drawable background;
    public final Context context;
    public int width;
    public final int screenWidth;
    public int height;
    public final boolean arrowVisible;
    public final int minHeight;
    public final int arrowWidth;
    public final float arrowPosition;
    public int horizontalAlign;
    public final int orientationRule;
    public int arrowOrientation;
    public final float elevation;
    public int backgroundColor;
    public final float cornerRadius;
    public CharSequence text;
    public int textColor;
    public final float textSize;
    public final int textGravity;
    public final int lineCount;
    public int paddingStart;
    public int paddingEnd;
    public final int padding;
    public final int maxWidth;
    public final float scale;
    public final float strokeWidth;
    public MotionStyle style;
    public final int popupGravity;
    public boolean dismissible;
    public boolean focusable;
    public final long timeoutMillis;
    public final int anchorWidth;
    public final int anchorHeight;
    public final int verticalAlign;
    public final int arrowPlacement;
    public final long animationDelay;
    public int iconRes;
    public final int minimumWidth;
    public int mode;
    public final boolean rtl;
    public final int mirrorGravity;
    public boolean visible;
    public final boolean animated;
    public final boolean focusableTouchable;

    /**
     * The context is read only for its layout direction. Every dp conversion below uses
     * Resources.getSystem() metrics, so density comes from the device display, not from any
     * configuration attached to this context.
     */
    public PopupSettings(Context context) {
        this.context = context;
        this.width = Integer.MIN_VALUE;
        // Builds a Point from the system display's pixel width and height and keeps only x, so
        // this is the full display width in pixels, not the app window's width.
        this.screenWidth = new Point(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels).x;
        this.height = Integer.MIN_VALUE;
        this.arrowVisible = true;
        this.minHeight = Integer.MIN_VALUE;
        // TypedValue unit 1 is COMPLEX_UNIT_DIP, so 12dp is scaled by the system density (2.0
        // gives 24.0f) before MediaStateMapper.toPixels turns it into an int.
        this.arrowWidth = MediaStateMapper.toPixels(TypedValue.applyDimension(1, 12, Resources.getSystem().getDisplayMetrics()));
        this.arrowPosition = 0.5F;
        this.horizontalAlign = 1;
        this.orientationRule = 1;
        this.arrowOrientation = 1;
        this.elevation = 2.5F;
        this.backgroundColor = -16777216;
        // Stays a float in pixels: 5dp at density 3.0 is 15.0f.
        this.cornerRadius = TypedValue.applyDimension(1, 5.0F, Resources.getSystem().getDisplayMetrics());
        this.text = "";
        this.textColor = -1;
        this.textSize = 12.0F;
        this.textGravity = 17;
        this.lineCount = 1;
        // Start and end padding share this 28dp value but are separate mutable fields, so either
        // side can be changed alone. At density 2.0 each is 56.0f before toPixels.
        float paddingDp = 28;
        this.paddingStart = MediaStateMapper.toPixels(TypedValue.applyDimension(1, paddingDp, Resources.getSystem().getDisplayMetrics()));
        this.paddingEnd = MediaStateMapper.toPixels(TypedValue.applyDimension(1, paddingDp, Resources.getSystem().getDisplayMetrics()));
        // 8dp and final, unlike the two side paddings above.
        this.padding = MediaStateMapper.toPixels(TypedValue.applyDimension(1, 8, Resources.getSystem().getDisplayMetrics()));
        this.maxWidth = Integer.MIN_VALUE;
        this.scale = 1.0F;
        this.strokeWidth = TypedValue.applyDimension(1, 2.0F, Resources.getSystem().getDisplayMetrics());
        // Starts as the shared MotionStyles.defaultStyle instance; reassigning this field later
        // leaves that shared default untouched.
        this.style = MotionStyles.defaultStyle;
        this.popupGravity = 17;
        this.dismissible = true;
        this.focusable = true;
        this.timeoutMillis = -1L;
        this.anchorWidth = Integer.MIN_VALUE;
        this.anchorHeight = Integer.MIN_VALUE;
        this.verticalAlign = 3;
        this.arrowPlacement = 2;
        this.animationDelay = 500L;
        this.iconRes = 1;
        this.minimumWidth = Integer.MIN_VALUE;
        this.mode = 1;
        boolean rightToLeft = true;
        // Configuration.getLayoutDirection returns 1 (LAYOUT_DIRECTION_RTL) for right-to-left; any
        // other value leaves rtl false.
        if (context.getResources().getConfiguration().getLayoutDirection() != 1) {
            rightToLeft = false;
        }
        this.rtl = rightToLeft;
        // Sign factor derived from rtl: 1 for left-to-right, -1 for right-to-left, so a horizontal
        // value can be mirrored by multiplying with it.
        this.mirrorGravity = !this.rtl ? 1 : -1;
        this.visible = true;
        this.animated = true;
        this.focusableTouchable = true;
    }
}
