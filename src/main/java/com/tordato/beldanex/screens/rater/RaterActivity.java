package com.tordato.beldanex.screens.rater;

import raterbinding.RaterBinding;

import app.prilemex.RadioApplication;

import viewutils.ViewFinder;

import appholder.ApplicationHolder;

import appcore.AppComponent;

import prefsutil.PreferenceUtils;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import compat.BaseCompatActivity;

import raterui.RaterCallbacks;
import raterui.FeedbackCallbacks;
import raterui.FeedbackFragment;
import raterui.RaterFragment;

/**
 * Shows the rater fragment, then on request swaps the feedback fragment into the same container.
 */
public final class RaterActivity extends BaseCompatActivity implements RaterCallbacks, FeedbackCallbacks {

    public static final int mode = 0;

    public RaterBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(2131558431, null, false);
        FrameLayout container = (FrameLayout) ViewFinder.findView(2131362119, view);
        // Fails early and names the missing container's resource.
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362119)));
        }
        binding = new RaterBinding(9, (LinearLayout) view, container);
        setContentView((LinearLayout) binding.root);
    }

    @Override
    public final void onStart() {
        super.onStart();

        FragmentManager fragmentManager = getSupportFragmentManager();
        BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        // These are the same transition values that showRater uses, so both fragments animate
        // alike.
        fragmentTransaction.b = 2130772042;
        fragmentTransaction.c = 2130772045;
        fragmentTransaction.d = 0;
        fragmentTransaction.e = 0;
        fragmentTransaction.e(((FrameLayout) binding.container).getId(), new RaterFragment(), null);
        fragmentTransaction.g(false);
    }

    /**
     * When true, the feedback fragment replaces the rater in the same container. Otherwise the
     * screen closes and preference 2132018164 is set to true.
     */
    public final void showRater(boolean stayRated) {
        if (stayRated) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
            fragmentTransaction.b = 2130772042;
            fragmentTransaction.c = 2130772045;
            fragmentTransaction.d = 0;
            fragmentTransaction.e = 0;
            fragmentTransaction.e(((FrameLayout) binding.container).getId(), new FeedbackFragment(), null);
            fragmentTransaction.g(false);
        } else {
            finish();
            RadioApplication app = RadioApplication.instance;
            ApplicationHolder holder = AppComponent.getInstance().applicationHolder;
            // finish() only schedules the close, so this write still runs.
            PreferenceUtils.putBoolean((Application) holder.application, 2132018164, true);
        }
    }
}
