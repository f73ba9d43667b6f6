/*
 * Builds an expandable list over the preference's entries, values, groups and images, and stores
 * the clicked child's value on the click itself, which is why onDialogClosed is left empty.
 */
package com.garlano.ituner.preference;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

/**
 * Dialog of an ExpandableListPreference: its entries grouped under their group names, all groups
 * open; picking an entry stores its value and closes the dialog.
 */
public class ExpandableListPreferenceDialog extends PreferenceDialogFragmentCompat {

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        final ExpandableListPreference preference = (ExpandableListPreference) getPreference();
        ExpandableListView listView = view.findViewById(R.id.lvExp);
        final ExpandableListPreferenceAdapter adapter = new ExpandableListPreferenceAdapter(
                requireContext(), preference.entries, preference.entryValues, preference.groupEntries,
                preference.entryImages, preference.getSavedValue());
        listView.setAdapter(adapter);
        // Every group is opened once at bind time, so all entries show without tapping a group
        // header.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The adapter's child at the clicked position carries the entry value; its toString()
            // is what gets stored.
            ExpandableListPreferenceAdapter.Child child =
                    (ExpandableListPreferenceAdapter.Child) adapter.getChild(groupPosition, childPosition);
            String value = child.mEntryValue.toString();
            // A listener returning false vetoes the change, yet the dialog still closes with the
            // stored value unchanged.
            if (preference.callChangeListener(value)) {
                // Written under the preference key with apply(), which saves in the background;
                // the preference object is not handed the value here.
                preference.getSharedPreferences().edit().putString(preference.getKey(), value).apply();
            }
            dismiss();
            return true;
        });
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }
}
