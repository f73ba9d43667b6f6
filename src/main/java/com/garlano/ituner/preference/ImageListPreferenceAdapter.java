/*
 * Supplies the rows of a flat list preference, each showing a checked title and an icon. Rows use
 * a view holder kept in the view's tag. The selected value passed to the constructor decides which
 * row is checked. Icons resolve the same way as in the grouped adapter, except that both resource
 * images and URL images go through Picasso with fit and centerInside.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.garlano.itunerlib.R;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import androidx.core.content.ContextCompat;

public class ImageListPreferenceAdapter extends ArrayAdapter<CharSequence> {
    private CharSequence[] mEntries;
    private CharSequence[] mEntryImages;
    private CharSequence[] mEntryValues;
    private CharSequence mSelectedValue;
    private final int mResource;
    /**
     * Reassigned on every getView call, so it holds only the current row's holder.
     */
    private Holder mHolder;

    public static class Holder {
        public CheckedTextView mTitle;
        public ImageView mIcon;

        /**
         * The private constructor means only this adapter creates holders.
         */
        private Holder() {}
    }

    public ImageListPreferenceAdapter(Context context, int resource, CharSequence selectedValue,
                                      CharSequence[] entries, CharSequence[] entryImages,
                                      CharSequence[] entryValues) {

        super(context, resource, entries);
        this.mResource = resource;
        mEntries = entries;
        mEntryImages = entryImages;
        mEntryValues = entryValues;
        mSelectedValue = selectedValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            view = layoutInflater.inflate(mResource, parent, false);
            mHolder = new ImageListPreferenceAdapter.Holder();
            mHolder.mTitle = (CheckedTextView) view.findViewById(android.R.id.text1);
            mHolder.mIcon = (ImageView) view.findViewById(R.id.iv_icon);
            // The holder is stored in the tag so recycled rows skip findViewById.
            view.setTag(mHolder);
        } else {
            mHolder = (ImageListPreferenceAdapter.Holder) view.getTag();
        }
        // Values, entries and images are read at the same position, so all three arrays must cover
        // every position of entries.
        CharSequence entryValue = mEntryValues[position];
        CharSequence title = mEntries[position];
        if (title != null && mHolder.mTitle != null) {
            mHolder.mTitle.setText(title);
            // mSelectedValue is dereferenced here, so a row with a non-null title needs a non-null
            // selected value.
            boolean isChecked = mSelectedValue.equals(entryValue);
            mHolder.mTitle.setChecked(isChecked);
        }

        Drawable placeholder = ContextCompat.getDrawable(getContext(), R.drawable.mytuner_vec_placeholder_stations);
        Objects.requireNonNull(placeholder);

        // Load image
        CharSequence entryImage = mEntryImages[position];

        if (entryImage != null && mHolder.mIcon != null) {
            // Cancels the recycled ImageView's earlier load before a new image or the placeholder
            // is set.
            Picasso.get().cancelRequest(mHolder.mIcon);
            if (entryImage.equals("")) {
                mHolder.mIcon.setImageDrawable(placeholder);
            } else {
                int imageRes = getContext().getResources()
                        .getIdentifier(entryImage.toString(), null, getContext().getPackageName());

                // A resolved resource id is still loaded through Picasso, so fit and centerInside
                // scale it to the view like URL images.
                if (imageRes != 0) {
                    Picasso.get()
                            .load(imageRes)
                            .fit().centerInside()
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(mHolder.mIcon);
                } else {
                    // When the string does not name a resource, it is treated as a URL. The
                    // placeholder shows while loading and after a failure.
                    Picasso.get()
                            .load(entryImage.toString())
                            .fit().centerInside()
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(mHolder.mIcon);
                }
            }
        }

        return view;
    }
}
