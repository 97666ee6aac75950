/*
 * Asks the session manager held by Injector to reconnect, suspending until that call returns.
 */
package es.milevik.carsharing.common.ui.base

import es.milevik.carsharing.common.di.Injector
import kotlinx.coroutines.CoroutineScope

internal class ReconnectAction : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Injector.sessionManager.reconnect()
    }
}
