/*
 * Builds the search screen's view model for ViewModelProvider. It combines ContentSource.INSTANCE
 * with the three dependencies captured at construction.
 */
package app.search;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.cache.TaggedHolder;

import playback.PlayableRepository;

import source.ContentSource;

import viewmodel.ViewModelHolder;

public final class ViewModelFactory implements ViewModelProvider.Factory
{
	public final TaggedHolder dataSource;
	public final PlayableRepository preferences;
	public final ViewModelHolder analytics;

	public ViewModelFactory(TaggedHolder dataSource, PlayableRepository preferences, ViewModelHolder analytics)
	{
		this.dataSource = dataSource;
		this.preferences = preferences;
		this.analytics = analytics;
	}

	@Override
	public ViewModel create(Class viewModelClass)
	{
		// The requested class is ignored and a new SearchViewModel is always returned, so this
		// factory must only serve requests for SearchViewModel.
		return new SearchViewModel(ContentSource.INSTANCE, this.dataSource, this.preferences, this.analytics);
	}

}
