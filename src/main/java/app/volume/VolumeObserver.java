/*
 * Reacts to content change notifications by checking whether the music stream volume moved, and if
 * so tells the radio presenter the direction and the new level. The constructor looks up
 * AudioManager lazily and reads the current and maximum volume. onChange compares the new volume
 * with lastVolume, launches a LocationRepository coroutine on the presenter, and stores the new
 * value.
 */
package app.volume;

import coroutines.CoroutineLauncher;

import lazyinit.ServiceLookup;

import android.app.Application;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import kotlin.Lazy;

import com.garlano.ituner.media.service2.MediaService2;

import app.player2.LocationRepository;
import app.player2.RadioPresenter;

import servicebinding.ServiceHolder;

public final class VolumeObserver extends ContentObserver {

    public final float maxVolume;
    public final ServiceHolder mediaService;
    public final Lazy audioManager;
    /**
     * Last seen volume; onChange uses it to skip notifications with no change and to find the
     * direction.
     */
    public int lastVolume;

    public VolumeObserver(Handler h, Application app, ServiceHolder mediaService2) {
        super(h);
        this.mediaService = mediaService2;
        ServiceLookup object = new ServiceLookup(app, 3);
        Lazy audioManager2 = kotlin.LazyKt.lazy(object);
        this.audioManager = audioManager2;
        // Stream 3 is the music stream.
        this.lastVolume = ((AudioManager) audioManager2.getValue()).getStreamVolume(3);
        this.maxVolume = (float) ((AudioManager) audioManager2.getValue()).getStreamMaxVolume(3);
    }

    @Override
    public final void onChange(boolean selfChange) {
        int volume = ((AudioManager) this.audioManager.getValue()).getStreamVolume(3);
        if (volume == this.lastVolume) return;

        // True when the volume went up, false when it went down; equal values returned earlier.
        boolean added = volume > this.lastVolume;
        RadioPresenter presenter = ((MediaService2) this.mediaService.service).radioPresenter;
        // Without a presenter the change is not reported, but lastVolume is still updated below.
        if (presenter != null) {
            // The level is normalised to the maximum: volume 7 with a maximum of 15 gives about
            // 0.47.
            CoroutineLauncher.launch(presenter, null, 0, new LocationRepository(presenter, added, (float) volume / this.maxVolume, null), 3);
        }
        this.lastVolume = volume;
    }
}
