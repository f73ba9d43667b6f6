/*
 * Row holder for the compact tile layout. It finds the artwork and title views, reports any tap on
 * the tile to the adapter's listener as an item click, and hands long presses to LongClickHandler
 * with kind 0. The adapter is reached through a weak reference, so taps are ignored once the
 * adapter has been collected.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

import java.lang.ref.WeakReference;

public final class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WeakReference adapterRef;
    public final ImageView artwork;
    public final TextView titleView;

    public TrackViewHolder(View parentView, WeakReference adapterRef) {
        super(parentView);
        this.adapterRef = adapterRef;
        this.artwork = (ImageView) parentView.findViewById(2131362380);
        this.titleView = (TextView) parentView.findViewById(2131363141);
        parentView.setOnClickListener(this);
        parentView.setOnLongClickListener(new LongClickHandler(this, 0));
    }

    @Override
    public final void onClick(View view) {
        StationListAdapter adapter = (StationListAdapter) this.adapterRef.get();
        if (adapter != null) {
            int position = this.getBindingAdapterPosition();
            // -1 means the tile is no longer bound to a position, so the tap is dropped.
            if (position != -1) {
                UserSelectable item = (UserSelectable) adapter.getItem(position);
                if (item != null) {
                    ItemActionListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            }
        }
    }
}
