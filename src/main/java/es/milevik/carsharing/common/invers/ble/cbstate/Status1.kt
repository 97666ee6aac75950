/*
 * Collects one vehicle status snapshot. Each on/off, locked, open or inserted reading uses the
 * byte-coded enums from this package, and the other readings are raw numbers.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

/**
 * Board voltage is stored in tenths of a volt, so 125 means 12.5 V. Cruising range is a whole
 * number of kilometres.
 */
data class Status1(
        val ignition: PowerState,
        val centralLock: LockState,
        val immobilizer: LockState,
        val doors: OpeningState,
        val windows: OpeningState,
        val lights: PowerState,
        val handbrake: LockState,
        val centralLockCan: LockState,
        val boardVoltageInDeciVolt: Short,
        val charge: PowerState,
        val quickCharge: PowerState,
        val chargeAdapter: InsertionState,
        val cruisingRangeInKm: Short,
        val alarmInput1: PowerState,
        val alarmInput2: PowerState,
        val relayState: PowerState)
