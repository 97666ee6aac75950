/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): what a request builder checks before its
 * request is sent (OtaVehicleRequest's builder, in the tree, implements it too).
 */
package com.callebex.sdk.service.object.request;

public interface RequestValidator {

    boolean isValid();
}
