/*
 * Adapts an optional lambda into a snackbar dismissal callback. A null lambda means no dismissal
 * event runs any code.
 */
package com.tordato.beldanex.base.ui

import com.google.android.material.snackbar.Snackbar

class SnackbarDismissCallback(private val onDismissed: (() -> Unit)?) : Snackbar.Callback() {

    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // Only a swipe dismissal triggers the callback
        if (event == DISMISS_EVENT_SWIPE) {
            onDismissed?.invoke()
        }
    }

}
