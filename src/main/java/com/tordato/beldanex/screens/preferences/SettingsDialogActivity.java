/*
 * Hosts a PreferencesFragment in the activity layout, passes it a preferences resource id under
 * "ARG_PREFERENCES_RES", and finishes when the close button is tapped.
 */
package com.tordato.beldanex.screens.preferences;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordato.beldanex.R;

public final class SettingsDialogActivity extends AppCompatActivity {

    public static final int mode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558432);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = new PreferencesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PREFERENCES_RES", 2132213768);
        fragment.setArguments(bundle);
        // This runs on every onCreate, including recreation, so any restored fragment in R.id.main
        // is replaced by a fresh one; commitAllowingStateLoss avoids an exception if state has
        // already been saved.
        ft.replace(R.id.main, fragment, null);
        ft.commitAllowingStateLoss();

        findViewById(R.id.close_button).setOnClickListener(v -> finish());
    }
}
