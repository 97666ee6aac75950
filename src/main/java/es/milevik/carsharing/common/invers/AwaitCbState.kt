/*
 * Suspends until the manager's state flow emits, and returns that first state.
 */
package es.milevik.carsharing.common.invers

import es.milevik.carsharing.common.invers.ble.cbstate.CbState

import kotlinx.coroutines.flow.first

internal suspend fun awaitCbState(): CbState =
    InversManager.cbBleManager.cbStateFlow.first()
