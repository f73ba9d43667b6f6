/*
 * Exposes the podcast list as LiveData backed by PodcastRepository. Its constructor launches
 * ExceptionDeletionAdapter in viewModelScope with no explicit dispatcher. mutablePodcasts is
 * assigned before that launch, and podcasts is the same object exposed under a second name.
 */
package podcasts;

import coroutines.CoroutineLauncher;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModel;

import app.player.PodcastRepository;

public final class PodcastListViewModel extends ViewModel {
    public final PodcastRepository repository;
    public final MutableLiveData podcasts;
    public final MutableLiveData mutablePodcasts;

    public PodcastListViewModel() {
        this.repository = PodcastRepository.INSTANCE;
        MutableLiveData liveData = new MutableLiveData();
        this.mutablePodcasts = liveData;
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, 0, new ExceptionDeletionAdapter(this, null), 3);
        this.podcasts = liveData;
    }
}
