package com.garlano.ituner.cast;

import com.garlano.mytunercustomplayer.AbstractMediaPlayer;

import io.reactivex.Observable;

/**
 * A player on a remote device, which also reports the state of its connection to that device.
 */
public interface RemoteMediaPlayer extends AbstractMediaPlayer {

    Observable<ConnectionStatus> observeConnectionStatus();

    enum ConnectionStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        NOT_CONNECTED
    }
}
