/*
 * Cleans up on popup dismissal: it stops and rewinds any animation left on the host's frame view,
 * clears it, then calls the host's handleDismiss.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final AnimationHost popup;

    public PopupDismissListener(AnimationHost popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        View animatedView;
        AnimationHost popup = this.popup;
        animatedView = (FrameLayout) popup.binding.frame;
        Animation animation = animatedView.getAnimation();
        // Cancel and reset run only when an animation is attached; clearAnimation below runs
        // either way.
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
        animatedView.clearAnimation();
        popup.handleDismiss();
    }
}
