/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to sending the vehicle data to the key server.
 */
package com.callebex.sdk.service.api.callback;

import com.callebex.sdk.service.api.enumerator.ApiCode;
import com.callebex.sdk.service.api.enumerator.HttpStatus;

public interface SyncVehicleDataCallback {

    void onVehicleDataSync();

    void onApiError(HttpStatus httpStatus, ApiCode errorCode);
}
