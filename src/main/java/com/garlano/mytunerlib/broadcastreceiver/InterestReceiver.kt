/*
 * Acts only on intents whose action is "auto_start". It passes the receiver and the intent to
 * handleAutoStart in a coroutine launched on the app-wide scope.
 */
package com.garlano.mytunerlib.broadcastreceiver

import android.content.Intent
import coroutine.Coroutines
import receiver.BaseReceiver
import scope.Scopes

class InterestReceiver : BaseReceiver() {
    override fun onReceive(intent: Intent) {
        if (intent.action == "auto_start") {
            Coroutines.launch(Scopes.appScope()) {
                handleAutoStart(
                    this@InterestReceiver,
                    intent
                )
            }
        }
    }
}
