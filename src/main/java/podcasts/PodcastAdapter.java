/*
 * Grid adapter for episode tiles. buildItems arranges the data into grid entries. createItemView
 * inflates a square tile wrapped in a PodcastViewHolder. bindItem fills in the text and artwork
 * and marks the selected tile. selectedPosition and state are shared across binds: onDataReset
 * clears the selection and re-reads the locale, and setSelectedItem moves the highlight to the
 * entry whose media id matches. Holders reach host and state through a weak reference to this
 * adapter.
 */
package podcasts;

import config.AdConstants;

import items.EpisodeItem;
import items.StationLocale;

import entries.DataEntry;
import entries.ListEntry;

import search.DefaultSearchProvider;

import app.sdk.SdkHelper;
import app.ui.list.BaseListAdapter;
import text.StringHelper;
import app.wrapper.PlaybackUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.ui.view.SquareRelativeLayout;
import com.tordato.beldanex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.media.model.MediaId;
import utils.ResultParser;

public final class PodcastAdapter extends BaseListAdapter {
    public final AdConstants dataSource;
    public SdkHelper host;
    public final Drawable placeholder;
    /**
     * Adapter position of the highlighted tile; -1 means nothing is selected.
     */
    public int selectedPosition;
    /**
     * Locale captured at construction and on each data reset, then passed to each item's subtitle.
     */
    public StationLocale state;

    public PodcastAdapter(Context context) {
        this.dataSource = AdConstants.INSTANCE;
        this.placeholder = ResultParser.getDrawable(context, R.drawable.default_icon);
        this.selectedPosition = -1;
        this.state = AdConstants.currentLocale();
    }

    @Override
    public final int getSpanCount(Resources resources) {
        return resources.getInteger(R.integer.podcast_span_size_regular);
    }

    @Override
    public final int getFooterSpanCount(Resources resources) {
        return resources.getInteger(R.integer.podcast_span_size_footer_regular);
    }

    @Override
    public final RecyclerView.ViewHolder createItemView(ViewGroup viewGroup, int viewType) {
        if (viewType != 1) {
            // Only view type 1 is accepted, matching getItemType, so any other type signals a
            // mismatch.
            throw new IllegalArgumentException(StringHelper.concat(viewType, "Unrecognized viewType="));
        }
        LayoutInflater inflater = PlaybackUtils.inflaterFrom(viewGroup);
        View inflate = inflater.inflate(R.layout.list_item_grid_square, viewGroup, false);
        // The holder keeps the adapter weakly so the holder does not keep it alive; it reads host
        // and state through this reference.
        return new PodcastViewHolder(inflate, new WeakReference(this));
    }

    @Override
    public final int getItemType() {
        return 1;
    }

    @Override
    public final List buildItems(Context context, List list) {
        return ResultParser.buildGrid(new DefaultSearchProvider(context, 8), list, 0, context.getResources().getInteger(R.integer.podcast_span_size_regular), context.getResources().getInteger(R.integer.podcast_span_count_regular));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position) {
        // getItem may return null for a position without an item; such rows skip text and artwork
        // but still get the ratio and the selected state.
        EpisodeItem item = (EpisodeItem) getItem(position);
        if (item != null && (holder instanceof PodcastViewHolder)) {
            PodcastViewHolder podcastViewHolder = (PodcastViewHolder) holder;
            PodcastAdapter adapter = (PodcastAdapter) podcastViewHolder.adapterRef.get();
            // The locale comes from the holder's adapter and is null once that adapter has been
            // collected.
            StationLocale state = adapter != null ? adapter.state : null;
            String subTitle = item.getSubTitle(state);
            podcastViewHolder.title.setText(item.title);
            podcastViewHolder.subtitle.setText(subTitle);
            String imageURL = item.getImageURL();
            ImageView imageView = podcastViewHolder.artwork;
            if (imageView != null) {
                Picasso picasso = Picasso.get();
                // Holders are recycled, so the pending load for the previous item is cancelled
                // before the placeholder is set. Otherwise a slow response could land in this
                // tile.
                picasso.cancelRequest(imageView);
                Drawable drawable = this.placeholder;
                imageView.setImageDrawable(drawable);
                // An empty URL leaves the placeholder in place and starts no request.
                if (imageURL.length() > 0) {
                    // Tagging by context lets Picasso pause or cancel all requests started from
                    // the same screen.
                    RequestCreator placeholder = picasso.load(imageURL).tag(podcastViewHolder.itemView.getContext()).placeholder(drawable);
                    placeholder.error(drawable).into(imageView);
                }
            }
        }
        View view = holder.itemView;
        if (view instanceof SquareRelativeLayout) {
            // The tile ratio is the reciprocal of the footer span size; a footer span of 2 gives
            // 0.5.
            int integer = view.getResources().getInteger(R.integer.podcast_span_size_footer_regular);
            ((SquareRelativeLayout) view).setRatio(1.0f / integer);
        }
        // Applied on every bind so a recycled tile does not keep an old highlight.
        view.setSelected(position == this.selectedPosition);
    }

    @Override
    public final boolean bindItemWithPayloads(RecyclerView.ViewHolder holder, int position, List list) {
        return false;
    }

    @Override
    public final void onDataReset() {
        this.selectedPosition = -1;
        this.dataSource.getClass();
        this.state = AdConstants.currentLocale();
    }

    /**
     * Finds the first data entry whose media id matches and makes it the selection. The index
     * counts every entry, including non-data ones, so it matches the adapter position. A null
     * mediaId, an empty list or selectable=false clears the selection.
     */
    public final void setSelectedItem(boolean selectable, MediaId mediaId) {
        int previous = this.selectedPosition;
        int position = -1;
        if (mediaId != null) {
            ArrayList items = this.items;
            if (!items.isEmpty() && selectable) {
                int index = 0;
                for (ListEntry entry : (ArrayList<ListEntry>) items) {
                    if (entry instanceof DataEntry && mediaId.matches(((EpisodeItem) ((DataEntry) entry).data).getMediaID())) {
                        position = index;
                        break;
                    }
                    index++;
                }
            }
        }
        this.selectedPosition = position;
        // The old tile is redrawn so it loses its highlight. For example, a move from 3 to 5
        // notifies 3 and then 5 with a TRUE payload, and re-selecting the same position notifies
        // it twice.
        if (previous != -1) {
            notifyItemChanged(previous);
        }
        if (this.selectedPosition != -1) {
            notifyItemChanged(this.selectedPosition, Boolean.TRUE);
        }
    }
}
