package com.tordato.beldanex.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import com.tordato.beldanex.R

/**
 * The pair of list/grid buttons of the screen headers. The selected type's button is shown at full
 * opacity and disabled; the other one is dimmed and picks its type when tapped.
 */
class ListingTypeSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val ibList: ImageButton
    private val ibGrid: ImageButton
    private var listener: ((ListingType) -> Unit)? = null

    var listType: ListingType = ListingType.LIST
        private set

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.cr_view_listing_type_selector, this, true)
        ibList = findViewById<ImageButton>(R.id.ib_listing_type_list)!!
        ibGrid = findViewById<ImageButton>(R.id.ib_listing_type_grid)!!
        ibList.setOnClickListener { select(ListingType.LIST) }
        ibGrid.setOnClickListener { select(ListingType.GRID) }
        updateButtons()
    }

    fun setOnListTypeSelected(listener: ((ListingType) -> Unit)?) {
        this.listener = listener
    }

    /**
     * The listener is told true when the list is picked and false for the grid.
     */
    fun setOnListTypeSelected(listener: BooleanListener) {
        this.listener = { type -> listener.onToggled(type == ListingType.LIST) }
    }

    /**
     * Shows the given type as selected without telling the listener, as when a screen restores the
     * saved preference. With animate the buttons fade to their new opacity.
     */
    fun setListType(isList: Boolean, animate: Boolean) {
        listType = if (isList) ListingType.LIST else ListingType.GRID
        updateButtons(animate)
    }

    private fun select(type: ListingType) {
        if (type == listType) return
        listType = type
        updateButtons(true)
        listener?.invoke(type)
    }

    private fun updateButtons(animate: Boolean = false) {
        val isList = listType == ListingType.LIST
        fade(ibList, if (isList) 1.0f else 0.25f, animate)
        fade(ibGrid, if (isList) 0.25f else 1.0f, animate)
        ibList.isEnabled = !isList
        ibGrid.isEnabled = isList
    }

    private fun fade(button: ImageButton, alpha: Float, animate: Boolean) {
        button.animate().cancel()
        if (animate) {
            button.animate().alpha(alpha).setDuration(150L).start()
        } else {
            button.alpha = alpha
        }
    }
}
