package app.browse;

import app.cache.TaggedHolder;
import playables.PlayableRepository;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {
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
    public final ViewModel create(Class modelClass) {
        return new TopChartsViewModel(this.repository, this.source);
    }
}
