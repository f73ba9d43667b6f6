package app.job

import app.splash.ApiKeyHolder
import listeners.ItemListener

/**
 * The rewarded ad placement: its units and the listener its paid events go to. AdManager builds it
 * once consent allows ads.
 */
class RewardManager(val unit: ApiKeyHolder, val paidListener: ItemListener)
