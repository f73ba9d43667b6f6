/*
 * Grid adapter that shows user-selectable entries either as compact tiles or as full station rows,
 * chosen by useCompactLayout. getItemType picks view type 1 or 2. createItemView inflates the
 * matching holder with a weak reference back to the adapter. bindItemView fills in the title and
 * the artwork via Picasso and, for station rows, the selected-state icon. selectedPosition marks
 * one highlighted row: updateSelection sets it from a media id, bindItemView and bindPayloads
 * reflect it through View.setSelected, and onDataReset clears it.
 */
package app.home;

import app.prilemex.RadioApplication;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import app.media.model.MediaId;
import app.results.ResultParser;
import app.selection.SelectionUtils;
import app.ui.grid.GridSize;
import app.ui.grid.GridSpacing;
import app.ui.list.BaseListAdapter;
import com.tordato.beldanex.base.adapters.utils.ItemNativeAdUnion;
import app.wrapper.PlaybackUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.ui.view.SquareRelativeLayout;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class StationListAdapter extends BaseListAdapter {

    public final Drawable placeholder;
    public final GridSize portraitSize;
    public final GridSize landscapeSize;
    public final GridSpacing sizer;
    /**
     * When true, rows use view type 1 (TrackViewHolder); otherwise they use type 2
     * (StationViewHolder). The flag also changes the span counts and the arguments buildItems
     * passes to the parser.
     */
    public boolean useCompactLayout;
    public ItemActionListener listener;
    /**
     * Passed to ResultParser.parse only in compact mode; the full layout passes 0 in its place.
     */
    public final int spanCount;
    /**
     * Adapter position of the highlighted row, or -1 when no row is highlighted.
     */
    public int selectedPosition;

    public StationListAdapter(Drawable drawable, int spanCount, GridSize portraitSize, GridSize landscapeSize, GridSpacing sizer) {
        this.placeholder = drawable;
        this.spanCount = spanCount;
        this.portraitSize = portraitSize;
        this.landscapeSize = landscapeSize;
        this.sizer = sizer;
        this.selectedPosition = -1;
    }

    @Override
    public final int getSpanCount(Resources resources) {
        return this.portraitSize.getSpanCount(resources, this.useCompactLayout);
    }

    @Override
    public final int getFooterSpanCount(Resources resources) {
        // Derived from landscapeSize rather than portraitSize. bindItemView also uses it to set
        // the aspect ratio of square rows.
        return this.landscapeSize.getSpanCount(resources, this.useCompactLayout);
    }

    @Override
    public final RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        // Types 1 and 2 are the values getItemType returns; any other type throws.
        if (viewType == 1) {
            View view = PlaybackUtils.layoutInflater(parent).inflate(2131558743, parent, false);
            // The holder keeps only a weak reference to the adapter, so its click handlers check
            // for a cleared reference before using it.
            return new TrackViewHolder(view, new WeakReference(this));
        } else if (viewType == 2) {
            View view2 = PlaybackUtils.layoutInflater(parent).inflate(2131558744, parent, false);
            return new StationViewHolder(view2, new WeakReference(this));
        } else {
            throw new IllegalArgumentException("Unrecognized viewType=" + viewType);
        }
    }

    @Override
    public final int getItemType() {
        return this.useCompactLayout ? 1 : 2;
    }

    @Override
    public final List buildItems(Context context, List list) {
        // The spacing is read once and handed to the parser. Compact mode passes spanCount and the
        // compact span count. Full mode passes 0 and the normal span count.
        int d10 = this.sizer.getSpacing(context.getResources());
        if (this.useCompactLayout) {
            return ResultParser.parse(context, list, this.spanCount, this.portraitSize.getSpanCount(context.getResources(), true), d10);
        }
        return ResultParser.parse(context, list, 0, this.portraitSize.getSpanCount(context.getResources(), false), d10);
    }

    @Override
    public final void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // getItem may return null; in that case only the highlight and ratio steps below are
        // applied.
        UserSelectable item = (UserSelectable) getItem(position);
        if (item != null) {
            if (holder instanceof TrackViewHolder) {
                TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
                Picasso picasso = Picasso.get();
                // Cancels any load still pending for this recycled view first, so a late image for
                // a previous item cannot land on it.
                picasso.cancelRequest(trackViewHolder.artwork);
                trackViewHolder.titleView.setText(item.getTitle(holder.itemView.getContext()));
                // The placeholder replaces the old artwork right away and stays when the URL is
                // null or empty.
                trackViewHolder.artwork.setImageDrawable(this.placeholder);
                String imageURL = item.getImageURL(true);
                if (imageURL != null && imageURL.length() > 0) {
                    picasso.load(imageURL)
                            .placeholder(this.placeholder)
                            .error(this.placeholder)
                            .into(trackViewHolder.artwork);
                }
            } else if (holder instanceof StationViewHolder) {
                StationViewHolder stationViewHolder = (StationViewHolder) holder;
                CharSequence title = item.getTitle(holder.itemView.getContext());
                CharSequence subTitle = item.getSubTitle(holder.itemView.getContext());
                stationViewHolder.titleView.setText(title);
                stationViewHolder.subtitleView.setText(subTitle);
                String imageURL = item.getImageURL(true);
                // Station rows null-check the artwork view before loading into it; track rows do
                // not.
                if (stationViewHolder.artwork != null) {
                    final Picasso picasso = Picasso.get();
                    picasso.cancelRequest(stationViewHolder.artwork);
                    stationViewHolder.artwork.setImageDrawable(this.placeholder);
                    if (imageURL != null && imageURL.length() > 0) {
                        // Tagging each request with the row's context groups the requests in
                        // Picasso by that context.
                        picasso.load(imageURL).tag(stationViewHolder.itemView.getContext()).placeholder(this.placeholder).error(this.placeholder).into(stationViewHolder.artwork);
                    }
                }
                RadioApplication instance = RadioApplication.getInstance();
                // The action button shows one of two icons depending on whether the item is selected
                int iconRes = SelectionUtils.isSelected(instance.getDaoSession(), item) ? 2131231197 : 2131231196;
                ImageButton actionButton = stationViewHolder.actionButton;
                actionButton.setImageResource(iconRes);
                actionButton.setVisibility(View.VISIBLE);
            }
        }
        // These steps run even when the item is null, so a recycled view does not keep a stale
        // highlight or ratio.
        View view = holder.itemView;
        if (view instanceof SquareRelativeLayout) {
            ((SquareRelativeLayout) view).setRatio(1f / getFooterSpanCount(view.getResources()));
        }
        view.setSelected(position == this.selectedPosition);
    }

    /**
     * Partial rebind for payload notifications, such as the Boolean.TRUE sent by updateSelection
     * and by the action button. With an empty payload list it returns false and does nothing.
     * Otherwise it refreshes only the station row's selected icon and the row highlight, leaving
     * text and artwork untouched.
     */
    @Override
    public final boolean bindPayloads(RecyclerView.ViewHolder holder, int position, List list) {
        if (list.isEmpty()) {
            return false;
        }
        if (holder instanceof StationViewHolder) {
            RadioApplication instance = RadioApplication.getInstance();
            boolean selected = SelectionUtils.isSelected(instance.getDaoSession(), (UserSelectable) this.getItem(position));
            StationViewHolder stationViewHolder = (StationViewHolder) holder;
            int iconRes = selected ? 2131231197 : 2131231196;
            ImageButton actionButton = stationViewHolder.actionButton;
            actionButton.setImageResource(iconRes);
            actionButton.setVisibility(View.VISIBLE);
        }
        holder.itemView.setSelected(position == this.selectedPosition);
        return true;
    }

    @Override
    public final void onDataReset() {
        // After a data reset, old positions no longer apply, so the selection is cleared.
        this.selectedPosition = -1;
    }

    public final void refreshAll() {
        // Passing a payload for every row sends bound rows through bindPayloads, so only icons and
        // highlights are refreshed.
        notifyItemRangeChanged(0, this.getItemCount(), true);
    }

    /**
     * Highlights the first ItemNativeAdUnion.Item entry whose media id matches. When active is
     * false, the id is null or there are no items, the selection is cleared. Example: a match at
     * position 3 while position 5 was selected gives a full rebind of 5 and a payload rebind of 3.
     */
    public final void updateSelection(boolean active, MediaId mediaID) {
        int index = -1;
        if (mediaID != null && !this.items.isEmpty() && active) {
            ArrayList itemList = this.items;
            int size = itemList.size();
            for (int position = 0; position < size; position++) {
                ItemNativeAdUnion listItem = (ItemNativeAdUnion) itemList.get(position);
                // Entries that are not ItemNativeAdUnion.Item are skipped, because only those
                // carry a UserSelectable value to compare.
                if (listItem instanceof ItemNativeAdUnion.Item) {
                    if (mediaID.matches(((UserSelectable) ((ItemNativeAdUnion.Item) listItem).getValue()).getMediaID())) {
                        index = position;
                        break;
                    }
                }
            }
        }
        int previousIndex = this.selectedPosition;
        this.selectedPosition = index;
        if (previousIndex != -1) {
            // The old row gets a full rebind without a payload, so bindItemView clears its
            // highlight.
            this.notifyItemChanged(previousIndex);
        }
        if (this.selectedPosition != -1) {
            // The new row gets the Boolean.TRUE payload, so only its icon and highlight are
            // refreshed.
            this.notifyItemChanged(this.selectedPosition, Boolean.TRUE);
        }
    }
}
