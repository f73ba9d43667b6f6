package prefs

import app.wrapper.AdPreferences
import player.items.AnalyticsReporter

/**
 * What the ad revenue (LTV) total needs: the preferences that keep the running total and the
 * analytics it is published to as the USER_LTV user property (see AdManager.onItem).
 */
class LtvTracker(val preferences: AdPreferences, val analytics: AnalyticsReporter)
