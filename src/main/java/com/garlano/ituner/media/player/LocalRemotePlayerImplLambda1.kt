/*
 * Serves as one RxJava consumer whose behavior classId selects. For classId 0 the target is a
 * LocalRemotePlayerImpl and the value a Throwable: it logs the error, falls back to local
 * playback, reports a disconnect and clears the connection snapshot, as the player's own error
 * handler does. Any other classId caches the received CampaignImpressionList on an
 * ImpressionStorageClient.
 */
package com.garlano.ituner.media.player

import android.util.Log
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList
import io.reactivex.Maybe
import io.reactivex.functions.Consumer

class LocalRemotePlayerImplLambda1(
    private val target: Any?,
    private val classId: Int
) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (classId) {
            0 -> {
                // The casts throw ClassCastException when target or value do not match the
                // selected id.
                val self: LocalRemotePlayerImpl = target as LocalRemotePlayerImpl
                val e: Throwable = t as Throwable
                Log.e(
                    TAG,"Error while observing remote player connection",
                    e
                )
                self.switchPlayer(LocalRemotePlayer.PlaybackLocation.LOCAL)
                self.remoteConnectionListener?.onConnectionChanged(
                    false, self.wasPlayingDuringConnectionChange
                )

                self.wasPlayingDuringConnectionChange = false
                self.currentPositionDuringConnectionChange = POSITION_UNDEFINED
            }
            else -> {
                val self: ImpressionStorageClient = target as ImpressionStorageClient
                val currentValue = t as CampaignImpressionList
                // The list is wrapped with Maybe.just, so later reads get this value.
                self.cachedImpressionsMaybe = Maybe.just(currentValue)
            }
        }
    }

}
