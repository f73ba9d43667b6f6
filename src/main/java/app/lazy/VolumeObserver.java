/*
 * Watches a content URI and, on each change, copies the current music-stream volume into the
 * player's volume seek bar. Setting that progress fires the volume SeekBarListener, which writes
 * the same level back to the stream.
 */
package app.lazy;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.SeekBar;

import com.tordato.beldanex.screens.player.SlidingPlayerActivity;

import com.garlano.itunerlib.databinding.ActivityPlayerSlidingBinding;

public final class VolumeObserver extends ContentObserver {
    public final SlidingPlayerActivity activity;

    public VolumeObserver(SlidingPlayerActivity slidingPlayerActivity, Handler handler) {
        super(handler);
        this.activity = slidingPlayerActivity;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        // The one-argument form forwards to the URI form with a null URI, so both callbacks do the
        // same work.
        onChange(selfChange, null);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange, Uri uri) {
        SlidingPlayerActivity slidingPlayerActivity = this.activity;
        ActivityPlayerSlidingBinding playerBinding = slidingPlayerActivity.binding;
        if (playerBinding == null) {
            playerBinding = null;
        }
        SeekBar seekBar = (SeekBar) playerBinding.volumeSeekBar;
        AudioManager audioManager = slidingPlayerActivity.audioManager;
        // Stream 3 is STREAM_MUSIC. Its raw index goes straight into the bar, so the bar's maximum
        // must match that stream's maximum volume.
        seekBar.setProgress((audioManager != null ? audioManager : null).getStreamVolume(3));
    }
}
