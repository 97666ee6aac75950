/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the box command that a BleListener is told of.
 */
package com.callebex.sdk.service.object.response;

public enum OtaOperation {
    LOCK_DOORS,
    UNLOCK_DOORS,
    ENABLE_ENGINE,
    DISABLE_ENGINE
}
