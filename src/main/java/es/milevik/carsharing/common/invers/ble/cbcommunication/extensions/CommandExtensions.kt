/*
 * Folds commands into one integer mask by OR-ing each command's mask, starting from 0, so an empty
 * collection gives 0 and duplicates add nothing.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication.extensions

import es.milevik.carsharing.common.invers.ble.cbcommunication.CbCommand

internal fun Collection<CbCommand>.toBitMask() = fold(0x0) { commandBitMask, command ->
    commandBitMask.or(command.toMask())
}

internal fun Collection<CbCommand>.toByteArray() =
    CbCommand.Companion.toByteArray(this.toBitMask())
