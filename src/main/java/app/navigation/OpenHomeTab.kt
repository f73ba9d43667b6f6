/*
 * Navigation key for the home screen, with an optional tab key.
 */
package app.navigation

data class OpenHomeTab(val tabKey: String?) : NavigationKey
