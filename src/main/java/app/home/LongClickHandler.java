/*
 * Long-press listener shared by both row holder kinds of the station list. The kind value decides
 * which holder type the stored holder is cast to. Either way it reaches the owning adapter through
 * the holder's weak reference and forwards the press to the adapter's listener, without passing
 * any item. Track holders pass 0 and station holders pass 1.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LongClickHandler implements View.OnLongClickListener {
    /**
     * This value must match the holder's real type, since the cast depends on it: 0 means a
     * TrackViewHolder and any other value means a StationViewHolder.
     */
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public LongClickHandler(RecyclerView.ViewHolder holderParam, int kindParam) {
        this.kind = kindParam;
        this.holder = holderParam;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                TrackViewHolder trackViewHolder = (TrackViewHolder) this.holder;
                // -1 means the holder is not bound to an adapter position, so the press is
                // ignored.
                if (trackViewHolder.getBindingAdapterPosition() != -1) {
                    StationListAdapter adapter = (StationListAdapter) trackViewHolder.adapterRef.get();
                    if (adapter != null) {
                        ItemActionListener itemActionListener = adapter.listener;
                        if (itemActionListener != null) {
                            itemActionListener.onItemLongClick();
                        }
                    }
                }
                // Both branches return true, so the long press counts as handled even when nothing
                // was forwarded.
                return true;
            }
            default: {
                StationViewHolder stationViewHolder = (StationViewHolder) this.holder;
                if (stationViewHolder.getBindingAdapterPosition() != -1) {
                    StationListAdapter adapter = (StationListAdapter) stationViewHolder.adapterRef.get();
                    if (adapter != null) {
                        ItemActionListener itemActionListener = adapter.listener;
                        if (itemActionListener != null) {
                            itemActionListener.onItemLongClick();
                        }
                    }
                }
                return true;
            }
        }
    }
}
