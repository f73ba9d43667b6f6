package app.events

import app.media.model.MediaId

/**
 * The item the media session holds ([selectedItem]) and whether it plays ([hasSelection]), for
 * the lists that mark the playing row.
 */
data class SelectionEvent(val hasSelection: Boolean, val selectedItem: MediaId?)
