package interstitialcallbacks

/**
 * The interstitial manager's listener slot; [kind] identifies the placement. AdManager builds one
 * for the interstitial manager and keeps it for the process.
 */
class InterstitialEventListener(val kind: Int)
