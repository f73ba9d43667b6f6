/*
 * Runs one action chosen by kind: wrap the host in a DelegatingRunnable, fetch its StateStore,
 * dismiss both dialogs and unschedule the runnable, or release the host.
 */
package app.dialog

import android.os.Handler

class DismissAction(val host: AnimationHost, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> DelegatingRunnable(host)
        1 -> StateStore.getInstance(host.context)
        2 -> {
            host.visible = false
            host.dialog.dismiss()
            host.otherDialog.dismiss()
            (host.handlerLazy.value as Handler).removeCallbacks(host.runnableLazy.value as DelegatingRunnable)
        }
        else -> {
            host.release()
            Unit
        }
    }
}
