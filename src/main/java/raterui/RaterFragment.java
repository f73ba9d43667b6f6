/*
 * Inflates the enjoy layout and passes the answer to the hosting activity through
 * RaterCallbacks.showRater: true for yes, false for no.
 */
package raterui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tordato.beldanex.R;

/**
 * The "enjoy" question of the rater (fragment_rater_enjoy): yes goes on to the rate screen, no
 * closes the rater.
 */
public final class RaterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rater_enjoy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is made once, when the view is created, and fails with ClassCastException when
        // the hosting activity does not implement RaterCallbacks.
        final RaterCallbacks callbacks = (RaterCallbacks) requireActivity();
        view.findViewById(R.id.tv_rater_yes).setOnClickListener(v -> callbacks.showRater(true));
        view.findViewById(R.id.tv_rater_no).setOnClickListener(v -> callbacks.showRater(false));
    }
}
