/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): why a Bluetooth command to the vehicle box failed.
 */
package com.callebex.sdk.service.ble.enumerator;

public enum BleError {
    NOT_AUTHENTICATED,
    NO_KEY,
    KEY_NOT_ENABLED,
    NOT_CONNECTED
}
