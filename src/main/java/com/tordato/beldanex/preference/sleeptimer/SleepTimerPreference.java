/*
 * Shows a sleep-timer row in a settings screen, with a toggle button, a duration button and a
 * stop-time label. Duration and start time are read from shared preferences when the preference
 * joins the hierarchy, and a positive start time means the timer is running. Binding looks up the
 * row's views, wraps them in a SleepTimerBinding, refreshes the three displays and attaches click
 * listeners, while saveState writes the start time back.
 */
package com.tordato.beldanex.preference.sleeptimer;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import V7.SleepTimerClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.Preference;

import java.text.DateFormat;
import java.util.Date;

import timerbinding.SleepTimerBinding;

import timerstate.TimerState;

import androidx.viewbinding.ViewBindings;

public final class SleepTimerPreference extends Preference {

    public SleepTimerBinding binding;
    /**
     * Set only while onBindViewHolder fills the views, so saveState skips any write triggered
     * during binding.
     */
    public boolean binding_in_progress;

    public int durationMinutes;
    public TimerState timerState;
    public boolean timerRunning;
    /**
     * Epoch milliseconds, matching the Date built for the stop time; 0 means stopped.
     */
    public long startTime;

    public SleepTimerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // layout resource of this preference
        setLayoutResource(2131558726);
    }

    @Override
    public final void onAttachedToHierarchy(PreferenceManager manager) {
        super.onAttachedToHierarchy(manager);

        SharedPreferences sp = getSharedPreferences();
        durationMinutes = (sp).getInt(getContext().getString(2132018176), 15);
        startTime = (sp).getLong(getContext().getString(2132018178), 0);
        timerRunning = startTime > 0;
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        // missingId follows each lookup so the exception at the end names the first view not
        // found; the title view is only checked, not kept.
        int missingId = 2131362831;
        ImageButton toggleButton = (ImageButton) ViewBindings.findChildViewById(itemView, 2131362831);
        if (toggleButton != null) {
            missingId = 2131362975;
            Button durationButton = (Button) ViewBindings.findChildViewById(itemView, 2131362975);
            if (durationButton != null) {
                missingId = 2131363017;
                TextView stopTimeView = (TextView) ViewBindings.findChildViewById(itemView, 2131363017);
                if (stopTimeView != null) {
                    missingId = android.R.id.title;
                    if ((TextView) ViewBindings.findChildViewById(itemView, android.R.id.title) != null) {
                        // the item root must be a ConstraintLayout
                        ConstraintLayout root = (ConstraintLayout) itemView;
                        binding = new SleepTimerBinding(toggleButton, durationButton, stopTimeView, 11);
                        binding_in_progress = true;

                        updateDurationText();
                        updateButtons();
                        updateStopTime();

                        ((Button) binding.data).setOnClickListener(new SleepTimerClickListener(this, 0));
                        ((ImageButton) binding.owner).setOnClickListener(new SleepTimerClickListener(this, 1));
                        binding_in_progress = false;
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }

    public final void updateDurationText() {
        long durationSeconds = durationMinutes * 60;
        String strFormat;
        // Under an hour only minutes show: 15 minutes gives 900 seconds and "15m"; 90 minutes
        // gives 5400 seconds, 1 hour and 5400/60 % 60 = 30, so "1h 30m".
        if (durationSeconds < 3600) {
            strFormat = "%2$dm";
        } else {
            strFormat = "%1$dh %3$02dm";
        }
        String durationLabel = String.format(strFormat, durationSeconds / 3600, durationSeconds / 60, (durationSeconds / 60) % 60);
        ((Button) binding.data).setText(durationLabel);
    }

   public final void updateButtons() {
        int playButtonImageRes = timerRunning ? 2131231791 : 2131231793;
        ((ImageButton) binding.owner).setImageResource(playButtonImageRes);
        ((Button) binding.data).setEnabled(!timerRunning);
    }

    public final void updateStopTime() {
        if (!timerRunning) {
            ((TextView) binding.state).setVisibility(View.INVISIBLE);
        } else {
            // For example, 15 minutes adds 900000 milliseconds to the start time.
            long stopTime = startTime + durationMinutes * 60000L;
            String stopTimeText = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(stopTime));
            ((TextView) binding.state).setVisibility(View.VISIBLE);
            ((TextView) binding.state).setText("Stopping at " + stopTimeText);
        }
    }

    public final void saveState() {
        if (binding_in_progress)
            return;
        SharedPreferences sp = getSharedPreferences();
        if (sp == null)
            return;
        // Only the start time is stored; writing 0 for a stopped timer makes onAttachedToHierarchy
        // read it back as not running.
        long startTime = timerRunning ? this.startTime : 0;
        (sp).edit().putLong(getContext().getString(2132018178), startTime).apply();
    }
}
