/*
 * View holder for one square podcast tile. It finds the artwork, title and subtitle views, and
 * listens for clicks on the tile and on the options button if one exists. On a tile click it looks
 * up the bound item through the weakly held adapter, reaches the player through the adapter's host
 * fragment and plays the item's media. Every missing link along that path ends the click without
 * effect.
 */
package podcasts;

import items.EpisodeItem;

import app.diagnostics.ConnectivityCoordinator;
import app.sdk.SdkHelper;
import app.wrapper.AnalyticsParams;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordato.beldanex.R;
import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment;
import com.facebook.internal.x_2;

import java.lang.ref.WeakReference;

public final class PodcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WeakReference adapterRef;
    public final ImageView artwork;
    public final TextView subtitle;
    public final TextView title;

    public PodcastViewHolder(View view, WeakReference weakReference) {
        super(view);
        this.adapterRef = weakReference;
        View viewById = view.findViewById(R.id.optionsEllipsis);
        this.artwork = (ImageView) view.findViewById(R.id.imageArt);
        this.title = (TextView) view.findViewById(R.id.textTitle);
        this.subtitle = (TextView) view.findViewById(R.id.textSubtitle);
        ImageButton imageButton = (ImageButton) viewById;
        if (imageButton != null) {
            imageButton.setOnClickListener(this);
        }
        view.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PodcastAdapter adapter = (PodcastAdapter) this.adapterRef.get();
        // The adapter is held weakly, so a collected adapter ends the click quietly.
        if (adapter == null) {
            return;
        }
        int bindingAdapterPosition = getBindingAdapterPosition();
        // -1 is RecyclerView's no-position value, seen when the holder is no longer bound to an
        // item.
        if (bindingAdapterPosition == -1) {
            return;
        }
        View view2 = this.itemView;
        // Only clicks whose view id matches the tile's own id proceed, so a click on the options
        // button stops here unless it shares that id.
        if (view.getId() != view2.getId()) {
            return;
        }
        EpisodeItem item = (EpisodeItem) adapter.getItem(bindingAdapterPosition);
        if (item != null) {
            SdkHelper sdkHelper = adapter.host;
            if (sdkHelper != null) {
                // The host's delegate is cast to PodcastDetailFragment to reach its coordinator.
                ConnectivityCoordinator connectivityCoordinator = ((PodcastDetailFragment) sdkHelper.delegate).coordinator;
                if (connectivityCoordinator == null) {
                    connectivityCoordinator = null;
                }
                AnalyticsParams analyticsParams = (AnalyticsParams) connectivityCoordinator.queue;
                // Without analytics parameters nothing is played.
                if (analyticsParams == null) {
                    return;
                }
                analyticsParams.getPlayer().playMedia(null, item.getMediaID());
                x_2.A(true);
            }
        }
    }
}
