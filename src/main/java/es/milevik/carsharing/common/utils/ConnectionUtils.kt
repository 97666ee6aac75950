/*
 * Waits in the given lifecycle scope until the session status flow emits CONNECTED, then runs the
 * action once and cancels the launched coroutine so that later status changes are ignored.
 */
package es.milevik.carsharing.common.utils

import es.milevik.carsharing.data.network.socket.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

object ConnectionUtils {
    fun launchWithSessionConnected(
        lifecycleScope: CoroutineScope,
        sessionManager: SessionManager,
        action: suspend () -> Unit
    ) {
        lifecycleScope.launch {
            try {

                sessionManager.status
                    .collectLatest {
                        when (it) {
                            SessionManager.Status.CONNECTED -> {
                                action()
                                // This resolves to the launched coroutine's scope; without it the
                                // status collection would never end.
                                cancel()
                            }

                            else -> Unit
                        }
                    }
            } catch (e: Exception) {
                cancel()
            }
        }
    }
}
