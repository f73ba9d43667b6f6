package com.tordato.beldanex.screens.home

/**
 * The home screen of the main activity: every tab the API configures, favourites and recents
 * included.
 */
class HomeFragment : HomeAbstractFragment() {

    override val crashlyticsTabName: String = "Home"

    override val filterUserEntityTabs: Boolean = false
}
