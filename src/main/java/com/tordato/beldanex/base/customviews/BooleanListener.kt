package com.tordato.beldanex.base.customviews

/**
 * Told of a two-way choice, such as the list/grid selector (true for the list).
 */
fun interface BooleanListener {
    fun onToggled(value: Boolean)
}
