/*
 * Maps a raw status byte to the matching entry of a state enum by scanning its entries in
 * declaration order and taking the first one whose byte is equal. If two entries share a byte, the
 * earlier one wins. A byte with no match falls back to UNKNOWN, except for CardState, so an
 * unexpected value yields a state instead of an exception.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication.extensions

import es.milevik.carsharing.common.invers.ble.cbstate.CardState
import es.milevik.carsharing.common.invers.ble.cbstate.InsertionState
import es.milevik.carsharing.common.invers.ble.cbstate.LockState
import es.milevik.carsharing.common.invers.ble.cbstate.OpeningState
import es.milevik.carsharing.common.invers.ble.cbstate.PowerState

internal fun OpeningState.Companion.getWithDefault(byte: Byte) =
    OpeningState.entries.firstOrNull { it.byte == byte } ?: OpeningState.UNKNOWN

internal fun LockState.Companion.getWithDefault(byte: Byte) =
    LockState.entries.firstOrNull { it.byte == byte } ?: LockState.UNKNOWN

internal fun PowerState.Companion.getWithDefault(byte: Byte) =
    PowerState.entries.firstOrNull { it.byte == byte } ?: PowerState.UNKNOWN

internal fun InsertionState.Companion.getWithDefault(byte: Byte) =
    InsertionState.entries.firstOrNull { it.byte == byte } ?: InsertionState.UNKNOWN

internal fun CardState.Companion.getWithDefault(byte: Byte) =
    CardState.entries.firstOrNull { it.byte == byte } ?: CardState.NOT_AVAILABLE
