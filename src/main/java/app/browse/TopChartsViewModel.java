package app.browse;

import coroutines.CoroutineLauncher;
import coroutines.Dispatchers;

import app.cache.TaggedHolder;
import playables.PlayableRepository;

import androidx.lifecycle.I_2;
import androidx.lifecycle.Y_2;
import androidx.lifecycle.d0;

public final class TopChartsViewModel extends d0 {
    public final I_2 mutableState;
    public final TaggedHolder repository;
    public final PlayableRepository source;
    public final I_2 state;

    public TopChartsViewModel(TaggedHolder taggedHolder, PlayableRepository playableRepository) {
        this.repository = taggedHolder;
        this.source = playableRepository;
        I_2 liveData = new I_2();
        this.mutableState = liveData;
        // The load starts at construction and uses mutableState, which is already assigned. state
        // is the same object.
        CoroutineLauncher.launch(Y_2.h(this), Dispatchers.background, 0, new LoadChartsAction(this, null), 2);
        this.state = liveData;
    }
}
