/*
 * Acts as a no-argument function that handles a full-screen dismissal for a
 * RewardedInterstitialAdapter: it calls the adapter's onLoaded, queues the publisher's dismissal
 * callback through TaskRunner, then unlocks and releases the listener holder.
 */
package p.haeg.pangle

class DismissCallbackAction(
    private val adapter: RewardedInterstitialAdapter,
    private val holder: FullScreenListenerHolder,
) : () -> Unit
{
    override fun invoke() {
        onDismiss()
    }

    fun onDismiss() {
        adapter.onLoaded()
        TaskRunner.run(Runnable { notifyDismissed(adapter) })
        FullScreenListenerHolder.unlockAndRelease(holder)
    }

    companion object {
        // Forwards the dismissal to the callback the publisher set on the ad
        @JvmStatic
        fun notifyDismissed(adapter: RewardedInterstitialAdapter) {
            adapter.getFullScreenCallback()?.onAdDismissedFullScreenContent()
        }
    }
}
