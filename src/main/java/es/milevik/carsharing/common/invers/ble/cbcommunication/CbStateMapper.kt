/*
 * Decodes raw BLE characteristic values read from the box into the shared CbState, choosing a
 * decoder by the characteristic's UUID. Car-information values are wrapped in a little-endian
 * ByteBuffer and read field by field at fixed offsets, and single status bytes are turned into
 * enum states by the getWithDefault extensions. Device-information values are decoded whole as
 * text. Every decoder writes a fresh object or string into one property of the passed CbState, so
 * a later read of the same characteristic overwrites the earlier one. The class keeps no state of
 * its own, so one instance can serve any number of CbState objects.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

import es.milevik.carsharing.common.invers.ble.cbcommunication.extensions.getWithDefault
import es.milevik.carsharing.common.invers.ble.cbcommunication.shared.CbConfiguration
import es.milevik.carsharing.common.invers.ble.cbstate.CardMonitoring
import es.milevik.carsharing.common.invers.ble.cbstate.CardState
import es.milevik.carsharing.common.invers.ble.cbstate.CbState
import es.milevik.carsharing.common.invers.ble.cbstate.DrivingInformation
import es.milevik.carsharing.common.invers.ble.cbstate.Gps1
import es.milevik.carsharing.common.invers.ble.cbstate.InsertionState
import es.milevik.carsharing.common.invers.ble.cbstate.LockState
import es.milevik.carsharing.common.invers.ble.cbstate.ModemStatus
import es.milevik.carsharing.common.invers.ble.cbstate.OpeningState
import es.milevik.carsharing.common.invers.ble.cbstate.PowerState
import es.milevik.carsharing.common.invers.ble.cbstate.Status1

import java.nio.ByteBuffer
import java.nio.ByteOrder

class CbStateMapper {
    /**
     * The caller owns cbState and sees the change in place; nothing is returned. A UUID that
     * matches none of the eight branches is ignored and leaves cbState untouched. A value that is
     * too short for a matched UUID throws out of this call before any property is assigned,
     * because the arguments are read before the constructor runs.
     */
    fun mapCharacteristicIntoCbState(cbState: CbState, characteristic: BluetoothCharacteristic) {
        val characteristicData = characteristic.value
        val characteristicUuid = characteristic.uuid
        when (characteristicUuid) {
            // Only the five car-information branches go through getCharacteristicBuffer, and each
            // call builds a new buffer, so no read position carries over between characteristics.
            CbConfiguration.CarInformationService.DRIVING_INFORMATION_1 ->
                mapDrivingInformation1(cbState, getCharacteristicBuffer(characteristicData))
            CbConfiguration.CarInformationService.STATUS_1 -> mapStatus1(cbState, getCharacteristicBuffer(characteristicData))
            CbConfiguration.CarInformationService.GPS_1 -> mapGps1(cbState, getCharacteristicBuffer(characteristicData))
            CbConfiguration.CarInformationService.MODEM_STATUS -> mapModemStatus(cbState, getCharacteristicBuffer(characteristicData))
            CbConfiguration.CarInformationService.CARD_MONITORING -> mapCardMonitoring(cbState, getCharacteristicBuffer(characteristicData))
            // The three device-information branches get the raw bytes, since these values are text
            // rather than packed fields.
            CbConfiguration.DeviceInformationService.FIRMWARE_REVISION -> mapFirmwareRevision(cbState, characteristicData)
            CbConfiguration.DeviceInformationService.SOFTWARE_REVISION -> mapSoftwareRevision(cbState, characteristicData)
            CbConfiguration.DeviceInformationService.MANUFACTURER_NAME -> mapManufacturerName(cbState, characteristicData)
        }
    }

    /**
     * Layout: fuel level is 2 bytes at offset 0, speed is 4 bytes at offset 2, total mileage is 4
     * bytes at offset 6, so at least 10 bytes are needed. A shorter value throws IndexOutOfBoundsException
     * from the absolute get.
     */
    private fun mapDrivingInformation1(cbState: CbState, characteristicBuffer: ByteBuffer) {
        // For example, bytes 10 27 00 00 at offset 2 give speedInHectometers 10000.
        cbState.carInformation.drivingInformation = DrivingInformation(
            fuelLevel = characteristicBuffer.getShort(0),
            speedInHectometers = characteristicBuffer.getInt(2),
            totalMileage = characteristicBuffer.getInt(6),
        )
    }

    /**
     * Uses fixed offsets over 18 bytes (0..17). The board voltage takes offsets 8-9 and the cruising
     * range takes 13-14, so the single-byte fields skip those positions. A byte with no matching enum
     * entry maps to that enum's UNKNOWN.
     */
    private fun mapStatus1(cbState: CbState, characteristicBuffer: ByteBuffer) {
        // For example, bytes 7D 00 at offsets 8-9 give boardVoltageInDeciVolt 125. The short at
        // offset 13 is unaligned, which the absolute getShort allows.
        cbState.carInformation.status1 = Status1(
            ignition = PowerState.getWithDefault(characteristicBuffer.get(0)),
            centralLock = LockState.getWithDefault(characteristicBuffer.get(1)),
            immobilizer = LockState.getWithDefault(characteristicBuffer.get(2)),
            doors = OpeningState.getWithDefault(characteristicBuffer.get(3)),
            windows = OpeningState.getWithDefault(characteristicBuffer.get(4)),
            lights = PowerState.getWithDefault(characteristicBuffer.get(5)),
            handbrake = LockState.getWithDefault(characteristicBuffer.get(6)),
            centralLockCan = LockState.getWithDefault(characteristicBuffer.get(7)),
            boardVoltageInDeciVolt = characteristicBuffer.getShort(8),
            charge = PowerState.getWithDefault(characteristicBuffer.get(10)),
            quickCharge = PowerState.getWithDefault(characteristicBuffer.get(11)),
            chargeAdapter = InsertionState.getWithDefault(characteristicBuffer.get(12)),
            cruisingRangeInKm = characteristicBuffer.getShort(13),
            alarmInput1 = PowerState.getWithDefault(characteristicBuffer.get(15)),
            alarmInput2 = PowerState.getWithDefault(characteristicBuffer.get(16)),
            relayState = PowerState.getWithDefault(characteristicBuffer.get(17)),
        )
    }

    /**
     * Needs 18 bytes. The floats at 0 and 4 and the int (timestamp) at 8 are read little-endian; for example,
     * bytes 00 00 80 3F at offset 0 give latitude 1.0.
     */
    private fun mapGps1(cbState: CbState, characteristicBuffer: ByteBuffer) {
        // speed and hdop are also little-endian shorts, so bytes 0A 00 at offset 14 give hdop 10.
        // quality and satellites are single bytes and are kept as signed values.
        cbState.carInformation.gps1 = Gps1(
            latitude = characteristicBuffer.getFloat(0),
            longitude = characteristicBuffer.getFloat(4),
            timestamp = characteristicBuffer.getInt(8),
            speed = characteristicBuffer.getShort(12),
            hdop = characteristicBuffer.getShort(14),
            quality = characteristicBuffer.get(16),
            satellites = characteristicBuffer.get(17),
        )
    }

    /**
     * Each of the 20 bytes (offsets 0..19) is an independent flag: the key, then cards 1 to 19. Unmatched values become
     * NOT_AVAILABLE, not UNKNOWN.
     */
    private fun mapCardMonitoring(cbState: CbState, characteristicBuffer: ByteBuffer) {
        // A 19-byte value throws at get(19), so no partial CardMonitoring is ever stored.
        cbState.carInformation.cardMonitoring = CardMonitoring(
            key = CardState.getWithDefault(characteristicBuffer.get(0)),
            card1 = CardState.getWithDefault(characteristicBuffer.get(1)),
            card2 = CardState.getWithDefault(characteristicBuffer.get(2)),
            card3 = CardState.getWithDefault(characteristicBuffer.get(3)),
            card4 = CardState.getWithDefault(characteristicBuffer.get(4)),
            card5 = CardState.getWithDefault(characteristicBuffer.get(5)),
            card6 = CardState.getWithDefault(characteristicBuffer.get(6)),
            card7 = CardState.getWithDefault(characteristicBuffer.get(7)),
            card8 = CardState.getWithDefault(characteristicBuffer.get(8)),
            card9 = CardState.getWithDefault(characteristicBuffer.get(9)),
            card10 = CardState.getWithDefault(characteristicBuffer.get(10)),
            card11 = CardState.getWithDefault(characteristicBuffer.get(11)),
            card12 = CardState.getWithDefault(characteristicBuffer.get(12)),
            card13 = CardState.getWithDefault(characteristicBuffer.get(13)),
            card14 = CardState.getWithDefault(characteristicBuffer.get(14)),
            card15 = CardState.getWithDefault(characteristicBuffer.get(15)),
            card16 = CardState.getWithDefault(characteristicBuffer.get(16)),
            card17 = CardState.getWithDefault(characteristicBuffer.get(17)),
            card18 = CardState.getWithDefault(characteristicBuffer.get(18)),
            card19 = CardState.getWithDefault(characteristicBuffer.get(19)),
        )
    }

    /**
     * Needs 19 bytes. The raw bytes are kept without enum mapping, and offsets 14..17 are copied
     * in order into localIp.
     */
    private fun mapModemStatus(cbState: CbState, characteristicBuffer: ByteBuffer) {
        // Bytes are signed in Kotlin, so an IP octet of 0xC0 is stored as -64. Byte order does not
        // affect single-byte reads, so localIp keeps wire order, while cellId at offset 6 is a
        // little-endian int: bytes 01 00 00 00 give 1.
        cbState.carInformation.modemStatus = ModemStatus(
            signalQuality = characteristicBuffer.get(0),
            gsmRegState = characteristicBuffer.get(1),
            gprsRegState = characteristicBuffer.get(2),
            act = characteristicBuffer.get(3),
            locationAreaCode = characteristicBuffer.getShort(4),
            cellId = characteristicBuffer.getInt(6),
            mcc = characteristicBuffer.getShort(10),
            mnc = characteristicBuffer.getShort(12),
            localIp = listOf(
                characteristicBuffer.get(14),
                characteristicBuffer.get(15),
                characteristicBuffer.get(16),
                characteristicBuffer.get(17)
            ),
            eps = characteristicBuffer.get(18),
        )
    }

    /**
     * decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead of
     * throwing. An empty value gives an empty string, and any zero padding stays in the string as
     * NUL characters.
     */
    private fun mapFirmwareRevision(cbState: CbState, characteristicByteArray: ByteArray) {
        cbState.deviceInformation.firmwareRevision =
            characteristicByteArray.decodeToString()
    }

    /**
     * Uses the same UTF-8 decoding as the firmware revision, with the same handling of empty and
     * padded values.
     */
    private fun mapSoftwareRevision(cbState: CbState, characteristicByteArray: ByteArray) {
        cbState.deviceInformation.softwareRevision =
            characteristicByteArray.decodeToString()
    }

    private fun mapManufacturerName(cbState: CbState, characteristicByteArray: ByteArray) {
        cbState.deviceInformation.manufacturerName =
            characteristicByteArray.decodeToString()
    }

    /**
     * ByteBuffer.wrap shares the given array instead of copying it, and the new buffer starts
     * big-endian. order switches that same buffer to little-endian and returns it, so the with
     * block yields it. Without the switch, bytes 01 00 would read as 256 instead of 1. The mappers
     * use only absolute gets, which leave the position at zero, so they can read offsets in any
     * order.
     */
    private fun getCharacteristicBuffer(characteristicByteArray: ByteArray): ByteBuffer =
        with(ByteBuffer.wrap(characteristicByteArray)) {
            order(ByteOrder.LITTLE_ENDIAN)
        }
}
