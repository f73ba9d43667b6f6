/*
 * One home-screen tab: its title, its type key and its optional list of items.
 */
package com.garlano.ituner.repositories.hometabs

data class HomeTabInfo(
    val name: String,
    val type: String,
    val items: List<HomeTabPlayableInfo>?
)
