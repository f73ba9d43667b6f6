package com.tordato.beldanex.preference.alarm;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The views of the alarm row (preference_alarm), filled by AlarmPreference when it is bound.
 */
public final class AlarmViews {
    public SwitchCompat enabledSwitch;
    public Button timeButton;
    public LinearLayout daysLayout;
    public ToggleButton monday;
    public ToggleButton tuesday;
    public ToggleButton wednesday;
    public ToggleButton thursday;
    public ToggleButton friday;
    public ToggleButton saturday;
    public ToggleButton sunday;
}
