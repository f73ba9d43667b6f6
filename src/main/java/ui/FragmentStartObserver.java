package ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.e_2;
import androidx.lifecycle.q_2;
import androidx.lifecycle.z_2;

import com.tordato.beldanex.screens.podcasts.PodcastsFragment;
import com.tordato.beldanex.screens.regions.RegionsListFragment;
import com.tordato.beldanex.screens.search.SearchFragment;
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment;
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment;

import app.job.DeviceInfo;
import app.search.SearchResultsFragment;

import properties.Property;

/**
 * The mode picks the fragment type: 0 is country, 1 genre, 2 podcasts, 3 regions, 4 search, and
 * any other value search results. The fragment must match, or the cast throws ClassCastException.
 */
public final class FragmentStartObserver implements e_2 {
   public final q_2 lifecycle;
   public final int mode;
   public final Fragment fragment;

   public FragmentStartObserver(q_2 lifecycle, Fragment fragment, int mode) {
      this.mode = mode;
      this.lifecycle = lifecycle;
      this.fragment = fragment;
   }

   // Fires once: detaches itself from the lifecycle, then lets the fragment start observing.
   public final void onStart(z_2 owner) {

      switch (this.mode) {

         case 0:
            // The observer is removed before observing starts, so a later start of this lifecycle
            // cannot register the fragment's observers twice.
            this.lifecycle.b(this);
            Fragment countryFragment = this.fragment;
            // Reading the static field initializes the fragment class before its method is called.
            Property[] countryDelegates = WorldPlayablesByCountryFragment.properties;
            ((WorldPlayablesByCountryFragment)countryFragment).observeStationsCount();
            break;
        case 1:
            this.lifecycle.b(this);
            Fragment target = this.fragment;
            Property[] delegates = WorldPlayablesByGenreFragment.binding;
            ((WorldPlayablesByGenreFragment)target).observeStations();
            break;
        case 2:
            this.lifecycle.b(this);
            target = this.fragment;
            delegates = PodcastsFragment.viewBindingProperties;
            ((PodcastsFragment)target).observeViewModel();
            break;
        case 3:
            this.lifecycle.b(this);
            target = this.fragment;
            delegates = RegionsListFragment.viewBindingProperties;
            ((RegionsListFragment)target).observeViewModel();
            break;
        case 4:
            this.lifecycle.b(this);
            target = this.fragment;
            delegates = SearchFragment.viewBindingProperties;
            ((SearchFragment)target).observeViewModel();
            break;
        default:
           this.lifecycle.b(this);
            target = this.fragment;
            DeviceInfo logger = SearchResultsFragment.logger;
            ((SearchResultsFragment)target).observeViewModel();
      }

   }
}
