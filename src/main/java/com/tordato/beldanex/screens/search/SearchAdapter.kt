/*
 * Feeds search results into a RecyclerView that shows them either as a list or as a grid, with
 * native ads mixed in through injectNativeAds. The isGridModeEnabled flag picks the view type, the
 * span sizes and how ads are injected. Each holder keeps a weak reference back to the adapter and
 * forwards clicks to onItemActionListener. updateSelected marks the playing item by its index in
 * itemsUnion, and favorite toggles are redrawn through the payload bind path.
 */
package com.tordato.beldanex.screens.search

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.weak
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.tordato.beldanex.base.adapters.ContentNativeAdsAdapter
import com.tordato.beldanex.base.adapters.utils.ItemNativeAdUnion
import com.tordato.beldanex.base.adapters.utils.injectAdsOnGrid
import com.tordato.radios.nz.R
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class SearchAdapter(
    context: Context,
    private val gridSpanCount: Int
) : ContentNativeAdsAdapter<UserSelectable>() {

    /**
     * Loaded once and reused as both placeholder and error image for every icon; the !! makes
     * construction fail if the drawable cannot be resolved.
     */
    private val itemPlaceholder: Drawable = ContextCompat.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!

    /**
     * Receives the clicks forwarded by the holders: grid cells only report onItemClicked, while
     * list rows report either the row or the favorite button.
     */
    interface OnItemActionListener {
        fun onItemClicked(item: UserSelectable)
        fun onFavoriteClicked(item: UserSelectable)
    }
    var onItemActionListener: OnItemActionListener? = null

    var isGridModeEnabled = false

    /**
     * Position in itemsUnion, ads included, of the item now playing, or -1 (the same value as
     * RecyclerView.NO_POSITION) when none; every bind compares it with the bound position to set
     * the selected state.
     */
    private var currentlyPlayingIndex = -1

    /**
     * Read from integer resources, so grid and list can use different spans per configuration.
     */
    override fun getAdSpanSize(resources: Resources): Int {
        return resources.getInteger(
            when (isGridModeEnabled) {
                false -> R.integer.v_best_span_ad_list
                true -> R.integer.v_best_span_ad_grid
            })
    }

    override fun getContentViewType(): Int {
        return when (isGridModeEnabled) {
            false -> VIEW_TYPE_LIST_ITEM
            true -> VIEW_TYPE_GRID_ITEM
        }
    }

    override fun getContentSpanSize(resources: Resources): Int {
        return resources.getInteger(
            when (isGridModeEnabled) {
                false -> R.integer.v_best_span_item_list
                true -> R.integer.v_best_span_item_grid
            })
    }

    /**
     * List mode passes 0 to injectAdsOnGrid and grid mode passes gridSpanCount, so the span count
     * given to the constructor only matters for ad placement in grid mode.
     */
    override fun injectNativeAds(context: Context, items: List<UserSelectable>): List<ItemNativeAdUnion<UserSelectable>> {
        return when (isGridModeEnabled) {
            false -> injectAdsOnGrid(context, items, 0)
            true -> injectAdsOnGrid(context, items, gridSpanCount)
        }
    }

    /**
     * Any view type other than the two defined in the companion throws IllegalArgumentException.
     */
    override fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_GRID_ITEM -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.v_best_grid_item, parent, false)
                GridViewHolder(view, adapter = this.weak)
            }
            VIEW_TYPE_LIST_ITEM -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.v_best_list_item, parent, false)
                ListViewHolder(view, this.weak)
            }
            else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
        }
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item skips the content binding, but the ratio and the selected state below are
        // still applied.
        val item = getContentItem(position)
        if (item != null) {
            when (holder) {
                is GridViewHolder -> {
                    // Cancelling any pending request on this ImageView first keeps a recycled
                    // holder from receiving the image of the item it showed before; the
                    // placeholder is set directly so a missing or empty URL still replaces the old
                    // image.
                    Picasso.get().apply {
                        cancelRequest(holder.ivIcon)
                        holder.tvTitle.text = item.getTitle(holder.itemView.context)
                        holder.ivIcon.setImageDrawable(itemPlaceholder)
                        item.getImageURL(true)?.let {
                            if (it.isNotEmpty()) {
                                load(it)
                                    .placeholder(itemPlaceholder)
                                    .error(itemPlaceholder)
                                    .into(holder.ivIcon)
                            }
                        }
                    }
                }
                is ListViewHolder -> {
                    val title = item.getTitle(holder.itemView.context)
                    val subTitle = item.getSubTitle(holder.itemView.context)
                    holder.tvTitle.text = title
                    holder.tvSubtitle.text = subTitle
                    // Unlike the grid branch, a null URL reaches this block and is filtered by
                    // isNullOrEmpty; the request is tagged with the context so Picasso can pause
                    // or cancel it by that tag.
                    item.getImageURL(true).let {
                        holder.ivIcon?.let {  iv ->
                            Picasso.get().apply {
                                cancelRequest(iv)
                                iv.setImageDrawable(itemPlaceholder)
                                if (!it.isNullOrEmpty()) {
                                    load(it)
                                        .tag(holder.itemView.context)
                                        .placeholder(itemPlaceholder)
                                        .error(itemPlaceholder)
                                        .into(iv)
                                }
                            }
                        }
                    }

                    // Favorite state is read from the database on every bind, so the icon follows
                    // the stored state rather than anything held in the item.
                    val isFavorite = UserSelectedEntity.isFavorite(MyApplication.instance.daoSession, item)
                    val favResId = if (isFavorite) R.drawable.cr_grid_action_favorite_filled else R.drawable.cr_grid_action_favorite
                    holder.ibFav?.apply {
                        setImageResource(favResId)
                        visibility = View.VISIBLE
                    }
                }
            }
        }
        val itemView = holder.itemView
        if (itemView is SquareRelativeLayout) {
            // The ratio is the inverse of the content span size, e.g. a span of 2 gives 0.5.
            val ration = 1f / getContentSpanSize(itemView.resources).toFloat()
            itemView.setRatio(ration)
        }
        // Set on every bind, so a recycled view that was selected for another position is cleared.
        itemView.isSelected = position == currentlyPlayingIndex
    }

    /**
     * Handles partial rebinds requested with a payload, as sent by the favorite click and
     * updateSelected; it only refreshes the favorite icon and the selected state and returns true,
     * while an empty payload list returns false without touching the holder.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>): Boolean {
        // Without payloads there is nothing to update partially
        val payloadsSize = payloads.size
        if (payloadsSize == 0) {
            return false
        }
        // Update favorite button
        when (holder) {
            is ListViewHolder -> {
                val item = getContentItem(position)
                val isFavorite = UserSelectedEntity.isFavorite(MyApplication.instance.daoSession, item)
                val favResId = if (isFavorite) R.drawable.cr_grid_action_favorite_filled else R.drawable.cr_grid_action_favorite
                holder.ibFav?.apply {
                    setImageResource(favResId)
                    visibility = View.VISIBLE
                }
            }
        }
        holder.itemView.isSelected = position == currentlyPlayingIndex
        return true
    }

    /**
     * Positions shift when the items change, so the stored playing index no longer applies and
     * stays reset until updateSelected runs again.
     */
    override fun onContentItemsChanged() {
        currentlyPlayingIndex = -1
    }

    /**
     * Handles whole-cell clicks only; the weak reference keeps the holder from holding the
     * adapter, and a click after the adapter is gone is ignored.
     */
    class GridViewHolder(view: View, val adapter: WeakReference<SearchAdapter>) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val ivIcon: ImageView = view.findViewById<ImageView>(R.id.iv_icon)!!
        val tvTitle: TextView = view.findViewById<TextView>(R.id.tv_title)!!

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val adapter = adapter.get()
            if (adapter != null) {
                // NO_POSITION means the holder is not bound to a position at the moment, so no
                // item is looked up.
                val adapterPosition = bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapter.getContentItem(adapterPosition)
                    if (item != null) {
                        adapter.onItemActionListener?.onItemClicked(item)
                    }
                }
            }
        }
    }

    class ListViewHolder(view: View, val adapter: WeakReference<SearchAdapter>) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Button and icon are optional, so layouts without them still bind; every use checks them
         * for null.
         */
        val ibFav: ImageButton? = view.findViewById(R.id.ib_icon_fav)
        val ivIcon: ImageView? = view.findViewById(R.id.iv_icon)
        val tvTitle: TextView = view.findViewById<TextView>(R.id.tv_title)!!
        val tvSubtitle: TextView = view.findViewById<TextView>(R.id.tv_subtitle)!!

        /**
         * The button and the row share this listener; onClick tells them apart by view id.
         */
        init {
            ibFav?.setOnClickListener(this)
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val adapter = adapter.get()
            if (adapter != null) {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val id = v.id
                    when {
                        // The button is checked first; after notifying the listener, the row is
                        // rebound with a payload so the partial bind reloads the favorite icon
                        // from the database.
                        ibFav != null && id == ibFav.id -> {
                            val item = adapter.getContentItem(position)
                            if (item != null) {
                                adapter.onItemActionListener?.onFavoriteClicked(item)
                                adapter.notifyItemChanged(position, true)
                            }
                        }
                        id == itemView.id -> {
                            val item = adapter.getContentItem(position)
                            if (item != null) {
                                adapter.onItemActionListener?.onItemClicked(item)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the first content entry whose mediaID matches mediaItem, skipping ad entries by type;
     * when nothing plays, mediaItem is null, the list is empty or no entry matches, the index is
     * NO_POSITION. For example, moving from index 3 to 5 fully rebinds 3, which clears its
     * selection, and rebinds 5 with a payload to set it.
     */
    fun updateSelected(isPlaying: Boolean, mediaItem: MediaServiceMediaId?) {
        val oldIndex = currentlyPlayingIndex
        val newIndex = when {
            mediaItem != null && itemsUnion.isNotEmpty() && isPlaying -> {
                itemsUnion.indexOfFirst { union ->
                    union is ItemNativeAdUnion.Item<*> && mediaItem.equalsMediaId((union.value as UserSelectable).mediaID)
                }
            }
            else -> RecyclerView.NO_POSITION
        }
        currentlyPlayingIndex = newIndex
        // Notified without payload, so the old row goes through the full bind.
        if (oldIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldIndex)
        }
        if (currentlyPlayingIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(currentlyPlayingIndex, true)
        }
    }

    companion object {
        private const val VIEW_TYPE_GRID_ITEM = 1
        private const val VIEW_TYPE_LIST_ITEM = 2
    }
}
