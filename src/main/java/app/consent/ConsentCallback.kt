package app.consent

import android.os.Handler
import android.os.Looper
import app.prilemex.RadioApplication
import app.ads.init.AdManager
import consentapi.ConsentCallback as ConsentStatusListener
import com.tordato.beldanex.BeldaNexApplication
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

/**
 * value picks the behaviour, and status must have the matching type. 0 needs a
 * BeldaNexApplication, 1 a CancellableContinuation<Unit>, and any other value a
 * RadioApplication. A mismatch throws ClassCastException.
 */
class ConsentCallback(private val status: Any, private val value: Int) : ConsentStatusListener {

    override fun execute() {
        when (value) {
            0 -> {
                GlobalScope.launch(block = MenuDialogDisplayCheck(status as BeldaNexApplication, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
            }
            1 -> {
                // A continuation can be resumed only once, so a second onReady for the same
                // continuation throws IllegalStateException.
                @Suppress("UNCHECKED_CAST")
                (status as CancellableContinuation<Unit>).resume(Unit)
            }
        }
    }

    override fun onResult(first: Boolean, second: Boolean, third: Boolean) {
        when (value) {
            0, 1 -> {
            }
            else -> {
                // Only when second is false: notifies AdManager first, then posts the personalization save
                // to the main thread unless the stored choice is true. A null choice also posts.
                if (!second) {
                    AdManager.instance.onCmpChanged2()
                    val host = status as RadioApplication
                    val consent = host.consentManager
                    if (consent.getStoredChoice() != true) {
                        val handler = Handler(Looper.getMainLooper())
                        val runnable = Runnable { consent.savePersonalization(true) }
                        handler.post(runnable)
                    }
                }
            }
        }
    }
}
