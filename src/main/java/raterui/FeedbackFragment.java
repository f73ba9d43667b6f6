/*
 * Inflates the rate layout and connects its two buttons to the hosting activity. Each click ends
 * with showRater(false); the yes click first starts a view intent for this app's store listing,
 * built from the package name when the button is clicked.
 */
package raterui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tordato.beldanex.R;

/**
 * The "rate" screen of the rater (fragment_rater_rate): yes opens the app's store page, no
 * declines; either way the rater is done.
 */
public final class FeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rater_rate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast fails with ClassCastException when the hosting activity does not implement
        // FeedbackCallbacks.
        final FeedbackCallbacks callbacks = (FeedbackCallbacks) requireActivity();
        view.findViewById(R.id.tv_rater_yes).setOnClickListener(v -> {
            openStorePage();
            callbacks.showRater(false);
        });
        view.findViewById(R.id.tv_rater_no).setOnClickListener(v -> callbacks.showRater(false));
    }

    private void openStorePage() {
        String packageName = requireContext().getPackageName();
        // The market: scheme needs an installed app that handles it; without one,
        // ActivityNotFoundException leads to the same listing on the web.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
