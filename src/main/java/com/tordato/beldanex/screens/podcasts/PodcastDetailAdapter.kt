/*
 * Shows a podcast's episodes in a RecyclerView grid with native ads mixed in, and highlights the
 * episode that is playing. The ads-aware base adapter keeps the merged list in itemsUnion and asks
 * this class for span sizes, view holders and content bindings. updateSelected matches a media id
 * against that list and refreshes only the rows whose highlight changed. A row click goes through
 * a weakly held adapter to onItemActionListener.
 */
package com.tordato.beldanex.screens.podcasts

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

import com.garlano.android.weak
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.tordato.beldanex.base.adapters.ContentNativeAdsAdapter
import com.tordato.beldanex.base.adapters.utils.injectAdsOnGrid
import com.tordato.beldanex.base.adapters.utils.ItemNativeAdUnion
import com.tordato.radios.nz.R
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference

/**
 * Needs a Context only to load the placeholder drawable once; that drawable is shared by every
 * row.
 */
class PodcastDetailAdapter(context: Context) : ContentNativeAdsAdapter<PodcastEpisode>() {
    private val itemPlaceholder = context.getDrawable(R.drawable.mytuner_vec_placeholder_stations)
    /**
     * Index into itemsUnion of the playing episode, or -1 when none is playing; the full bind
     * compares it directly with the row position.
     */
    private var currentlyPlayingIndex: Int = -1

    override fun getAdSpanSize(resources: Resources): Int =
        resources.getInteger(R.integer.v_best_span_ad_list)

    override fun getContentSpanSize(resources: Resources): Int =
        resources.getInteger(R.integer.v_best_span_item_list)

    /**
     * View type 1 is the only one getContentViewHolder accepts; any other type throws.
     */
    override fun getContentViewType(): Int = 1

    override fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cr_podcast_episode, parent, false)
                // The holder gets a WeakReference, so a live view holder does not keep the adapter
                // reachable.
                return ListViewHolder(view, this.weak())
            }

            else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
        }
    }

    /**
     * Returns false for every partial bind, including the payload that updateSelected sends.
     */
    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ): Boolean = false

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position with no content item skips text and image binding, but the span ratio and
        // selection below still apply.
        getContentItem(position)?.let { item ->
            when (holder) {
                is ListViewHolder -> {
                    val placeholderDrawable: Drawable = itemPlaceholder!!
                    val title = item.getTitle(holder.itemView.context)
                    val subtitle = item.getSubTitle(holder.itemView.context)

                    holder.tvTitle.text = title
                    holder.tvSubtitle.text = subtitle

                    val imageUrl = item.getImageURL(true)
                    if (holder.ivIcon != null) {
                        Picasso.get().apply {
                            // Holders are recycled, so a pending load for the previous item is
                            // cancelled first; otherwise it could draw the old image into this
                            // row.
                            cancelRequest(holder.ivIcon)
                            holder.ivIcon.setImageDrawable(placeholderDrawable)
                            // A null or empty URL leaves only the placeholder.
                            if (!imageUrl.isNullOrEmpty())
                                load(imageUrl).tag(holder.itemView.context)
                                    .placeholder(placeholderDrawable)
                                    .error(placeholderDrawable)
                                    .into(holder.ivIcon)
                        }
                    }
                }
            }
        }
        (holder.itemView as? SquareRelativeLayout)?.apply {
            val span = getContentSpanSize(resources).toFloat()
            // For example, a span of 3 gives a ratio of 1/3 ≈ 0.333.
            ratio = 1f / span
        }

        holder.itemView.isSelected = position == currentlyPlayingIndex
    }

    /**
     * Called only when the row's own view is clicked.
     */
    var onItemActionListener: OnItemActionListener? = null

    override fun onContentItemsChanged() {
        // After the items change, the old index may point at another row, so the highlight is
        // cleared until updateSelected runs again.
        currentlyPlayingIndex = -1
    }

    override fun injectNativeAds(
        context: Context,
        items: List<PodcastEpisode>,
    ): List<ItemNativeAdUnion<PodcastEpisode>> =
        injectAdsOnGrid(
            context,
            items,
            0,
        )

    /**
     * Example: if index 2 was playing and the new id matches at 5, rows 2 and 5 are both
     * refreshed. If playback stops, only row 2 is refreshed and the index becomes -1.
     */
    fun updateSelected(isPlaying: Boolean, mediaId: MediaServiceMediaId?) {
        val previousIndex: Int = currentlyPlayingIndex
        currentlyPlayingIndex = if (mediaId == null || itemsUnion.isEmpty() || !isPlaying) -1 else {
            // indexOfFirst returns -1 when no episode matches, so an unknown id clears the
            // highlight. Ad entries are skipped.
            itemsUnion.indexOfFirst {
                it is ItemNativeAdUnion.Item && mediaId.equalsMediaId(it.value.mediaID)
            }
        }
        if (previousIndex != -1) notifyItemChanged(previousIndex)
        if (currentlyPlayingIndex != -1) notifyItemChanged(currentlyPlayingIndex, true)
    }

    interface OnItemActionListener {
        fun onItemClicked(episode: PodcastEpisode)
    }

    class ListViewHolder(
        view: View,
        private val adapter: WeakReference<PodcastDetailAdapter>,
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * The icon view is optional in the layout. The title and subtitle views must exist, or the
         * !! throws while inflating.
         */
        val ivIcon: ImageView? = view.findViewById(R.id.iv_icon)
        val tvTitle: TextView = view.findViewById<TextView>(R.id.tv_title)!!
        val tvSubtitle: TextView = view.findViewById<TextView>(R.id.tv_subtitle)!!

        init {
            view.findViewById<ImageButton?>(R.id.ib_icon_fav)?.setOnClickListener(this)
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Does nothing if the adapter has already been collected.
            val adapter: PodcastDetailAdapter = this@ListViewHolder.adapter.get() ?: return
            val position = bindingAdapterPosition
            // NO_POSITION means the holder is not bound to a row at the moment, for example while
            // it is being removed.
            if (position == RecyclerView.NO_POSITION) return

            // Only a click on the row view itself reaches the listener.
            if (v.id == itemView.id) {
                adapter.getContentItem(position)?.let {
                    adapter.onItemActionListener?.onItemClicked(it)
                }
            }
        }
    }
}
