/*
 * Starts an animation on the host's container view, either now or after a delay. A runnable of
 * kind 0 only posts a new kind-1 runnable to the main looper, delayed by the host settings'
 * animationDelay. Any nonzero kind picks an animation and starts it on host.binding.container at
 * once. The animation comes from settings.animationResId when one is set, and otherwise from the
 * animationType index, the position index and the directional flag. A choice that yields no
 * animation leaves the view untouched.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import kotlin.NoWhenBranchMatchedException;

import app.util.EnumMapper;

public final class AnimationRunnable implements Runnable {
    /**
     * Zero means schedule the real run for later, and any other value means animate now, which is
     * why the delayed runnable is built with 1.
     */
    public final int kind;
    /**
     * Supplies the context for loading resources, the PopupSettings read on each run, and the
     * container view that is animated.
     */
    public final AnimationHost host;

    @Override
    public final void run() {
        final int kind = this.kind;
        if (kind != 0) {
            final PopupSettings settings = this.host.settings;
            final int resId = settings.animationResId;
            Animation loadAnimation = null;
            // Integer.MIN_VALUE means no explicit animation resource is set
            if (resId == Integer.MIN_VALUE) {
                Animation loadAnimation2 = null;
                Label_0395: {
                    // Branches on the index EnumMapper returns for animationType: 3 loads one
                    // fixed resource, 2 picks by position, and 1 picks by position only when
                    // directional is set. Index 0, or any index outside 0 to 3, leaves the
                    // animation null, so nothing starts.
                    switch (EnumMapper.ordinal(settings.animationType)) {
                        case 3: {
                            loadAnimation2 = AnimationUtils.loadAnimation(this.host.context, 2130771986);
                            break Label_0395;
                        }
                        case 2: {
                            // Each position index from 0 to 3 maps to its own resource, and any
                            // other index throws NoWhenBranchMatchedException instead of falling
                            // back to no animation.
                            final int positionOrdinal = EnumMapper.ordinal(settings.position);
                            int verticalAlignTopBottomAnim = 0;
                            Label_0360: {
                                if (positionOrdinal != 0) {
                                    if (positionOrdinal != 1) {
                                        if (positionOrdinal != 2) {
                                            if (positionOrdinal != 3) {
                                                throw new NoWhenBranchMatchedException();
                                            }
                                            verticalAlignTopBottomAnim = 2130771996;
                                            break Label_0360;
                                        }
                                        else {
                                            verticalAlignTopBottomAnim = 2130771997;
                                        }
                                    }
                                    else {
                                        verticalAlignTopBottomAnim = 2130771995;
                                    }
                                }
                                else {
                                    verticalAlignTopBottomAnim = 2130771998;
                                }
                            }
                            loadAnimation2 = AnimationUtils.loadAnimation(this.host.context, verticalAlignTopBottomAnim);
                            break Label_0395;
                        }
                        case 1: {
                            int verticalAlignTopBottomCloseAnim;
                            // With directional off, one resource is used whatever the position.
                            // With it on, the same four-way position lookup as type 2 applies over
                            // a different resource set, and it again throws for an index outside 0
                            // to 3.
                            if (settings.directional) {
                                final int directionOrdinal = EnumMapper.ordinal(settings.position);
                                Label_0445: {
                                    if (directionOrdinal != 0) {
                                        if (directionOrdinal != 1) {
                                            if (directionOrdinal != 2) {
                                                if (directionOrdinal != 3) {
                                                    throw new NoWhenBranchMatchedException();
                                                }
                                                verticalAlignTopBottomCloseAnim = 2130771991;
                                                break Label_0445;
                                            }
                                            else {
                                                verticalAlignTopBottomCloseAnim = 2130771992;
                                            }
                                        }
                                        else {
                                            verticalAlignTopBottomCloseAnim = 2130771989;
                                        }
                                    }
                                    else {
                                        verticalAlignTopBottomCloseAnim = 2130771993;
                                    }
                                }
                            }
                            else {
                                verticalAlignTopBottomCloseAnim = 2130771990;
                            }
                            loadAnimation2 = AnimationUtils.loadAnimation(this.host.context, verticalAlignTopBottomCloseAnim);
                            break Label_0395;
                        }
                        case 0: {
                            loadAnimation2 = null;
                            break Label_0395;
                        }
                    }
                }
                // Copied to the outer variable so that the null check further down also covers
                // type 0 and unmatched indices, which then return without animating.
                loadAnimation = loadAnimation2;
                if (loadAnimation2 != null) {
                    ((FrameLayout)this.host.binding.container).startAnimation(loadAnimation2);
                    return;
                }
            }
            else {
                // An explicit resource overrides animationType and position, which are not read in
                // this case.
                loadAnimation = AnimationUtils.loadAnimation(this.host.context, resId);
            }
            if (loadAnimation == null) {
                return;
            }
            ((FrameLayout)this.host.binding.container).startAnimation(loadAnimation);
            return;
        }
        // Kind 0: postDelayed counts the delay in milliseconds, so with an animationDelay of 300
        // the kind-1 runnable runs on the main thread about 300 ms later, where touching the view
        // is allowed.
        final AnimationHost host = this.host;
        new Handler(Looper.getMainLooper()).postDelayed((Runnable)new AnimationRunnable(host, 1), this.host.settings.animationDelay);
    }
    
    public AnimationRunnable(final AnimationHost host, final int kind) {
        this.kind = kind;
        this.host = host;
    }
}
