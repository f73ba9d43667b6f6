/*
 * Feeds a RecyclerView a fixed list of two chart-mode tiles. onCreateViewHolder inflates each tile
 * and builds its binding by hand, and onBindViewHolder stores the mode on the holder and sets the
 * tile's title text. The holder keeps only a weak reference to this adapter and reads clickHandler
 * from it on each tap, so a tap passes the holder's bound mode to the handler.
 */
package app.browse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.tordato.beldanex.R;
import com.tordato.beldanex.databinding.ItemCategoryTileBinding;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.wrapper.PlaybackUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final Function1 clickHandler;
    public final List modes;

    public CategoryAdapter(Function1 clickHandler) {
        this.clickHandler = clickHandler;
        // Fixed order: position 0 binds TOP_BY_GENRE and position 1 binds TOP_BY_COUNTRY, so
        // getItemCount returns 2.
        this.modes = CollectionsKt.listOf(new ChartMode[]{ChartMode.TOP_BY_GENRE, ChartMode.TOP_BY_COUNTRY});
    }

    @Override
    public final int getItemCount() {
        return this.modes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        ChartMode mode = (ChartMode) this.modes.get(i);
        // Stored before any text is set, because the holder's click listener passes this value to
        // clickHandler and ignores taps while it is still UNDEFINED.
        holder.state = mode;
        ItemCategoryTileBinding binding = holder.binding;
        TextView text = binding.tvItemName;
        CardView root = binding.rootView;
        Context context = root.getContext();

        String icon;
        int titleRes;
        // The title is chosen by the mode's ordinal: ordinals 1 and 2 each load a string resource,
        // ordinal 0 leaves the text blank, and any other ordinal throws
        // NoWhenBranchMatchedException.
        int ordinal = mode.ordinal();
        if (ordinal == 0) {
            icon = "";
        } else {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    titleRes = 2132017376;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            } else {
                titleRes = 2132017377;
            }
            icon = context.getString(titleRes);
        }

        text.setText(icon);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = PlaybackUtils.layoutInflater(parent).inflate(2131558493, parent, false);

        // id tracks the view being looked up, so the exception below names the first one that is
        // missing: the icon if it is absent, otherwise the title.
        int id = R.id.iv_tile_icon;
        ImageView icon = ViewBindings.findChildViewById(view, R.id.iv_tile_icon);
        if (icon != null) {
            id = R.id.tv_item_name;
            TextView title = ViewBindings.findChildViewById(view, R.id.tv_item_name);
            if (title != null) {
                return new CardViewHolder(new ItemCategoryTileBinding((CardView) view, icon, title), new WeakReference<>(this));
            }
        }

        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
