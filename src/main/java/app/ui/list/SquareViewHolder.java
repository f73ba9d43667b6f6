/*
 * Holds one grid cell. The ratio is applied to the root view when that root is a
 * SquareRelativeLayout, and the inner view with id container is kept for BaseListAdapter to fill
 * with an ad view.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.R;
import com.garlano.ituner.ui.view.SquareRelativeLayout;

public final class SquareViewHolder extends RecyclerView.ViewHolder {
    public SquareViewHolder(View itemView, float ratio) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.container);
        ViewGroup viewGroup = (ViewGroup) findViewById;
        this.container = viewGroup;
        // Any other root type ignores the ratio.
        if (itemView instanceof SquareRelativeLayout) {
            ((SquareRelativeLayout) itemView).setRatio(ratio);
        }
    }

    public final ViewGroup container;
}
