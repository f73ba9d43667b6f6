/*
 * Translates each service state into the matching connection state one to one, and exposes one
 * shared stateless instance. DISCONNECTED is the only state whose name changes, becoming
 * NOT_CONNECTED.
 */
package app.ui.media

import service.ServiceState
import connection.ConnectionState
import functions.Callback

class ConnectionStateMapper : Callback<ServiceState, ConnectionState> {

    override fun invoke(o: ServiceState): ConnectionState = when (o) {
        ServiceState.CONNECTING -> ConnectionState.CONNECTING
        ServiceState.CONNECTED -> ConnectionState.CONNECTED
        ServiceState.DISCONNECTING -> ConnectionState.DISCONNECTING
        ServiceState.DISCONNECTED -> ConnectionState.NOT_CONNECTED
    }

    companion object {
        @JvmField val instance = ConnectionStateMapper()
    }
}
