/*
 * Base RecyclerView adapter for grid lists that mix value entries with native ad slots, all kept
 * in items as ItemNativeAdUnion. NativeAd entries get view type 0 and a SquareViewHolder that
 * shows the ad view; every other type is created and bound by subclasses. updateItems rebuilds
 * items, through buildItems when AdManager reports ads restricted and otherwise by wrapping each
 * value as an Item, and destroys old ad views first. replaceItems and refresh call it and then
 * notify the RecyclerView.
 */
package app.ui.list;

import app.wrapper.PlaybackUtils;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.tordato.beldanex.base.adapters.utils.ItemNativeAdUnion;
import com.tordato.beldanex.base.adapters.utils.ItemNativeAdUnion.NativeAd;
import com.tordato.beldanex.base.adapters.utils.ItemNativeAdUnion.Item;

import com.garlano.ituner.ad.natives.AdvancedNativeAd;

import app.ads.init.AdManager;
import com.garlano.coreprovider.preferences.AdPreferencesUseCase;

import com.garlano.ituner.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Type 0 creates a SquareViewHolder and only NativeAd entries get type 0, so the cast
        // below holds as long as createItemView returns other holder types.
        boolean isAdHolder = viewHolder instanceof SquareViewHolder;
        ArrayList arrayList = this.items;
        if (isAdHolder) {
            ItemNativeAdUnion listItem = (ItemNativeAdUnion) arrayList.get(i);
            AdvancedNativeAd adViewStub = ((NativeAd) listItem).getNativeAd();
            ViewGroup viewGroup = ((SquareViewHolder) viewHolder).container;
            ViewParent parent = adViewStub.getParent();
            ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            // A view can have only one parent, and addView throws if the ad view is still attached
            // to the holder that showed it before.
            if (viewGroup2 != null) {
                viewGroup2.removeView(adViewStub);
            }
            viewGroup.removeAllViews();
            // -1 is MATCH_PARENT for both sides, so the ad fills the square container.
            viewGroup.addView(adViewStub, new ViewGroup.LayoutParams(-1, -1));
            // A stub that is loading or has loaded is shown again as it is.
            if (!adViewStub.canReload()) {
                return;
            }
            // The flag is the negation of the stored personalized-ads consent, which is read again
            // on every bind.
            adViewStub.startLoading(!new AdPreferencesUseCase(viewGroup.getContext()).hasUserConsentedPersonalizedAds());
            return;
        }
        bindItemView(viewHolder, i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        // A true result means the payloads were handled as a partial update; otherwise a full bind
        // runs.
        if (bindPayloads(viewHolder, i, list)) {
            return;
        }
        onBindViewHolder(viewHolder, i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup container = viewGroup;
        // Every view type except 0 goes to the subclass, so getItemType must not return 0.
        if (i != 0) {
            return createItemView(container, i);
        }
        LayoutInflater inflater = PlaybackUtils.layoutInflater(container);
        int i2 = R.layout.square_list_item_ad;
        View inflate = inflater.inflate(i2, container, false);
        // The ratio is 1 divided by the span count, for example 0.5 with 2 spans; a span count of
        // 0 gives Infinity in float division, not an exception.
        return new SquareViewHolder(inflate, 1.0f / getSpanCount(container.getContext().getResources()));
    }

    public abstract void bindItemView(RecyclerView.ViewHolder viewHolder, int i);

    public abstract boolean bindPayloads(RecyclerView.ViewHolder viewHolder, int i, List list);

    public abstract RecyclerView.ViewHolder createItemView(ViewGroup viewGroup, int i);

    public abstract List buildItems(Context context, List newItems);

    public abstract int getFooterSpanCount(Resources resources);

    /**
     * Returns null for ad slots, so the position still counts ads.
     */
    public final Object getItem(int i) {
        Object item = this.items.get(i);
        Item valueItem = item instanceof Item ? (Item) item : null;
        if (valueItem != null) {
            return valueItem.getValue();
        }
        return null;
    }

    public abstract int getItemType();

    /**
     * Ads are left out, so with ads present the result is shorter than items and its indexes do
     * not match adapter positions.
     */
    public final List getItemValues() {
        ArrayList arrayList = this.items;
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            if (obj instanceof Item) {
                arrayList2.add(obj);
            }
        }
        ArrayList arrayList3 = new ArrayList(arrayList2.size());
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            arrayList3.add(((Item) it.next()).getValue());
        }
        return arrayList3;
    }

    public abstract int getSpanCount(Resources resources);

    /**
     * With 3 spans an ad slot takes all 3; any other entry takes getFooterSpanCount.
     */
    public final int getSpanSizeAt(Resources resources, int i) {
        if (this.items.get(i) instanceof NativeAd) {
            return getSpanCount(resources);
        }
        return getFooterSpanCount(resources);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // View type 0 is reserved for ad slots.
    @Override
    public final int getItemViewType(int position) {
        return ((ItemNativeAdUnion) this.items.get(position)) instanceof NativeAd ? 0 : getItemType();
    }

    public abstract void onDataReset();

    /**
     * Rebuilding from the current values places the ads again, and the change is reported over the
     * new item count.
     */
    public final void refresh(Context context) {
        updateItems(context, getItemValues());
        notifyItemRangeChanged(0, this.items.size());
    }

    public final void replaceItems(Context context, List newItems) {
        ArrayList arrayList = this.items;
        // Removal is reported against the old size before the list changes, and insertion against
        // the new size after onDataReset.
        if (!arrayList.isEmpty()) {
            notifyItemRangeRemoved(0, arrayList.size());
        }
        updateItems(context, newItems);
        onDataReset();
        notifyItemRangeInserted(0, arrayList.size());
    }

    public final void updateItems(Context context, List list) {
        ArrayList arrayList = this.items;
        // Old ad views must be destroyed while their entries are still in items; after clear()
        // they could no longer be reached.
        releaseViews();
        List buildItems;
        if (AdManager.INSTANCE.isAdsRestricted()) {
            buildItems = buildItems(context, list);
        } else {
            // Without ads every value is wrapped as a plain item.
            Iterable iterable = (Iterable) list;
            ArrayList valueItems = new ArrayList();
            buildItems = valueItems;
            for (Object value : iterable) {
                valueItems.add(new Item(value));
            }
        }
        // The list is refilled in place, since replaceItems reads its new size through the same
        // reference after this call.
        arrayList.clear();
        arrayList.addAll((Collection) buildItems);
    }

    public final void releaseViews() {
        for (ItemNativeAdUnion listItem : (ArrayList<ItemNativeAdUnion>) this.items) {
            if (listItem instanceof NativeAd) {
                AdvancedNativeAd adViewStub = ((NativeAd) listItem).getNativeAd();
                adViewStub.onDestroy();
            }
        }
    }

    /**
     * Adapter positions index this list directly.
     */
    public final ArrayList items = new ArrayList<>();
}
