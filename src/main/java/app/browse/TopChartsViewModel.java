package app.browse;

import coroutines.CoroutineLauncher;
import coroutines.Dispatchers;

import app.cache.TaggedHolder;
import playables.PlayableRepository;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModel;

public final class TopChartsViewModel extends ViewModel {
    public final MutableLiveData mutableState;
    public final TaggedHolder repository;
    public final PlayableRepository source;
    public final MutableLiveData state;

    public TopChartsViewModel(TaggedHolder taggedHolder, PlayableRepository playableRepository) {
        this.repository = taggedHolder;
        this.source = playableRepository;
        MutableLiveData liveData = new MutableLiveData();
        this.mutableState = liveData;
        // The load starts at construction and uses mutableState, which is already assigned. state
        // is the same object.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), Dispatchers.background, 0, new LoadChartsAction(this, null), 2);
        this.state = liveData;
    }
}
