package app.browse;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.SessionBridge;
import app.dialog.ClickHandler;

import java.lang.ref.WeakReference;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final SessionBridge binding;
    public ChartMode state;

    /**
     * Starts as ChartMode.UNDEFINED until the adapter binds a mode. The click handler gets this
     * holder and only a weak reference to the callback.
     */
    public CardViewHolder(SessionBridge binding, WeakReference callback) {
        super((CardView) binding.primary);
        View root = this.itemView;
        this.binding = binding;
        this.state = ChartMode.UNDEFINED;
        ((CardView) root).setOnClickListener(new ClickHandler(2, this, callback));
    }

}
