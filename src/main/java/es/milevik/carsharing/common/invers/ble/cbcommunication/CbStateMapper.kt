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

/**
 * Decodes one characteristic read from the device into the matching field of the shared CbState,
 * mutating it in place and replacing any earlier value for that field.
 */
class CbStateMapper {
    fun mapCharacteristicIntoCbState(cbState: CbState, characteristic: BluetoothCharacteristic) {
        val characteristicData = characteristic.value
        val characteristicUuid = characteristic.uuid
        // A UUID that matches no branch is ignored, and cbState stays unchanged.
        when (characteristicUuid) {
            CbConfiguration.CarInformationService.DRIVING_INFORMATION_1 ->
                mapDrivingInformation1(cbState, getCharacteristicBuffer(characteristicData))
            CbConfiguration.CarInformationService.STATUS_1 -> mapStatus1(cbState, getCharacteristicBuffer(characteristicData))
            CbConfiguration.CarInformationService.GPS_1 -> mapGps1(cbState, getCharacteristicBuffer(characteristicData))
            CbConfiguration.CarInformationService.MODEM_STATUS -> mapModemStatus(cbState, getCharacteristicBuffer(characteristicData))
            CbConfiguration.CarInformationService.CARD_MONITORING -> mapCardMonitoring(cbState, getCharacteristicBuffer(characteristicData))
            // Device information values are text, so the raw bytes go to the string decoders
            // without the little-endian buffer.
            CbConfiguration.DeviceInformationService.FIRMWARE_REVISION -> mapFirmwareRevision(cbState, characteristicData)
            CbConfiguration.DeviceInformationService.SOFTWARE_REVISION -> mapSoftwareRevision(cbState, characteristicData)
            CbConfiguration.DeviceInformationService.MANUFACTURER_NAME -> mapManufacturerName(cbState, characteristicData)
        }
    }

    /**
     * Layout: speed is 2 bytes at offset 0, rpm is 4 bytes at offset 2, timestamp is 4 bytes at
     * offset 6, so at least 10 bytes are needed. A shorter value throws IndexOutOfBoundsException
     * from the absolute get.
     */
    private fun mapDrivingInformation1(cbState: CbState, characteristicBuffer: ByteBuffer) {
        cbState.carInformation.drivingInformation = DrivingInformation(
            speed = characteristicBuffer.getShort(0),
            rpm = characteristicBuffer.getInt(2),
            timestamp = characteristicBuffer.getInt(6),
        )
    }

    /**
     * Uses fixed offsets over 18 bytes (0..17). hijacking takes offsets 8-9 and batteryVoltage
     * takes 13-14, so the single-byte fields skip those positions. A byte with no matching enum
     * entry maps to that enum's UNKNOWN.
     */
    private fun mapStatus1(cbState: CbState, characteristicBuffer: ByteBuffer) {
        cbState.carInformation.status1 = Status1(
            fuelTank = PowerState.getWithDefault(characteristicBuffer.get(0)),
            ignition = LockState.getWithDefault(characteristicBuffer.get(1)),
            immobilizer = LockState.getWithDefault(characteristicBuffer.get(2)),
            passengerDoor = OpeningState.getWithDefault(characteristicBuffer.get(3)),
            driverDoor = OpeningState.getWithDefault(characteristicBuffer.get(4)),
            hazardLights = PowerState.getWithDefault(characteristicBuffer.get(5)),
            trunk = LockState.getWithDefault(characteristicBuffer.get(6)),
            centralLock = LockState.getWithDefault(characteristicBuffer.get(7)),
            hijacking = characteristicBuffer.getShort(8),
            lights = PowerState.getWithDefault(characteristicBuffer.get(10)),
            headlights = PowerState.getWithDefault(characteristicBuffer.get(11)),
            gpsActiveAndInserted = InsertionState.getWithDefault(characteristicBuffer.get(12)),
            batteryVoltage = characteristicBuffer.getShort(13),
            insideLights = PowerState.getWithDefault(characteristicBuffer.get(15)),
            outsideLights = PowerState.getWithDefault(characteristicBuffer.get(16)),
            engine = PowerState.getWithDefault(characteristicBuffer.get(17)),
        )
    }

    /**
     * Needs 18 bytes. The floats at 0 and 4 and the int at 8 are read little-endian; for example,
     * bytes 00 00 80 3F at offset 0 give latitude 1.0.
     */
    private fun mapGps1(cbState: CbState, characteristicBuffer: ByteBuffer) {
        cbState.carInformation.gps1 = Gps1(
            latitude = characteristicBuffer.getFloat(0),
            longitude = characteristicBuffer.getFloat(4),
            altitude = characteristicBuffer.getInt(8),
            numberOfSatellites = characteristicBuffer.getShort(12),
            distance = characteristicBuffer.getShort(14),
            direction = characteristicBuffer.get(16),
            quality = characteristicBuffer.get(17),
        )
    }

    /**
     * Each of the 20 bytes (offsets 0..19) is an independent card flag. Unmatched values become
     * NOT_AVAILABLE, not UNKNOWN.
     */
    private fun mapCardMonitoring(cbState: CbState, characteristicBuffer: ByteBuffer) {
        cbState.carInformation.cardMonitoring = CardMonitoring(
            issuingCompany = CardState.getWithDefault(characteristicBuffer.get(0)),
            chipFormatVersion = CardState.getWithDefault(characteristicBuffer.get(1)),
            beginningOfValidity = CardState.getWithDefault(characteristicBuffer.get(2)),
            expirationDate = CardState.getWithDefault(characteristicBuffer.get(3)),
            controlledAuthentication = CardState.getWithDefault(characteristicBuffer.get(4)),
            ownerRestrictionStatus = CardState.getWithDefault(characteristicBuffer.get(5)),
            mileage = CardState.getWithDefault(characteristicBuffer.get(6)),
            energyConsumption = CardState.getWithDefault(characteristicBuffer.get(7)),
            inHourTimeLoadAndUnload = CardState.getWithDefault(characteristicBuffer.get(8)),
            freeOfChargeInterTimeLoadAndUnload = CardState.getWithDefault(characteristicBuffer.get(9)),
            inHourTimeShortTimeParking = CardState.getWithDefault(characteristicBuffer.get(10)),
            freeOfChargeInterTimeShortTimeParking = CardState.getWithDefault(characteristicBuffer.get(11)),
            dedicatedTimeShortTimeParking = CardState.getWithDefault(characteristicBuffer.get(12)),
            freeOfChargeInterTimeDedicatedTimeShortTimeParking = CardState.getWithDefault(characteristicBuffer.get(13)),
            inHourTimeDrivingBan = CardState.getWithDefault(characteristicBuffer.get(14)),
            freeOfChargeInterTimeDrivingBan = CardState.getWithDefault(characteristicBuffer.get(15)),
            morningDrivingBan = CardState.getWithDefault(characteristicBuffer.get(16)),
            nightDrivingBan = CardState.getWithDefault(characteristicBuffer.get(17)),
            timeRestrictionsStatus = CardState.getWithDefault(characteristicBuffer.get(18)),
            paymentStatusAtLeastOnce = CardState.getWithDefault(characteristicBuffer.get(19)),
        )
    }

    /**
     * Needs 19 bytes. The raw bytes are kept without enum mapping, and offsets 14..17 are copied
     * in order into manufacturerData.
     */
    private fun mapModemStatus(cbState: CbState, characteristicBuffer: ByteBuffer) {
        cbState.carInformation.modemStatus = ModemStatus(
            networkGeneration = characteristicBuffer.get(0),
            cardState = characteristicBuffer.get(1),
            simState = characteristicBuffer.get(2),
            signalStrength = characteristicBuffer.get(3),
            upstreamFrequency = characteristicBuffer.getShort(4),
            phoneNumber = characteristicBuffer.getInt(6),
            downloadFrequency = characteristicBuffer.getShort(10),
            countryCode = characteristicBuffer.getShort(12),
            manufacturerData = listOf(
                characteristicBuffer.get(14),
                characteristicBuffer.get(15),
                characteristicBuffer.get(16),
                characteristicBuffer.get(17)
            ),
            operatorData = characteristicBuffer.get(18),
        )
    }

    /**
     * decodeToString uses UTF-8 and replaces malformed sequences instead of throwing. Any trailing
     * padding bytes stay in the string.
     */
    private fun mapFirmwareRevision(cbState: CbState, characteristicByteArray: ByteArray) {
        cbState.deviceInformation.firmwareRevision =
            characteristicByteArray.decodeToString()
    }

    private fun mapSoftwareRevision(cbState: CbState, characteristicByteArray: ByteArray) {
        cbState.deviceInformation.softwareRevision =
            characteristicByteArray.decodeToString()
    }

    private fun mapManufacturerName(cbState: CbState, characteristicByteArray: ByteArray) {
        cbState.deviceInformation.manufacturerName =
            characteristicByteArray.decodeToString()
    }

    /**
     * All multi-byte fields are little-endian. Absolute gets do not move the position, so every
     * mapper can index from 0 on the same buffer.
     */
    private fun getCharacteristicBuffer(characteristicByteArray: ByteArray): ByteBuffer =
        with(ByteBuffer.wrap(characteristicByteArray)) {
            order(ByteOrder.LITTLE_ENDIAN)
        }
}
