package app.browse;

import android.content.Context;
import android.util.Pair;

import androidx.recyclerview.widget.H_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c_2;

import app.grid.SpanLookup;
import app.home.StationListAdapter;
import app.position.AdapterPosition;
import app.registry.AdapterRegistry;

import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager;

/**
 * Span lookup for a grid that mixes the category tiles with station items.
 */
public final class GridSpanSizeLookup extends SpanLookup {
    public final Context context;
    public final WrapContentGridLayoutManager layoutManager;
    public final StationListAdapter callback;
    public final c_2 recycler;

    public GridSpanSizeLookup(c_2 recycler, WrapContentGridLayoutManager layoutManager, StationListAdapter callback, Context context) {
        super(2);
        this.recycler = recycler;
        this.layoutManager = layoutManager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final int getSpanSize(int i) {
        // Maps the global position to its owning adapter and local position. The fields are copied
        // into the pair before the pooled item is reset and handed back to the store for reuse,
        // because the reset clears them.
        AdapterRegistry store = this.recycler.i;
        AdapterPosition item = store.findItem(i);
        Pair pair = new Pair(((H_2) item.wrapper).c, item.localPosition);
        item.inUse = false;
        item.wrapper = null;
        item.localPosition = -1;
        store.reusableItem = item;
        Object adapter = pair.first;
        Object position = pair.second;
        // Category tiles take layoutManager.F spans. Any other item asks the station adapter using
        // its local position within that adapter, not the global position.
        return (RecyclerView.Adapter) adapter instanceof CategoryAdapter
                ? this.layoutManager.F
                : this.callback.getSpanSizeAt(this.context.getResources(), ((Integer) position).intValue());
    }
}
