/*
 * Touch listener that feeds an event to the gesture detector and consumes it only when its raw
 * position lies inside the view's visible rectangle. Any other event returns false and is not
 * handled here.
 */
package balloon;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TouchPassthroughListener implements View.OnTouchListener {
    public final View view;
    public final Rect hitRect;
    public final GestureDetector detector;



    public TouchPassthroughListener(View view, Rect hitRect, GestureDetector detector) {
        this.view = view;
        this.hitRect = hitRect;
        this.detector = detector;
    }

    // Forwards touches that land inside the view's visible area to the gesture detector.
    public boolean onTouch(View v, MotionEvent event) {
        // The rectangle is refilled on each event, so the test always uses the view's current
        // visible bounds.
        this.view.getGlobalVisibleRect(this.hitRect);
        if (this.hitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
            this.detector.onTouchEvent(event);
            return true;
        } else {
            return false;
        }
    }

}
