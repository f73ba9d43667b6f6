/*
 * Animates the player's station image when run: type 0 shrinks it to 40% of its size, and any
 * other type returns it to full size. Each case takes 500 ms. Each case first moves the pivot to
 * the bottom centre, so the image shrinks toward its bottom edge and grows back up from it.
 */
package app.lazy;

import android.net.Uri;

import com.garlano.ituner.ui.view.SquareImageView;
import com.tordato.beldanex.screens.player.SlidingPlayerActivity;

import com.garlano.itunerlib.databinding.ActivityPlayerSlidingBinding;

public final class CoverAnimator implements Runnable {
    /** 0 shrinks the cover, any other value restores its full size. */
    public final int type;
    public final ActivityPlayerSlidingBinding cover;

    public CoverAnimator(ActivityPlayerSlidingBinding playerBinding, int type) {
        this.type = type;
        this.cover = playerBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ActivityPlayerSlidingBinding playerBinding = this.cover;
        switch (this.type) {
            case 0: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                SquareImageView coverView = (SquareImageView) playerBinding.stationImage;
                // The pivot is read from the current width and height on every run, so it stays
                // right after a resize. For example, a 300 × 300 view scales about (150, 300).
                coverView.setPivotX(coverView.getWidth() * 0.5f);
                coverView.setPivotY(coverView.getHeight());
                // The scale goes to an absolute 0.4, not a relative step, so running the shrink
                // twice leaves the image at 40%, not 16%.
                coverView.animate().scaleX(0.4f).scaleY(0.4f).setDuration(500L).start();
                return;
            }
            default: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                SquareImageView coverView = (SquareImageView) playerBinding.stationImage;
                coverView.setPivotX(coverView.getWidth() * 0.5f);
                coverView.setPivotY(coverView.getHeight());
                coverView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500L).start();
                return;
            }
        }
    }
}
