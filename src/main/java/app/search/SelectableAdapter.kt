/*
 * Binds search results to a grid with two layouts, chosen by hasSelection, and tracks one
 * highlighted row. buildItems turns raw results into list entries through ResultParser.
 * bindItemView fills in titles, subtitles and images through Picasso, and sets the add or remove
 * selection icon from the database. updateSelection finds the row whose media id matches and
 * notifies both the old and the new row; the new row gets a payload, so bindPartialItemView
 * refreshes only its icon and highlight. notifySelectedItem reports a tapped item to the listener.
 */
package app.search

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prilemex.RadioApplication
import app.config.AdConstants
import app.grid.ColumnSpec
import app.grid.SpacingSpec
import app.media.model.MediaId
import app.model.Item
import app.parser.ResultParser
import app.provider.DefaultSearchProvider
import app.selection.isSelected
import app.ui.entry.ItemEntry
import app.ui.list.BaseListAdapter
import app.wrapper.PlaybackUtils
import com.garlano.ituner.R
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class SelectableAdapter(
    private val placeholder: Drawable,
    private val yokeeImage: Int,
    private val phoneSpec: ColumnSpec,
    private val tabletSpec: ColumnSpec,
    private val spacing: SpacingSpec
) : BaseListAdapter() {

    private val imageCache = AdConstants

    /**
     * Passed to each item's getSubTitle when binding. It starts as the default locale from
     * AdConstants, and onDataReset sets it back to that value.
     */
    var currentState = imageCache.defaultLocale()

    /**
     * Raw index into items of the highlighted entry, or -1 for none. updateSelection sets it, and
     * each bind compares it with the bound position.
     */
    private var selectedPosition = -1
    /**
     * Switches the span counts, the view type, and the image and column values that buildItems
     * uses. Setting it does not notify the adapter by itself.
     */
    var hasSelection = false

    var listener: ItemActionListener? = null

    override fun getSpanCount(resources: Resources): Int {
        // The column count comes from phoneSpec, while the footer span and the tile ratio in
        // bindItemView come from tabletSpec.
        return phoneSpec.columnsFor(resources, hasSelection)
    }

    override fun getFooterSpanCount(res: Resources): Int {
        return tabletSpec.columnsFor(res, hasSelection)
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = PlaybackUtils.inflater(parent)
        return when (viewType) {
            VIEW_TYPE_ITEM_SELECTABLE -> {
                val selectableView = inflater.inflate(R.layout.item_search_result, parent, false)
                // Holders keep only a weak reference to the adapter, so when they read adapter
                // state such as currentState they get it through a nullable value.
                SearchResultViewHolder(selectableView, WeakReference(this))

            }
            VIEW_TYPE_ITEM_SELECTED -> {
                val layout = inflater.inflate(R.layout.item_now_playing, parent, false)
                ItemViewHolder(layout, WeakReference(this))
            }
            else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
        }
    }

    override fun getViewType(): Int {
        // With a selection, rows use view type 1 and the search-result layout; without one, they
        // use type 2 and the now-playing layout with a subtitle and an action button.
        return if (hasSelection) VIEW_TYPE_ITEM_SELECTABLE else VIEW_TYPE_ITEM_SELECTED
    }

    override fun bindItemView(holder: RecyclerView.ViewHolder, position: Int) {

        val item = getItem(position) as Item?

        if (item != null) {
            if (holder is SearchResultViewHolder) {
                holder.apply {
                    val picasso = Picasso.get()

                    val imageView = this.imageView

                    // A recycled view may still have a load pending for an earlier item.
                    // Cancelling first keeps that old image from landing on this item.
                    picasso.cancelRequest(imageView)

                    titleView.text = item.title
                    imageView.setImageDrawable(placeholder)

                    val imageURL = item.imageURL
                    // An empty URL leaves the placeholder in place and starts no load.
                    if (imageURL.isNotEmpty()) {
                        picasso.load(imageURL)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(imageView)
                    }
                }
            } else if (holder is ItemViewHolder) {
                holder.apply {
                    titleView.text = item.title
                    subtitleView.text = item.getSubTitle(adapter?.currentState)
                    val imageURL = item.imageURL

                    imageView?.let {
                        val picasso = Picasso.get()

                        picasso.cancelRequest(it)
                        it.setImageDrawable(placeholder)
                        if (imageURL.isNotEmpty()) {
                            // Tagging the request with the view's context lets Picasso pause or
                            // cancel all such requests together by that tag.
                            picasso.load(imageURL)
                                .tag(itemView.context)
                                .placeholder(placeholder)
                                .error(placeholder)
                                .into(it)
                        }
                    }

                    val app = RadioApplication.instance
                    val db = app.uiComponent.database()
                    // Selection state is read from the database on every bind: selected items get
                    // the remove icon, and all others get the add icon.
                    val isSelected = db.isSelected(item)

                    val icon = if (isSelected)
                        R.drawable.ic_selection_remove
                    else
                        R.drawable.ic_selection_add

                    actionButton.apply {
                        setImageResource(icon)
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        val itemView = holder.itemView
        if (itemView is SquareRelativeLayout) {
            val numColumns = getFooterSpanCount(itemView.resources)
            // The ratio is the inverse of the tabletSpec column count, so 3 columns give 1/3,
            // about 0.33.
            itemView.setRatio(1f / numColumns)
        }

        // This runs for every holder, even when the item at the position is null.
        itemView.setSelected(position == selectedPosition)
    }

    override fun bindPartialItemView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ): Boolean {

        // In case of empty update list bind item in a regular way.
        if (payloads.isEmpty()) {
            return false
        }

        // A non-empty payload refreshes only the selection icon and the highlight; the title,
        // subtitle and images stay as last bound.
        if (holder is ItemViewHolder) {
            val app = RadioApplication.instance
            val realm = app.uiComponent.database()
            val selected = realm.isSelected(getItem(position) as Item?)

            holder.apply {
                val resId = if (selected)
                    R.drawable.ic_selection_remove
                else
                    R.drawable.ic_selection_add

                actionButton.apply {
                    setImageResource(resId)
                    visibility = View.VISIBLE
                }
            }
        }

        holder.itemView.setSelected(position == selectedPosition)

        return true
    }


    /**
     * Builds a list of view items from the given results.
     */
    override fun buildItems(context: Context, results: List<Any>): List<Any> {
        val parser = DefaultSearchProvider(context, 9)

        val res = context.resources

        // This local spacing hides the constructor's spec and holds the value resolved for the
        // current resources.
        val spacing = spacing.spacingFor(res)

        // With a selection, yokeeImage and the selection-mode column count go to the parser.
        // Without one, 0 takes the image's place and the other column count is used.
        return if (hasSelection) {
            val columns = phoneSpec.columnsFor(context.resources, true)
            ResultParser.parseResults(parser, results, yokeeImage, columns, spacing)
        } else {
            val columns = phoneSpec.columnsFor(context.resources, false)
            ResultParser.parseResults(parser, results, 0, columns, spacing)
        }
    }

    /**
     * Clears the current selection and restores the default locale.
     */
    override fun onDataReset() {
        // hasSelection is left unchanged.
        selectedPosition = -1

        imageCache.defaultLocale().let {
            currentState = it
        }
    }

    fun updateSelection(activated: Boolean, mediaId: MediaId?) {

        /*
        Deselect old item and select new item.
         */
        val oldPosition = selectedPosition

        // When there is no id, no items, or activated is false, the selection is cleared to -1.
        selectedPosition = if (mediaId != null && items.isNotEmpty() && activated) {
            val itemsSize = items.size
            var i = 0
            var foundIdx = -1
            while (foundIdx < 0 && i < itemsSize) {

                // only media items are relevant here.
                val item = items[i++] as? ItemEntry ?: continue

                val wrapper = item.obj
                val wrapped = wrapper as Item

                // i has already moved past this entry, so i - 1 is its raw index in items,
                // counting rows that are not entries. For items [header, A, B] with B matching,
                // the result is 2. The loop stops at the first match.
                if (mediaId.matches(wrapped.mediaID)) {
                    foundIdx = i - 1
                }
            }
            foundIdx
        } else {
            -1
        }

        if (oldPosition != -1) {
            // The old row gets a full rebind with no payload.
            notifyItemChanged(oldPosition)
        }

        if (selectedPosition != -1) {
            // The payload true routes the new row through bindPartialItemView, which refreshes
            // only the icon and highlight. When the old and new index are the same, both calls
            // still run.
            notifyItemChanged(selectedPosition, true)
        }
    }

    companion object {

        private const val UNSELECTED = -1

        private const val VIEW_TYPE_ITEM_SELECTABLE = 1
        private const val VIEW_TYPE_ITEM_SELECTED = 2

        /**
         * Passes the item at the given position to the listener, together with its index among
         * the list entries.
         *
         * @param adapter Adapter holding the items.
         * @param position    Position of selected element.
         */
        internal fun notifySelectedItem(adapter: SelectableAdapter, position: Int) {
            val item = adapter.getItem(position) as Item?

            if (item != null) {

                // foundPos counts only ItemEntry elements, so it can differ from the raw index
                // updateSelection uses: [header, A, B] with B gives 1 here, not 2. It stays -1
                // when no entry's obj equals the item.
                var foundPos = UNSELECTED

                if (!adapter.items.isEmpty()) {

                    var i = 0

                    loop@ for (elem in adapter.items) {

                        if (elem is ItemEntry) {
                            if (elem.obj == item) {
                                foundPos = i
                                break@loop
                            }
                            i++
                        }
                    }
                }

                // Nothing is reported when no listener is set.
                adapter.listener?.onItemAtPosition(foundPos, item)
            }
        }
    }
}
