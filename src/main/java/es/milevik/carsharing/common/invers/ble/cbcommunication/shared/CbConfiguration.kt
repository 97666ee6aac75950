/*
 * Collects the GATT UUIDs this code uses: the standard configuration descriptor, the standard
 * Device Information service with three of its string characteristics, and two custom services
 * whose UUIDs share one base and differ only in the first group.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication.shared

import java.util.UUID

object CbConfiguration {
    /**
     * 0x2902 is the standard Client Characteristic Configuration Descriptor, which is written to
     * turn on notifications or indications.
     */
    val CONFIG_DESCRIPTOR: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    object DeviceInformationService {
        // These are 16-bit assigned numbers placed on the Bluetooth base UUID; 0x2A26, 0x2A28 and
        // 0x2A29 are the firmware revision, software revision and manufacturer name strings.
        val ID: UUID  = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
        val FIRMWARE_REVISION: UUID = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb")
        val SOFTWARE_REVISION: UUID = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb")
        val MANUFACTURER_NAME: UUID = UUID.fromString("00002A29-0000-1000-8000-00805f9b34fb")

        // The getter builds a new list on each read.
        val securedCloudBoxxCharacteristics : List<UUID>
            get() = listOf(FIRMWARE_REVISION, SOFTWARE_REVISION, MANUFACTURER_NAME)
    }

    object CarControlService {
        val ID: UUID = UUID.fromString("869CEF80-B058-11E4-AB27-00025B03E1F4")
        val AUTHORIZE_PHONE: UUID = UUID.fromString("869CEF82-B058-11E4-AB27-00025B03E1F4")
        val COMMAND_PHONE: UUID = UUID.fromString("869CEF84-B058-11E4-AB27-00025B03E1F4")
    }

    object CarInformationService {
        val ID: UUID = UUID.fromString("869CEFA0-B058-11E4-AB27-00025B03E1F4")
        val COMMAND_CHALLENGE: UUID = UUID.fromString("869CEFA2-B058-11E4-AB27-00025B03E1F4")
        val DEBUG: UUID = UUID.fromString("869CEFB0-B058-11E4-AB27-00025B03E1F4")

        val DRIVING_INFORMATION_1: UUID = UUID.fromString("869CEFA3-B058-11E4-AB27-00025B03E1F4")
        val STATUS_1: UUID = UUID.fromString("869CEFA5-B058-11E4-AB27-00025B03E1F4")
        val GPS_1: UUID = UUID.fromString("869CEFA8-B058-11E4-AB27-00025B03E1F4")
        val MODEM_STATUS: UUID = UUID.fromString("869CEFAD-B058-11E4-AB27-00025B03E1F4")
        val CARD_MONITORING: UUID = UUID.fromString("869CEFAA-B058-11E4-AB27-00025B03E1F4")

        /**
         * These are five of the service's characteristics; COMMAND_CHALLENGE and DEBUG are left
         * out.
         */
        val securedCloudBoxxCharacteristics : List<UUID>
            get() = listOf(DRIVING_INFORMATION_1,STATUS_1,GPS_1,MODEM_STATUS,CARD_MONITORING)
    }
}
