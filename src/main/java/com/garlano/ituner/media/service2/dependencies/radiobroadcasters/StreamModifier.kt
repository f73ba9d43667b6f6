package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

/**
 * Rewrites a stream URL before it is played, e.g. to fill in a broadcaster's placeholders.
 */
interface StreamModifier {

    fun modifyStream(url: String): String
}
