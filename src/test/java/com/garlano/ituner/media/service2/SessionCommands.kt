package com.garlano.ituner.media.service2

import android.media.session.ISessionController
import android.media.session.MediaSession
import android.os.Bundle
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import mediacore.MediaSessionCallback
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric's media session drops what a MediaController sends. This hands the controllers'
 * play, play-from-id, pause and stop on to the service's session callback, as the system would, for
 * every controller made from the service's session token afterwards.
 */
object SessionCommands {

    fun deliverTo(service: MediaService2) {
        val token = service.mediaSession.sessionToken.token as MediaSession.Token
        val dropping = token.binder
        val callback = MediaSessionCallback(service)
        val handler = InvocationHandler { _, method, args ->
            when (method.name) {
                "play" -> callback.onPlay()
                "pause" -> callback.onPause()
                "stop" -> callback.onStop()
                "playFromMediaId" -> callback.onPlayFromMediaId(args[1] as String?, args[2] as Bundle?)
                else -> return@InvocationHandler method.invoke(dropping, *(args ?: emptyArray()))
            }
            null
        }
        ReflectionHelpers.setField(token, "mBinder",
            Proxy.newProxyInstance(ISessionController::class.java.classLoader, arrayOf(ISessionController::class.java), handler))
    }
}
