/*
 * Reacts to one radio deeplink result: it collapses the player when something is current and
 * offers a favorite snackbar for a station not yet in favorites. It removes itself from
 * radioResultsLive on the first value it receives, so it runs once per registration.
 */
package app.main;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;

import app.diagnostics.AdConfig2;
import app.navigation.PlayRadioKey;
import app.ui.SnackbarFactory;
import app.wrapper.AnalyticsParams;

import com.tordato.beldanex.screens.main.MainActivity;

import location.DispatchAction;

/**
 * Handles a radio deeplink result, delivered as a kotlin.Pair whose second value holds the
 * RadioDeeplinkInfo.
 */
public final class SnackbarObserver implements Observer {
    public final MainActivity activity;
    public final PlayRadioKey adsSettings;

    public SnackbarObserver(MainActivity mainActivity, PlayRadioKey playRadioKey) {
        this.activity = mainActivity;
        this.adsSettings = playRadioKey;
    }

    @Override
    public final void onChanged(Object obj) {
        kotlin.Pair pair = (kotlin.Pair) obj;
        MainActivity mainActivity = this.activity;
        mainActivity.getViewModel().radioResultsLive.removeObserver(this);
        // A null pair or a null info does nothing beyond the removeObserver(this) call above.
        if (pair != null) {
            RadioDeeplinkInfo radioDeeplinkInfo = (RadioDeeplinkInfo) pair.getSecond();
            if (radioDeeplinkInfo != null) {
                AnalyticsParams analyticsParams = (AnalyticsParams) mainActivity.connectivityCoordinator.analyticsParams;
                // The player collapses only when the connectivity coordinator's analytics params
                // exist and report a current value; null params skip this step.
                if ((analyticsParams != null ? analyticsParams.getCurrent() : null) != null) {
                    MainActivity.collapsePlayer(mainActivity);
                }
                // Both conditions must hold: the showFavoritePrompt flag of the PlayRadioKey given
                // at construction is set, and the station is not already a favorite. The message
                // formats the station title into a string resource.
                if (this.adsSettings.showFavoritePrompt && !radioDeeplinkInfo.isFavorite) {
                    String string = mainActivity.getString(2132017281, radioDeeplinkInfo.title);
                    AdConfig2 binding = mainActivity.binding;
                    SnackbarFactory.show((CoordinatorLayout) binding.coordinatorLayout, string, mainActivity.getString(2132017372), mainActivity.getString(2132017371), new DispatchAction(6, mainActivity, radioDeeplinkInfo), MainLambdas.RADIO_SNACKBAR_DISMISS);
                }
            }
        }
    }
}
