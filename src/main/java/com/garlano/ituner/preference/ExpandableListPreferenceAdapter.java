/*
 * Supplies an ExpandableListView for a list preference whose entries are grouped. The constructor
 * turns four parallel arrays (labels, values, group names, images) into an ordered list of group
 * names and, per group index, a list of children. Group and child views read from that structure.
 * A child's check mark marks the selected value, and its icon comes from a drawable resource name,
 * a URL through Picasso, or a placeholder.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlano.itunerlib.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okio._JvmPlatformKt;

public class ExpandableListPreferenceAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<CharSequence> mGroups;
    /**
     * Keyed by the group's position in mGroups, so group indexes and SparseArray keys stay
     * aligned.
     */
    private final SparseArray<List<Child>> mGroupChildren;
    private final CharSequence[] mEntries;
    private final CharSequence[] mEntryValues;
    private final CharSequence[] mEntryGroups;
    private final CharSequence[] mEntryImages;
    private final CharSequence mSelectedValue;

    public ExpandableListPreferenceAdapter(Context ctx, CharSequence[] entries, CharSequence[] entryValues, CharSequence[] entryGroups, CharSequence[] entryImages, CharSequence value) {
        mContext = ctx;
        mGroups = new ArrayList<CharSequence>();
        mGroupChildren = new SparseArray<List<Child>>();

        mEntries = entries;
        mEntryValues = entryValues;
        mEntryGroups = entryGroups;
        mEntryImages = entryImages;

        //Iterar entradas y poblar lista
        for (int i = 0; i < mEntries.length; i++) {
            Child child = new Child();
            child.mEntry = mEntries[i];
            child.mEntryValue = mEntryValues[i];
            child.mEntryImage = mEntryImages[i];
            CharSequence group = mEntryGroups[i];
            if (!mGroups.contains(group)) {
                mGroups.add(group);
            }
            // Groups keep the order in which they first appear. Example: groups [Rock, Pop, Rock]
            // give mGroups [Rock, Pop], with children 0 and 2 under key 0 and child 1 under key 1.
            int index = mGroups.indexOf(group);
            List<Child> children = mGroupChildren.get(index);
            if (children == null) {
                children = new ArrayList<Child>();
            }
            // Child does not override equals, so this check compares object identity, and each new
            // Child is added.
            if (!children.contains(child)) {
                children.add(child);
            }
            mGroupChildren.put(index, children);
        }
        this.mSelectedValue = value;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Child childData = (Child) getChild(groupPosition, childPosition);

        View view = convertView;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.customlistpreference_item,
                    parent, false);
        }
        final CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(android.R.id.text1);
        if (childData.mEntry != null && checkedTextView != null) {
            checkedTextView.setText(childData.mEntry);
            // The check mark shows when this child's value equals the selected value passed to the
            // constructor.
            checkedTextView.setChecked(childData.mEntryValue.equals(mSelectedValue));
        }

        Drawable placeholder = ContextCompat.getDrawable(mContext, R.drawable.mytuner_vec_placeholder_stations);
        // Fails fast if the placeholder drawable cannot be loaded, because every image branch
        // below depends on it.
        Objects.requireNonNull(placeholder);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        if (childData.mEntryImage != null && imageView != null) {
            // Cancelling any earlier Picasso load on a recycled ImageView stops an old URL's image
            // from landing on this row.
            Picasso.get().cancelRequest(imageView);
            if (childData.mEntryImage.equals("")) {
                imageView.setImageDrawable(placeholder);
            } else {
                // With a null type, getIdentifier needs the full "type/name" form. A result of 0
                // means no such resource exists, and the string is then loaded as a URL.
                int imageRes = mContext.getResources()
                        .getIdentifier(childData.mEntryImage.toString(), null, mContext.getPackageName());

                if (imageRes != 0) {
                    // Local drawables are set directly, without Picasso resizing.
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, imageRes));
                } else {
                    Picasso.get()
                            .load(childData.mEntryImage.toString())
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(imageView);
                }
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Child> children = mGroupChildren.get(groupPosition);
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        CharSequence headerTitle = (CharSequence) getGroup(groupPosition);

        LayoutInflater infalInflater = LayoutInflater.from(mContext);
        View view;
        // A null or empty group name gets a separate layout. Group views are inflated on each
        // call, without reusing convertView.
        if (headerTitle == null || headerTitle.equals("")) {
            view = infalInflater.inflate(R.layout.expandablelistpreference_empty_group_layout, parent, false);
        } else {
            view = infalInflater.inflate(R.layout.expandablelistpreference_group_layout, parent, false);
        }

        TextView lblListHeader = (TextView) view.findViewById(R.id.lblListHeader);
        if (lblListHeader != null) {
            // The null check on the label allows layouts that contain no label view.
            lblListHeader.setText(headerTitle);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds one preference entry: its label, its stored value, and an image string that is either
     * empty, a resource name or a URL.
     */
    public static class Child {
        public CharSequence mEntry;
        public CharSequence mEntryValue;
        public CharSequence mEntryImage;
    }
}
