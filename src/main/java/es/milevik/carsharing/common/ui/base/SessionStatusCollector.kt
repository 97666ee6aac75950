/*
 * Collects session status for a map fragment: CONNECTED registers the map analytics observer and
 * may run a connectivity check, DISCONNECTED starts a reconnect; every emission then starts
 * connectivity listening.
 */
package es.milevik.carsharing.common.ui.base

import androidx.lifecycle.lifecycleScope

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.session.SessionManager.Status

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class SessionStatusCollector(private val fragment : BaseMapFragment) : FlowCollector<Status> {
    override suspend fun emit(value: Status) {
        Logger.d("BaseMapFragment", "Actual session status -> $value")
        Logger.d("BaseMapFragment_flow", "Actual session status -> $value")
        if (value == Status.CONNECTED) {
            with(fragment) {
                // The contains check stops repeated CONNECTED emissions from adding the observer
                // twice.
                if (!observers.contains(Injector.analyticsObservers.mapObserver)) {
                    observers.add(Injector.analyticsObservers.mapObserver)
                }
                if (!mustRefreshMapAfterOnCreate) {
                    checkConnectivityAndContinue()
                }
            }

        } else if (value == Status.DISCONNECTED) {
            // Launched so emit returns without awaiting the reconnect; the job is tied to the
            // fragment's lifecycle.
            fragment.lifecycleScope.launch {
                Injector.sessionManager.reconnect()
            }
        }
        Injector.connectivityMonitor.startListening(fragment.connectivityListener, false)
    }
}
