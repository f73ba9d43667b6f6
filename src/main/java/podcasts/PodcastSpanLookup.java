/*
 * Span lookup for the podcast detail grid that asks the fragment's adapter for each position's
 * span size, using the fragment's resources. It returns 0 while the fragment has no adapter.
 */
package podcasts;

import android.content.res.Resources;

import grid.SpanLookup;
import app.ui.list.BaseListAdapter;

import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment;

public final class PodcastSpanLookup extends SpanLookup {
    public final PodcastDetailFragment fragment;

    public PodcastSpanLookup(PodcastDetailFragment podcastDetailFragment) {
        super(2);
        this.fragment = podcastDetailFragment;
    }

    @Override
    public final int getSpanSize(int position) {
        PodcastDetailFragment podcastDetailFragment = this.fragment;
        BaseListAdapter adapter = podcastDetailFragment.adapter;
        if (adapter != null) {
            // requireContext throws IllegalStateException if the fragment is not attached when
            // spans are measured.
            Resources resources = podcastDetailFragment.requireContext().getResources();
            return adapter.getSpanSizeAt(resources, position);
        }
        return 0;
    }
}
