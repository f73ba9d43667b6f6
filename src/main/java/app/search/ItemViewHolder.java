/*
 * Row holder for search items that have an optional action button, an image, a title and a
 * subtitle. One click listener serves both the button and the whole row, and the clicked view's id
 * tells them apart. A button click passes the item to the adapter's ItemActionListener and asks
 * for a partial rebind of that row. A row click goes to SelectableAdapter.notifySelectedItem.
 */
package app.search;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordato.beldanex.R;

import java.lang.ref.WeakReference;

import media.Item;

public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	/**
	 * Holds the SelectableAdapter weakly, so the holder does not keep it alive; clicks after it is
	 * collected do nothing.
	 */
	public final WeakReference listenerRef;
	public final ImageButton actionButton;
	public final ImageView imageView;
	public final TextView titleView;
	public final TextView subtitleView;

	public ItemViewHolder(View view, WeakReference listenerRef)
	{
		super(view);
		this.listenerRef = listenerRef;

		this.actionButton = (ImageButton) view.findViewById(R.id.button_action_1);
		this.imageView = (ImageView) view.findViewById(R.id.image_view);
		this.titleView = (TextView) view.findViewById(R.id.title_view);
		this.subtitleView = (TextView) view.findViewById(R.id.subtitle_view);

		// The action button may be absent from the layout, and is wired only when findViewById
		// found it.
		if (this.actionButton != null)
		{
			this.actionButton.setOnClickListener(this);
		}

		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		SelectableAdapter adapter = (SelectableAdapter) this.listenerRef.get();

		if (adapter == null) return;

		int position = this.getBindingAdapterPosition();
		// -1 is RecyclerView.NO_POSITION, returned while the row is removed or not yet laid out;
		// such clicks are dropped.
		if (position == -1) return;

		int viewId = view.getId();
		ImageButton actionButton = this.actionButton;

		// The button is checked first; a click whose view id matches neither the button nor the
		// row does nothing.
		if (actionButton != null && viewId == actionButton.getId())
		{
			Item item = (Item) adapter.getItem(position);
			if (item != null)
			{
				ItemActionListener listener = adapter.actionListener;
				if (listener != null)
				{
					listener.onActionClicked(item);
				}
				// The payload true asks for a partial rebind. It is sent whenever the item exists,
				// even if no listener is set.
				adapter.notifyItemChanged(position, true);
			}
		}
		else if (viewId == this.itemView.getId())
		{
			SelectableAdapter.notifySelectedItem(adapter, position);
		}
	}

}
