package app.browse;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordato.beldanex.databinding.ItemCategoryTileBinding;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final ItemCategoryTileBinding binding;
    public ChartMode state;

    /**
     * Starts as ChartMode.UNDEFINED until the adapter binds a mode. The click handler gets this
     * holder and only a weak reference to the callback.
     */
    public CardViewHolder(ItemCategoryTileBinding binding, WeakReference callback) {
        super(binding.rootView);
        View root = this.itemView;
        this.binding = binding;
        this.state = ChartMode.UNDEFINED;
        ((CardView) root).setOnClickListener(view -> {
            // Taps are ignored while the holder is unbound or its state is UNDEFINED, so the
            // callback never receives UNDEFINED; once the adapter is collected they do nothing.
            if (getBindingAdapterPosition() != -1 && this.state != ChartMode.UNDEFINED) {
                CategoryAdapter categoryAdapter = (CategoryAdapter) callback.get();
                if (categoryAdapter != null) {
                    Function1 clickHandler = categoryAdapter.clickHandler;
                    if (clickHandler != null) {
                        clickHandler.invoke(this.state);
                    }
                }
            }
        });
    }

}
