package app.browse;

import android.content.Context;
import android.util.Pair;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.StationListAdapter;

import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager;

/**
 * Span lookup for a grid that mixes the category tiles with station items.
 */
public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final Context context;
    public final WrapContentGridLayoutManager layoutManager;
    public final StationListAdapter callback;
    public final ConcatAdapter recycler;

    public GridSpanSizeLookup(ConcatAdapter recycler, WrapContentGridLayoutManager layoutManager, StationListAdapter callback, Context context) {
        this.recycler = recycler;
        this.layoutManager = layoutManager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final int getSpanSize(int i) {
        // Maps the global position to its owning adapter and local position: each adapter before
        // the owner takes its item count off the position.
        Pair pair = null;
        int local = i;
        for (RecyclerView.Adapter wrapped : this.recycler.getAdapters()) {
            if (local < wrapped.getItemCount()) {
                pair = new Pair(wrapped, local);
                break;
            }
            local -= wrapped.getItemCount();
        }
        Object adapter = pair.first;
        Object position = pair.second;
        // Category tiles take all layoutManager spans. Any other item asks the station adapter using
        // its local position within that adapter, not the global position.
        return (RecyclerView.Adapter) adapter instanceof CategoryAdapter
                ? this.layoutManager.getSpanCount()
                : this.callback.getSpanSizeAt(this.context.getResources(), ((Integer) position).intValue());
    }
}
