/*
 * Gesture listener that accepts every down event and, on a single tap, calls its callback with the
 * stored anchor view and reports the tap as handled.
 */
package balloon;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;

public final class TapListener extends GestureDetector.SimpleOnGestureListener {
    public final Function1 onTap;
    public final View  anchorView;


    public TapListener(TooltipTapCallback onTap, View anchorView) {
        super();
        this.onTap = onTap;
        this.anchorView = anchorView;
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        this.onTap.invoke(this.anchorView);
        return true;
    }

}
