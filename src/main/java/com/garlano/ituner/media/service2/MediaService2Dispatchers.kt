package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Repository, database and network work of the presenter.
 */
val BACKGROUND_DISPATCHER: CoroutineDispatcher = Dispatchers.IO

/**
 * Every call into the native player. The player is built on the main thread and may only be used
 * from the thread it was built on.
 */
val NATIVE_PLAYER_DISPATCHER: CoroutineDispatcher = Dispatchers.Main

/**
 * Updates of the session, notification and views.
 */
val VIEW_DISPATCHER: CoroutineDispatcher = Dispatchers.Main
