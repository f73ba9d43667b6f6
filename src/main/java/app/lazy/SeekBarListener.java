/*
 * One seek-bar listener serves three targets, chosen by type: the player's playback position, the
 * player's music volume, or a SeekBarPreference. For position, a drag pauses progress updates,
 * stores user-chosen positions, and seeks once on release. Volume changes are applied at once on
 * every progress change. For a preference, the value is committed while dragging only if the
 * preference updates continuously; otherwise it is committed on release.
 */
package app.lazy;

import android.media.AudioManager;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.SeekBarPreference;

import com.tordato.beldanex.screens.player.SlidingPlayerActivity;

import android.support.v4.media.session.MediaControllerCompat;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /** 0: playback position, 1: volume, otherwise a {@link SeekBarPreference}. */
    public final int type;
    /**
     * Cast according to type: a SlidingPlayerActivity for 0 and 1, a SeekBarPreference otherwise.
     * A mismatched pair fails with a ClassCastException on the first event.
     */
    public final Object target;
    /** For a preference's bar: whether the user is dragging it (the preference keeps its own flag private). */
    private boolean trackingTouch;

    public SeekBarListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    private final void handleTrackingStart(SeekBar seekBar) {
    }

    private final void handleTrackingStop(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                if (fromUser) {
                    ((SlidingPlayerActivity) target).mLastPosition = progress;
                    return;
                }
                return;
            case 1:
                AudioManager audioManager = ((SlidingPlayerActivity) target).audioManager;
                if (audioManager == null) {
                    audioManager = null;
                }
                // Stream 3 is STREAM_MUSIC. Flags 0 show no system volume UI. This runs for
                // programmatic changes too, so setting the bar's progress also sets the volume.
                audioManager.setStreamVolume(3, progress, 0);
                return;
            default:
                SeekBarPreference seekBarPreference = (SeekBarPreference) target;
                // While a drag is in progress and the preference does not update continuously,
                // nothing is committed; the final value is written in onStopTrackingTouch.
                if (fromUser && (seekBarPreference.getUpdatesContinuously() || !trackingTouch)) {
                    // The bar's progress starts at zero, so the preference's minimum is added
                    // back. For example, with a minimum of 5 and progress of 10, the value is 15.
                    int value = seekBar.getProgress() + seekBarPreference.getMin();
                    if (value != seekBarPreference.getValue()) {
                        seekBarPreference.setValue(value);
                    }
                    return;
                }
                int label = progress + seekBarPreference.getMin();
                // The preference's value label is private to it; it shows the value once committed.
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                ((SlidingPlayerActivity) target).isPaused = true;
                return;
            case 1:
                return;
            default:
                trackingTouch = true;
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                SlidingPlayerActivity slidingPlayerActivity = (SlidingPlayerActivity) target;
                MediaControllerCompat player = slidingPlayerActivity.getPlayer();
                if (player != null) {
                    // isSeeking is raised before the seek request, so the activity can tell the
                    // seek is pending. isPaused is cleared below even when there is no controller,
                    // so the bar never stays paused.
                    slidingPlayerActivity.isSeeking = true;
                    player.getTransportControls().seekTo(seekBar.getProgress());
                }
                slidingPlayerActivity.isPaused = false;
                return;
            case 1:
                return;
            default:
                SeekBarPreference seekBarPreference = (SeekBarPreference) target;
                // The flag is cleared before the commit. The same min offset is applied, and the
                // value is written only when it differs from the stored one.
                trackingTouch = false;
                int progress = seekBar.getProgress();
                int offset = seekBarPreference.getMin();
                if (progress + offset != seekBarPreference.getValue()) {
                    int value = seekBar.getProgress() + offset;
                    if (value != seekBarPreference.getValue()) {
                        seekBarPreference.setValue(value);
                    }
                    return;
                }
                return;
        }
    }
}
