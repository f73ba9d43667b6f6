/*
 * Shows an alarm setting as one preference row with an on/off switch, a time button and seven day
 * toggles, and keeps the switch and day choices in SharedPreferences. onAttachedToHierarchy loads
 * the enabled flag, alarm time and day keys into fields, and onBindViewHolder copies those fields
 * into freshly found views. Listeners attached during binding carry user changes back through
 * helper listener classes, and save() writes the enabled flag and day set. The updating flag is
 * shared between binding and save() so that setting widget states during binding never writes
 * preferences.
 */
package com.tordato.beldanex.preference.alarm;

import callbacks.AlarmListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewGroupKt;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;
import androidx.viewbinding.ViewBindings;


import com.garlano.ituner.preference.TimePreference;
import com.tordato.beldanex.R;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AlarmPreference extends Preference {
    /**
     * Null until onBindViewHolder runs, so setViewsEnabled must not be called before the first
     * bind.
     */
    public AlarmViews views;
    /**
     * True for the whole of onBindViewHolder, and while true save() returns without writing
     * anything.
     */
    public boolean updating;
    public boolean enabled;
    public LocalTime alarmTime;
    /**
     * Holds Calendar day numbers as strings, "1" for Sunday through "7" for Saturday, matching the
     * keys checked during binding.
     */
    public Set<String> days;
    public AlarmListener listener;
    public final DateTimeFormatter timeFormatter;

    /**
     * Days start empty here and are replaced from preferences once the preference joins a
     * hierarchy.
     */
    public AlarmPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_alarm);
        // A 24-hour locale makes the short time style use 24-hour notation
        this.timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(DateFormat.is24HourFormat(context) ? Locale.FRENCH : Locale.US);
        days = new LinkedHashSet();
    }

    /**
     * Rebuilds every view reference on each bind, because a recycled row may hold a different
     * layout instance. Fields must already be loaded by onAttachedToHierarchy, since alarmTime is
     * formatted without a null check.
     */
    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View rootView = holder.itemView;
        RelativeLayout content = (RelativeLayout) rootView;
        AlarmViews alarmViews = new AlarmViews();
        // Each required child is looked up and a missing one fails fast with its resource name, so
        // a broken layout shows which ID is absent.
        SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(content, R.id.enabled_switch);
        if (switchCompat == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.enabled_switch)));
        }
        alarmViews.enabledSwitch = switchCompat;
        Button button = (Button) ViewBindings.findChildViewById(content, R.id.time_button);
        if (button == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.time_button)));
        }
        alarmViews.timeButton = button;
        ToggleButton toggleButton = (ToggleButton) ViewBindings.findChildViewById(content, R.id.friday);
        if (toggleButton == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.friday)));
        }
        alarmViews.friday = toggleButton;
        ToggleButton toggleButton2 = (ToggleButton) ViewBindings.findChildViewById(content, R.id.monday);
        if (toggleButton2 == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.monday)));
        }
        alarmViews.monday = toggleButton2;
        ToggleButton toggleButton3 = (ToggleButton) ViewBindings.findChildViewById(content, R.id.saturday);
        if (toggleButton3 == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.saturday)));
        }
        alarmViews.saturday = toggleButton3;
        ToggleButton toggleButton4 = (ToggleButton) ViewBindings.findChildViewById(content, R.id.sunday);
        if (toggleButton4 == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.sunday)));
        }
        alarmViews.sunday = toggleButton4;
        ToggleButton toggleButton5 = (ToggleButton) ViewBindings.findChildViewById(content, R.id.thursday);
        if (toggleButton5 == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.thursday)));
        }
        alarmViews.thursday = toggleButton5;
        // The title view is only checked for presence; it is not stored because the base
        // Preference binds it.
        if ((TextView) ViewBindings.findChildViewById(content, android.R.id.title) == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(android.R.id.title)));
        }
        ToggleButton toggleButton6 = (ToggleButton) ViewBindings.findChildViewById(content, R.id.tuesday);
        if (toggleButton6 == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.tuesday)));
        }
        alarmViews.tuesday = toggleButton6;
        ToggleButton toggleButton7 = (ToggleButton) ViewBindings.findChildViewById(content, R.id.wednesday);
        if (toggleButton7 == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.wednesday)));
        }
        alarmViews.wednesday = toggleButton7;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(content, R.id.days_layout);
        if (linearLayout == null){
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.days_layout)));
        }
        alarmViews.daysLayout = linearLayout;

        views = alarmViews;
        // This listener is set before setChecked below, so it can fire during binding, which is
        // why updating is raised first.
        alarmViews.enabledSwitch.setOnCheckedChangeListener(new AlarmCheckedChangeListener(this, 0));
        updating = true;
        // Starts in Monday-first order; the list is copied into a LinkedList so Sunday can be
        // moved from the end to the front cheaply.
        Collection collection = (Collection) CollectionsKt.listOf(new ToggleButton[]{views.monday, views.tuesday, views.wednesday, views.thursday, views.friday, views.saturday, views.sunday});
        LinkedList linkedList = new LinkedList(collection);
        Calendar calendar = Calendar.getInstance();
        // Weeks that start on Sunday show Sunday as the first day
        if (calendar.getFirstDayOfWeek() == 1) {
            linkedList.removeLast();
            linkedList.addFirst(views.sunday);
        }
        // Clearing the layout detaches the existing buttons so they can be added back in the
        // chosen order; adding a view that still has a parent would throw.
        views.daysLayout.removeAllViews();
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            ToggleButton toggle = (ToggleButton) it.next();
            views.daysLayout.addView(toggle);
        }
        ToggleButton toggleButton8 = views.monday;
        Context context = getContext();
        // Each label is the first two characters of the localized day name, for example "Monday"
        // gives "Mo"; a name shorter than two characters is used whole.
        String string = context.getString(R.string.i_monday);
        String substr = StringsKt.take(string, 2);
        // On and off text are set to the same label so the caption stays the same whichever way
        // the toggle is set.
        toggleButton8.setTextOff(substr);
        toggleButton8.setTextOn(substr);
        ToggleButton toggleButton9 = views.tuesday;
        String string2 = context.getString(R.string.i_tuesday);
        String substr2 = StringsKt.take(string2, 2);
        toggleButton9.setTextOff(substr2);
        toggleButton9.setTextOn(substr2);
        ToggleButton toggleButton10 = views.wednesday;
        String string3 = context.getString(R.string.i_wednesday);
        String substr3 = StringsKt.take(string3, 2);
        toggleButton10.setTextOff(substr3);
        toggleButton10.setTextOn(substr3);
        ToggleButton toggleButton11 = views.thursday;
        String string4 = context.getString(R.string.i_thursday);
        String substr4 = StringsKt.take(string4, 2);
        toggleButton11.setTextOff(substr4);
        toggleButton11.setTextOn(substr4);
        ToggleButton toggleButton12 = views.friday;
        String string5 = context.getString(R.string.i_friday);
        String substr5 = StringsKt.take(string5, 2);
        toggleButton12.setTextOff(substr5);
        toggleButton12.setTextOn(substr5);
        ToggleButton toggleButton13 = views.saturday;
        String string6 = context.getString(R.string.i_saturday);
        String substr6 = StringsKt.take(string6, 2);
        toggleButton13.setTextOff(substr6);
        toggleButton13.setTextOn(substr6);
        ToggleButton toggleButton14 = views.sunday;
        String string7 = context.getString(R.string.i_sunday);
        String substr7 = StringsKt.take(string7, 2);
        toggleButton14.setTextOff(substr7);
        toggleButton14.setTextOn(substr7);
        SwitchCompat switchCompat2 = views.enabledSwitch;
        // Setting the switch first and then enabling or disabling the other controls keeps the
        // time button and day toggles usable only while the alarm is on.
        switchCompat2.setChecked(enabled);
        boolean z = enabled;
        setViewsEnabled(z);
        Button button2 = views.timeButton;
        LocalTime localTime = this.alarmTime;
        button2.setText(this.timeFormatter.format(localTime));
        // Day keys follow Calendar numbering, where "1" is Sunday
        List kList = (List) CollectionsKt.listOf(new String[]{"1", "2", "3", "4", "5", "6", "7"});
        // Every key is visited so days absent from the set are explicitly unchecked, clearing any
        // state left from a recycled view.
        for (Iterator it2 = kList.iterator(); it2.hasNext(); ) {
            String k2 = (String) it2.next();
            boolean checked = days.contains(k2);
            switch (k2) {
                case "1":
                    views.sunday.setChecked(checked);
                    break;
                case "2":
                    views.monday.setChecked(checked);
                    break;
                case "3":
                    views.tuesday.setChecked(checked);
                    break;
                case "4":
                    views.wednesday.setChecked(checked);
                    break;
                case "5":
                    views.thursday.setChecked(checked);
                    break;
                case "6":
                    views.friday.setChecked(checked);
                    break;
                case "7":
                    views.saturday.setChecked(checked);
                    break;
            }
        }
        // Day listeners are attached only after the checked states are restored, so restoring them
        // does not report changes; one shared listener instance serves all seven toggles.
        this.views.timeButton.setOnClickListener(new AlarmTimeClickListener(this));
        AlarmCheckedChangeListener entityInsertAdapter = new AlarmCheckedChangeListener(this, 1);
        this.views.monday.setOnCheckedChangeListener(entityInsertAdapter);
        this.views.tuesday.setOnCheckedChangeListener(entityInsertAdapter);
        this.views.wednesday.setOnCheckedChangeListener(entityInsertAdapter);
        this.views.thursday.setOnCheckedChangeListener(entityInsertAdapter);
        this.views.friday.setOnCheckedChangeListener(entityInsertAdapter);
        this.views.saturday.setOnCheckedChangeListener(entityInsertAdapter);
        this.views.sunday.setOnCheckedChangeListener(entityInsertAdapter);
        // From here on, user changes can reach save().
        updating = false;
    }

    /**
     * Loads state once the preference has a SharedPreferences store, which happens before the row
     * is first bound.
     */
    @Override
    public final void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        SharedPreferences sharedPreferences = getSharedPreferences();
        Context context = getContext();
        LocalTime of;
        // A missing enabled flag counts as off.
        this.enabled = sharedPreferences.getBoolean(context.getString(R.string.key_alarm_on), false);
        // When nothing is stored the default "08:00" is parsed, giving 8:00 in the morning.
        String string = sharedPreferences.getString(context.getString(R.string.key_alarm_time), "08:00");
        if (string != null) {
            of = LocalTime.of(TimePreference.parseHour(string), TimePreference.parseMinute(string));
        } else {
            // Only a stored null reaches this branch, giving midnight.
            of = LocalTime.of(0, 0);
        }
        this.alarmTime = of;
        Set<String> stringSet = sharedPreferences.getStringSet(context.getString(R.string.key_alarm_days), null);
        if (stringSet != null) {
            // The set from getStringSet must not be modified, so it is copied into a mutable set
            // before the toggles change it.
            days = CollectionsKt.toMutableSet(stringSet);
        } else {
            days = new LinkedHashSet<>();
        }
    }

    /**
     * Writes only the enabled flag and the day set; the alarm time is not written here.
     */
    public final void save() {
        if (updating) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Without a backing store there is nowhere to write, so the call does nothing.
        if (sharedPreferences == null) {
            return;
        }
        Set<String> days = this.days;
        // A separate copy is stored so later changes to the days field do not alter the set handed
        // to the editor.
        Set set = CollectionsKt.toSet(days);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Context context = getContext();
        edit.putBoolean(context.getString(R.string.key_alarm_on), this.enabled);
        edit.putStringSet(context.getString(R.string.key_alarm_days), set);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so no result is returned.
        edit.apply();
    }

    /**
     * The enabled switch itself is left untouched so the user can always turn the alarm back on.
     */
    public final void setViewsEnabled(boolean z) {
        AlarmViews alarmViews = this.views;
        // Every child of the days layout is switched, so any view added to that layout follows the
        // same enabled state.
        alarmViews.timeButton.setEnabled(z);
        // Walks over the children of the days layout
        Iterator it = ViewGroupKt.iterator(alarmViews.daysLayout);
        while (it.hasNext()) {
            ((View) it.next()).setEnabled(z);
        }
    }

}
