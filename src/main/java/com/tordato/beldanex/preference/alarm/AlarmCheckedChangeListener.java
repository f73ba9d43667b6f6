package com.tordato.beldanex.preference.alarm;

import android.widget.CompoundButton;

/**
 * The alarm row's switches: kind 0 is the on/off switch, kind 1 the seven day toggles. Each change
 * is stored through AlarmPreference.save(), which does nothing while the row is being filled.
 */
public final class AlarmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final AlarmPreference preference;

    public AlarmCheckedChangeListener(AlarmPreference preference, int kind) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AlarmPreference pref = preference;
        if (kind == 0) {
            pref.enabled = isChecked;
            pref.setViewsEnabled(isChecked);
            pref.save();
            return;
        }
        // Day keys follow Calendar numbering, where "1" is Sunday.
        AlarmViews views = pref.views;
        String day;
        if (buttonView == views.sunday) {
            day = "1";
        } else if (buttonView == views.monday) {
            day = "2";
        } else if (buttonView == views.tuesday) {
            day = "3";
        } else if (buttonView == views.wednesday) {
            day = "4";
        } else if (buttonView == views.thursday) {
            day = "5";
        } else if (buttonView == views.friday) {
            day = "6";
        } else {
            day = "7";
        }
        if (isChecked) {
            pref.days.add(day);
        } else {
            pref.days.remove(day);
        }
        pref.save();
    }
}
