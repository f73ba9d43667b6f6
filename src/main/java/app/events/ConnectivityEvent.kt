package app.events

/** A change of a screen's connection to the media service. */
sealed class ConnectivityEvent

/** The screen got the media session's controller. */
object ConnectedEvent : ConnectivityEvent()

/** The screen lost its connection to the media service. */
object DisconnectedEvent : ConnectivityEvent()
