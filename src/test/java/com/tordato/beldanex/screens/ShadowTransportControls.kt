package com.tordato.beldanex.screens

import android.media.session.MediaController
import android.os.Bundle
import mediacore.MediaSessionCallback
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric's media sessions pass no controller command on; with this shadow a screen's
 * playFromMediaId reaches the started service's session callback, as the session's binder would.
 */
@Implements(MediaController.TransportControls::class)
class ShadowTransportControls {
    @Implementation
    fun playFromMediaId(mediaId: String?, extras: Bundle?) {
        MediaSessionCallback(MainScreenStarter.service).onPlayFromMediaId(mediaId, extras)
    }
}
