/*
 * Shows a list of user-selectable items, with native ads mixed in, as either grid cells or list
 * rows, and marks the row whose media is playing. The isGridModeEnabled flag drives the choices
 * for each mode: it picks the view type, the span sizes and the span count handed to ad injection.
 * The currentlyPlayingIndex field is shared state: updateSelected sets it, content changes reset
 * it, and both bind paths read it to set the selected state. Calls that carry a true payload go
 * through the lighter bind, which only refreshes the favorite icon and the selection. Clicks reach
 * the listener through view holders that keep only a weak reference back to the adapter.
 */
package com.tordato.beldanex.screens.home.tabitem

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.getWeak
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.tordato.beldanex.base.adapters.ContentNativeAdsAdapter
import com.tordato.beldanex.base.adapters.utils.injectAdsOnGrid
import com.tordato.beldanex.base.adapters.utils.ItemNativeAdUnion
import com.tordato.radios.nz.R
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class HomeTabItemAdapter<T : UserSelectable>(context: Context, val gridSpanCount: Int) : ContentNativeAdsAdapter<T>() {

    interface OnItemActionListener<T> {
        fun onFavoriteClicked(item: UserSelectable)
        fun onItemClicked(item: UserSelectable)
        fun onItemLongClicked()
    }

    /**
     * Declared with in T, so a listener written for any supertype of T can be attached; while it
     * is null, clicks are ignored.
     */
    var onItemActionListener: OnItemActionListener<in T>? = null

    var isGridModeEnabled = false
    /**
     * Shared by every row as both the first image and Picasso's placeholder and error image; the
     * double bang throws at construction if the drawable cannot be loaded.
     */
    val itemPlaceholder: Drawable = context.getDrawable(R.drawable.mytuner_vec_placeholder_stations)!!

    /**
     * Index into itemsUnion, so ads count toward it; -1 means no row is marked as playing.
     */
    var currentlyPlayingIndex = -1

    /**
     * Every content item in the adapter gets the same view type, so flipping isGridModeEnabled
     * only affects rows bound after that.
     */
    override fun getContentViewType() = if (isGridModeEnabled)
        ITEM_VIEW_TYPE_MODE_GRID
    else
        ITEM_VIEW_TYPE_MODE_LIST

    override fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_MODE_GRID -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.v_best_grid_item, parent, false)
                GridViewHolder(view, getWeak())
            }



            ITEM_VIEW_TYPE_MODE_LIST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.v_best_list_item, parent, false)
                ListViewHolder(view, getWeak())
            }

            else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
        }
    }

    override fun injectNativeAds(context: Context, items: List<T>): List<ItemNativeAdUnion<T>> {
        // List mode passes 0 in place of the grid span count.
        return if (isGridModeEnabled)
            injectAdsOnGrid(context, items, gridSpanCount)
        else
            injectAdsOnGrid(context, items, 0)
    }

    /**
     * Recomputes the playing row and refreshes only the old and new rows. If playback stopped or
     * mediaId is null, the index stays -1 and the old row is simply cleared. Example: the old
     * index is 3 and the item now playing is at 5, so row 3 gets a full rebind and row 5 gets the
     * payload bind.
     */
    fun updateSelected(isPlaying: Boolean, mediaId: MediaServiceMediaId?) {
        val oldIndex = currentlyPlayingIndex

        currentlyPlayingIndex = -1
        if (mediaId != null && itemsUnion.isNotEmpty()) {
            if (isPlaying) {
                // The first matching content item becomes the playing one
                for ((index, anyUnion) in itemsUnion.withIndex()) {
                    // Ad entries are skipped, and the cast relies on every content value being a
                    // UserSelectable.
                    if (anyUnion is ItemNativeAdUnion.Item<*> && mediaId.equalsMediaId((anyUnion.value as UserSelectable).mediaID)) {
                        currentlyPlayingIndex = index
                        break
                    }
                }
            }
        }

        // Not sent with a payload, so the old row is fully rebound.
        if (oldIndex != -1) {
            notifyItemChanged(oldIndex)
        }
        if (currentlyPlayingIndex != -1) {
            notifyItemChanged(currentlyPlayingIndex, true)
        }

    }

    fun updateAllViews() {
        // The true payload sends every row through the light bind, which refreshes favorite icons
        // and selection without reloading images.
        notifyItemRangeChanged(0, itemCount, true)
    }

    override fun onContentItemsChanged() {
        // The old index may no longer point at the same item once the list changes, so the mark is
        // dropped until updateSelected runs again.
        currentlyPlayingIndex = -1
    }

    override fun getAdSpanSize(resources: Resources): Int
            = resources.getInteger(if (isGridModeEnabled) R.integer.v_best_span_ad_grid else R.integer.v_best_span_ad_list)

    override fun getContentSpanSize(resources: Resources): Int {
        val span = if (isGridModeEnabled) R.integer.v_best_span_item_grid else R.integer.v_best_span_item_list
        return resources.getInteger(span)
    }

    /**
     * Does the full bind. Every row, ads aside, gets its selection state and aspect ratio set even
     * when the content item is null.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val station = getContentItem(position)
        if (station != null) {
            if (holder is GridViewHolder<*>) {
                holder as GridViewHolder<T>
                val picasso = Picasso.get()
                // A recycled holder may still have a load running for its old item; cancelling
                // first keeps that image from landing on this row.
                picasso.cancelRequest(holder.ivIcon)

                holder.tvTitle.text = station.getTitle(holder.itemView.context)

                holder.ivIcon.setImageDrawable(itemPlaceholder)
                val url = station.getImageURL(true)
                // A null or empty URL leaves the placeholder in place.
                if (url?.isNotEmpty() == true) {
                    picasso.load(url)
                            .placeholder(itemPlaceholder)
                            .error(itemPlaceholder)
                            .into(holder.ivIcon)
                }

            } else if (holder is ListViewHolder<*>) {
                holder as ListViewHolder<T>
                val title = station.getTitle(holder.itemView.context)
                val country = station.getSubTitle(holder.itemView.context)

                holder.tvTitle.text = title
                holder.tvSubtitle.text = country

                val url = station.getImageURL(true)
                if (holder.ivIcon != null) {
                    val picasso = Picasso.get()
                    picasso.cancelRequest(holder.ivIcon)

                    holder.ivIcon.setImageDrawable(itemPlaceholder)
                    if (url?.isNotEmpty() == true) {
                        picasso
                                .load(url)
                                .tag(holder.itemView.context)
                                .placeholder(itemPlaceholder)
                                .error(itemPlaceholder)
                                .into(holder.ivIcon)
                    }
                }

                // The favorite state is read from the database on every bind rather than cached on
                // the item.
                val daoSession = MyApplication.getInstance().daoSession
                val isFavorite = UserSelectedEntity.isFavorite(daoSession, station)
                val resFavorite = if (isFavorite)
                    R.drawable.cr_grid_action_favorite_filled
                else
                    R.drawable.cr_grid_action_favorite

                holder.ibFav.setImageResource(resFavorite)
                holder.ibFav.visibility = View.VISIBLE
            }
        }

        val itemView = holder.itemView
        if (itemView is SquareRelativeLayout) {
            itemView
                    .setRatio(1f / getContentSpanSize(itemView.resources))
        }

        holder.itemView.isSelected = position == currentlyPlayingIndex

    }

    /**
     * Returns false for an empty payload list and true otherwise. Title and image are left as last
     * bound; only the list row's favorite icon and the selected state are refreshed.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>): Boolean {
        if (payloads.isEmpty()) return false

        if (holder is ListViewHolder<*>) {
            holder as ListViewHolder<T>
            val station = getContentItem(position)

            val daoSession = MyApplication.getInstance().daoSession
            val isFavorite = UserSelectedEntity.isFavorite(daoSession, station)
            val resFavorite = if (isFavorite)
                R.drawable.cr_grid_action_favorite_filled
            else
                R.drawable.cr_grid_action_favorite

            holder.ibFav.setImageResource(resFavorite)
            holder.ibFav.visibility = View.VISIBLE

        }

        holder.itemView.isSelected = position == currentlyPlayingIndex

        return true

    }

    /**
     * Grid cells carry no favorite button, so a tap on the cell always counts as an item click.
     */
    class GridViewHolder<T : UserSelectable>(itemView: View, val adapter: WeakReference<HomeTabItemAdapter<T>>) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)!!
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)!!

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener {
                // Long clicks always return true, consuming the event even when no listener or
                // adapter is left.
                adapter.get()?.onItemActionListener?.onItemLongClicked()
                true
            }
        }

        override fun onClick(v: View) {

            // The weak reference may have been cleared, and then the click does nothing.
            val adapter = adapter.get() ?: return
            val pos = bindingAdapterPosition
            // NO_POSITION is returned while the holder is not bound to a position, for instance
            // during a pending layout, so the click is dropped.
            if (pos != RecyclerView.NO_POSITION) {

                val station = adapter.getContentItem(pos)
                if (station != null) {
                    adapter.onItemActionListener?.onItemClicked(station)
                }

            }

        }

    }

    /**
     * One click listener serves both the row and its favorite button and tells them apart by view
     * id.
     */
    class ListViewHolder<T : UserSelectable>(itemView: View, val adapter: WeakReference<HomeTabItemAdapter<T>>) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)!!
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)!!
        val tvSubtitle = itemView.findViewById<TextView>(R.id.tv_subtitle)!!
        val ibFav = itemView.findViewById<ImageButton>(R.id.ib_icon_fav)!!

        init {
            ibFav?.setOnClickListener(this)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener {
                adapter.get()?.onItemActionListener?.onItemLongClicked()
                true
            }
        }

        override fun onClick(v: View) {

            val adapter = adapter.get() ?: return
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val id = v.id
                if (id == ibFav?.id) {
                    val station = adapter.getContentItem(pos)
                    if (station != null) {
                        adapter.onItemActionListener?.onFavoriteClicked(station)
                        // After the listener handles the toggle, the true payload rebinds only the
                        // favorite icon and selection for this row.
                        adapter.notifyItemChanged(pos, true)
                    }
                } else if (id == itemView.id) {
                    val station = adapter.getContentItem(pos)
                    if (station != null) {
                        adapter.onItemActionListener?.onItemClicked(station)
                    }

                }

            }

        }

    }

    companion object {
        /**
         * Private view type ids; getContentViewHolder throws on any other value.
         */
        private const val ITEM_VIEW_TYPE_MODE_GRID = 1
        private const val ITEM_VIEW_TYPE_MODE_LIST = 2
    }
}
