package com.tordato.beldanex.screens.world.filterlist

import android.os.Bundle

/**
 * Navigation arguments of WorldPlayablesFilterListFragment: the genre and country ids as text
 * (either may be absent) and the list's title.
 */
data class WorldPlayablesFilterListFragmentArgs(
    val argGenreId: String?,
    val argCountryId: String?,
    val argName: String?
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WorldPlayablesFilterListFragmentArgs {
            bundle.classLoader = WorldPlayablesFilterListFragmentArgs::class.java.classLoader
            return WorldPlayablesFilterListFragmentArgs(
                bundle.getString("argGenreId"),
                bundle.getString("argCountryId"),
                bundle.getString("argName")
            )
        }
    }
}
