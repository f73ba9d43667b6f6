package app.browse;

import app.cache.TaggedHolder;
import playables.PlayableRepository;

import androidx.lifecycle.d0;
import androidx.lifecycle.g0_2;

public final class ViewModelFactory implements g0_2 {
    public final TaggedHolder repository;
    public final PlayableRepository source;

    public ViewModelFactory(TaggedHolder taggedHolder, PlayableRepository playableRepository) {
        this.repository = taggedHolder;
        this.source = playableRepository;
    }

    /**
     * modelClass is ignored. Every request gets a new TopChartsViewModel built from the two
     * dependencies.
     */
    @Override
    public final d0 a(Class modelClass) {
        return new TopChartsViewModel(this.repository, this.source);
    }
}
