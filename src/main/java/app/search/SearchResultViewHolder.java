/*
 * Row holder for search results that have only an image and a title. A click anywhere on the row
 * selects it through SelectableAdapter.notifySelectedItem. The adapter is held by weak reference.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordato.beldanex.R;

import java.lang.ref.WeakReference;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	public final WeakReference listenerRef;
	public final ImageView imageView;
	public final TextView titleView;

	public SearchResultViewHolder(View view, WeakReference listenerRef)
	{
		super(view);
		this.listenerRef = listenerRef;

		this.imageView = (ImageView) view.findViewById(R.id.image_view);
		this.titleView = (TextView) view.findViewById(R.id.title_view);

		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View ignored)
	{
		SelectableAdapter adapter = (SelectableAdapter) this.listenerRef.get();
		// If the adapter has already been collected, the click is ignored.
		if (adapter == null) return;

		int position = this.getBindingAdapterPosition();
		// Clicks are skipped while the row has no adapter position, i.e. NO_POSITION, -1.
		if (position != -1)
		{
			SelectableAdapter.notifySelectedItem(adapter, position);
		}
	}

}
