package com.tordato.beldanex.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.tordato.beldanex.R

/**
 * The header above the main screens: a search field that opens the search screen, the settings
 * button and the list/grid selector. Screens that have no list/grid choice hide listingType.
 */
class MainActivityDynamicHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    val btnSettings: ImageButton
    val listingType: ListingTypeSelector
    private val searchBar: View

    init {
        LayoutInflater.from(context).inflate(R.layout.cr_view_main_activity_dynamic_header, this, true)
        btnSettings = findViewById<ImageButton>(R.id.btn_settings)!!
        listingType = findViewById<ListingTypeSelector>(R.id.listing_type)!!
        searchBar = findViewById<View>(R.id.search_bar)!!
    }

    /**
     * The search field only stands for the search screen: a tap anywhere on it calls the listener.
     */
    fun setOnSearchClickListener(listener: OnClickListener?) {
        searchBar.setOnClickListener(listener)
    }
}
