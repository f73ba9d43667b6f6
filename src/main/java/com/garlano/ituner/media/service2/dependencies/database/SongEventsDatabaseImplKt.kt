/*
 * Log tag taken from SongEventsDatabaseImpl's class name.
 */
package com.garlano.ituner.media.service2.dependencies.database

internal val TAG = SongEventsDatabaseImpl::class.java.simpleName
