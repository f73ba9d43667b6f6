package com.garlano.ituner.media.service2

/**
 * Record the streaming failure on the quality reporter and attempt to recover
 * by trying the next stream.
 */
suspend fun handlePlayerError(
    presenter: MediaService2Presenter,
    playerTag: String,
    errorType: Int,
    errorCode: Int
) {
    // Reported first, so each failure is logged whatever tryNextStream then does.
    presenter.streamQualityReporter.reportPlayerError(playerTag, errorType, errorCode)
    presenter.tryNextStream()
}
