/*
 * Stores in the given reference the first state emitted within 3 seconds, or null if none arrives.
 */
package es.milevik.carsharing.common.invers

import es.milevik.carsharing.common.invers.ble.cbstate.CbState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withTimeoutOrNull

private suspend fun parkOnState(state: Ref.ObjectRef<CbState>) {
    state.element = withTimeoutOrNull(3_000L) { awaitCbState() }
}
