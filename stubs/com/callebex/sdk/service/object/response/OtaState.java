/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): how a box command told to a BleListener ended.
 */
package com.callebex.sdk.service.object.response;

public enum OtaState {
    SUCCESS,
    FAILURE
}
