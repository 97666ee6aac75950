/*
 * After socket reconnection finishes, asks the injected session manager to reconnect.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.di.Injector

internal class SocketReconnectionFinishedAction {
    suspend operator fun invoke() {
        Injector.sessionManager.reconnect()
    }
}
