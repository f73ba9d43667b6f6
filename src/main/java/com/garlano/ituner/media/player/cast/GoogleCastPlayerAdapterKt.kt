/*
 * Holds the log tag that the cast adapter reports as its error source.
 */
package com.garlano.ituner.media.player.cast

internal const val TAG = "GoogleCastPlayerAdapter"
