package app.navigation

/**
 * A destination a deep link can lead to: a home tab, a radio to play, or a podcast's episodes.
 */
interface NavigationKey
