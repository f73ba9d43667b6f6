package app.location2

/**
 * Marker for the values SettingsStore saves as JSON. It declares no members.
 */
interface SettingsValue
