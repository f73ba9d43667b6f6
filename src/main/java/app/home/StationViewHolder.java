/*
 * Row holder for the full station layout. It looks up the title, subtitle, artwork and action
 * button views. Taps on the row and taps on the action button both go through onClick to the
 * owning adapter's listener, and long presses go to LongClickHandler with kind 1.
 */
package app.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

import java.lang.ref.WeakReference;

public final class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageButton actionButton;
    public final ImageView artwork;
    public final WeakReference adapterRef;
    public final TextView subtitleView;
    public final TextView titleView;

    public StationViewHolder(View view, WeakReference weakReference) {
        super(view);
        this.adapterRef = weakReference;
        this.actionButton = (ImageButton) view.findViewById(2131362327);
        this.artwork = (ImageView) view.findViewById(2131362380);
        this.titleView = (TextView) view.findViewById(2131363141);
        this.subtitleView = (TextView) view.findViewById(2131363138);
        ImageButton imageButton = this.actionButton;
        // The button lookup can return null, so the listener is attached only when the button was
        // found; onClick checks it the same way.
        if (imageButton != null) {
            imageButton.setOnClickListener(this);
        }
        view.setOnClickListener(this);
        view.setOnLongClickListener(new LongClickHandler(this, 1));
    }

    @Override
    public final void onClick(View view) {
        // Returns silently once the adapter has been collected, since the holder keeps only a weak
        // reference to it.
        StationListAdapter adapter = (StationListAdapter) this.adapterRef.get();
        if (adapter == null) {
            return;
        }
        int position = this.getBindingAdapterPosition();
        // -1 means the row is no longer bound to a position, so the tap is dropped.
        if (position != -1) {
            int id = view.getId();
            ImageButton actionButton = this.actionButton;
            // The tapped view's id decides the callback: the action button gets onActionClick and
            // the row itself gets onItemClick.
            if (actionButton != null && id == actionButton.getId()) {
                UserSelectable item = (UserSelectable) adapter.getItem(position);
                if (item != null) {
                    ItemActionListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onActionClick(item);
                    }
                    // After the action, the row is notified with a payload so bindPayloads redraws
                    // its selected-state icon; this happens even when no listener is set.
                    adapter.notifyItemChanged(position, Boolean.TRUE);
                }
            } else if (id == this.itemView.getId()) {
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
