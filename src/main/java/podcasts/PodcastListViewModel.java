package podcasts;

import coroutines.CoroutineLauncher;

import androidx.lifecycle.I_2;
import androidx.lifecycle.Y_2;
import androidx.lifecycle.d0;

import app.player.PodcastRepository;

public final class PodcastListViewModel extends d0 {
    public final PodcastRepository repository;
    public final I_2 podcasts;
    public final I_2 mutablePodcasts;

    public PodcastListViewModel() {
        this.repository = PodcastRepository.INSTANCE;
        I_2 liveData = new I_2();
        this.mutablePodcasts = liveData;
        // Loading starts in the constructor, before podcasts is assigned. Both fields refer to the
        // same object.
        CoroutineLauncher.launch(Y_2.h(this), null, 0, new ExceptionDeletionAdapter(this, null), 3);
        this.podcasts = liveData;
    }
}
