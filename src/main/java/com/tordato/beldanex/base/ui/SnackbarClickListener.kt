/*
 * Adapts a no-argument lambda into a click listener for snackbar actions.
 */
package com.tordato.beldanex.base.ui

import android.view.View

class SnackbarClickListener(private val action: () -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        action.invoke()
    }

}
