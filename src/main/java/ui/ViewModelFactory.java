/*
 * Creates one of six ViewModel types, chosen by the mode given at construction rather than by the
 * class requested. Each instance is handed the same TaggedHolder.
 */
package ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.cache.TaggedHolder;

import genres.GenrePlayablesViewModel;

import playables.PlayableRepository;

import podcasts.PodcastsViewModel;

import regions.RegionsViewModel;

import search.SearchViewModel;

import world.WorldViewModel;

public final class ViewModelFactory implements ViewModelProvider.Factory {
   public final TaggedHolder repository;
   public final int mode;

   public ViewModelFactory(TaggedHolder repository, int mode) {
      this.mode = mode;
      this.repository = repository;
   }

   /**
    * Only the mode and the TaggedHolder are kept. The created view models receive nothing else.
    */
   public ViewModelFactory(TaggedHolder repository, PlayableRepository playableRepository, int mode) {
      this.mode = mode;
      this.repository = repository;
   }

   @Override
   public final ViewModel create(Class modelClass) {
      ViewModel viewModel;
      switch (this.mode) {
         case 0:
            // Mode 0 builds a StationsViewModel, which starts loading countries as soon as it is
            // created.
            viewModel = new StationsViewModel(this.repository);
            break;
        case 1:
            viewModel = new GenrePlayablesViewModel(this.repository);
            break;
        case 2:
            viewModel = new WorldViewModel(this.repository);
            break;
        case 3:
            viewModel = new PodcastsViewModel(this.repository);
            break;
        case 4:
          viewModel = new RegionsViewModel(this.repository);
            break;
        // Any mode other than 0 to 4, negatives included, yields a SearchViewModel.
        default:
           viewModel = new SearchViewModel(this.repository);
      }

      return viewModel;
   }
}
