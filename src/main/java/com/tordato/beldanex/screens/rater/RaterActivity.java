/*
 * Runs a rating flow in one container: onCreate inflates the layout and binds its FrameLayout,
 * onStart puts a RaterFragment there, and showRater either swaps in a FeedbackFragment or closes
 * the screen and records that the rater was used.
 */
package com.tordato.beldanex.screens.rater;

import app.prilemex.RadioApplication;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import raterui.RaterCallbacks;
import raterui.FeedbackCallbacks;
import raterui.FeedbackFragment;
import raterui.RaterFragment;

public final class RaterActivity extends AppCompatActivity implements RaterCallbacks, FeedbackCallbacks {

    public static final int mode = 0;

    public RaterBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(2131558431, null, false);
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, 2131362119);
        if (container == null) {
            // Fails at once with the resource name of the missing container instead of a later
            // null dereference.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362119)));
        }
        binding = new RaterBinding(9, (LinearLayout) view, container);
        setContentView((LinearLayout) binding.root);
    }

    @Override
    public final void onStart() {
        super.onStart();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // onStart runs each time the activity becomes visible and after recreation, so a fragment
        // already in the container means the flow is underway and must not be restarted.
        if (fragmentManager.findFragmentById(binding.container.getId()) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fade in and out when entering and leaving; the pop animations are disabled with 0.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
        fragmentTransaction.replace(((FrameLayout) binding.container).getId(), new RaterFragment(), null);
        fragmentTransaction.commit();
    }

    public final void showRater(boolean stayRated) {
        // true moves to the feedback screen in the same container with the same fades; false ends
        // the flow.
        if (stayRated) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
            fragmentTransaction.replace(((FrameLayout) binding.container).getId(), new FeedbackFragment(), null);
            fragmentTransaction.commit();
        } else {
            // finish only schedules closing, so the setting write and the usage tracker call below
            // still run.
            finish();
            PreferencesHelpers.setBooleanSetting((Application) getApplication(), 2132018164, true);
            RadioApplication.instance.getAppUsageTrackerModule().raterUsed();
        }
    }
}
