/*
 * Opens the podcast screen when a podcast deeplink result arrives and, for a podcast not yet in
 * favorites, shows a snackbar offering to add it. The observer removes itself from
 * podcastResultsLive on the first value it receives, so it handles exactly one result per
 * registration.
 */
package app.main;

import androidx.navigation.NavController;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;

import app.database2.HashUtils;
import app.diagnostics.AdConfig2;
import app.ui.SnackbarFactory;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.tordato.beldanex.screens.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.Serializable;

import location.DispatchAction;

public final class PodcastOpenObserver implements Observer {
    public final MainActivity activity;

    public PodcastOpenObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        PodcastDeeplinkInfo podcastDeeplinkInfo = (PodcastDeeplinkInfo) obj;
        MainActivity mainActivity = this.activity;
        mainActivity.getViewModel().podcastResultsLive.removeObserver(this);
        // A null info or a null podcast does nothing beyond the removeObserver(this) call above.
        if (podcastDeeplinkInfo != null) {
            Podcast podcast = podcastDeeplinkInfo.podcast;
            if (podcast != null) {
                MainViewModel viewModel = mainActivity.getViewModel();
                // Both result streams are cleared before navigating; setValue must run on the main
                // thread, which holds inside an observer callback.
                viewModel.radioResults.setValue(null);
                viewModel.podcastResults.setValue(null);
                BottomNavigationView bottomNavigationView = (BottomNavigationView) mainActivity.binding.bottomNavigation;
                // Selects a fixed bottom navigation item by resource id before the navigation call
                // below.
                bottomNavigationView.setSelectedItemId(2131363035);
                NavController navController = HashUtils.findNavController(mainActivity);
                Bundle bundle = new Bundle();
                // The podcast goes under argPodcast as a Parcelable if Podcast implements that,
                // otherwise as a Serializable; a class with neither throws
                // UnsupportedOperationException.
                if (Parcelable.class.isAssignableFrom(Podcast.class)) {
                    bundle.putParcelable("argPodcast", (Parcelable) podcast);
                } else if (Serializable.class.isAssignableFrom(Podcast.class)) {
                    bundle.putSerializable("argPodcast", podcast);
                } else {
                    String name = Podcast.class.getName();
                    throw new UnsupportedOperationException(name + " must implement Parcelable or Serializable or must be an Enum.");
                }
                navController.navigate(2131361880, bundle, null);
                // The message formats the podcast name into a string resource, and the snackbar's
                // action receives the activity and this deeplink info.
                if (!podcastDeeplinkInfo.isFavorite) {
                    String string = mainActivity.getString(2132017281, podcast.getName());
                    AdConfig2 binding = mainActivity.binding;
                    SnackbarFactory.show((CoordinatorLayout) binding.coordinatorLayout, string, mainActivity.getString(2132017372), mainActivity.getString(2132017371), new DispatchAction(7, mainActivity, podcastDeeplinkInfo), MainLambdas.PODCAST_SNACKBAR_DISMISS);
                }
            }
        }
    }
}
