/*
 * Defers a fragment's data observation until its lifecycle first reaches the started state. On
 * that event the observer unregisters from the lifecycle it was given, then calls the observe
 * method of one fragment type. The mode set at construction picks the type: 0 is the by-country
 * list, 1 by-genre, 2 podcasts, 3 regions, 4 search, and any other value search results. The
 * fragment must be an instance of the class matching the mode, because each branch casts it.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tordato.beldanex.screens.podcasts.PodcastsFragment;
import com.tordato.beldanex.screens.regions.RegionsListFragment;
import com.tordato.beldanex.screens.search.SearchFragment;
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment;
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment;

import app.search.SearchResultsFragment;

public final class FragmentStartObserver implements DefaultLifecycleObserver {
   public final Lifecycle lifecycle;
   public final int mode;
   public final Fragment fragment;

   /**
    * The lifecycle passed in should be the one this observer is added to. Removal acts on this
    * exact instance.
    */
   public FragmentStartObserver(Lifecycle lifecycle, Fragment fragment, int mode) {
      this.mode = mode;
      this.lifecycle = lifecycle;
      this.fragment = fragment;
   }

   // Fires once: detaches itself from the lifecycle, then lets the fragment start observing.
   @Override
   public final void onStart(LifecycleOwner owner) {

      // Every branch unregisters before calling the fragment. As a result, the observer is already
      // detached even if the fragment call throws.
      switch (this.mode) {

         case 0:
            this.lifecycle.removeObserver(this);
            Fragment countryFragment = this.fragment;
            ((WorldPlayablesByCountryFragment)countryFragment).observeStationsCount();
            break;
        case 1:
            this.lifecycle.removeObserver(this);
            Fragment target = this.fragment;
            ((WorldPlayablesByGenreFragment)target).observeStations();
            break;
        case 2:
            this.lifecycle.removeObserver(this);
            target = this.fragment;
            ((PodcastsFragment)target).observeViewModel();
            break;
        case 3:
            this.lifecycle.removeObserver(this);
            target = this.fragment;
            ((RegionsListFragment)target).observeViewModel();
            break;
        case 4:
            this.lifecycle.removeObserver(this);
            target = this.fragment;
            ((SearchFragment)target).observeViewModel();
            break;
        // Covers every mode other than 0 to 4, negatives included.
        default:
           this.lifecycle.removeObserver(this);
            target = this.fragment;
            ((SearchResultsFragment)target).observeViewModel();
      }

   }
}
