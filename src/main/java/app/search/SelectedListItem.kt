/*
 * Event carrying the list item the user picked; SearchActionHandler hides the keyboard, then opens
 * a podcast or plays a playable.
 */
package app.search

import app.content.Item

data class SelectedListItem(val item: Item) : ItemActionListenerEvent
