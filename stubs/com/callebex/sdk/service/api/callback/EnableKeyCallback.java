/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to enabling a key on the key server.
 */
package com.callebex.sdk.service.api.callback;

import com.callebex.sdk.service.api.enumerator.ApiCode;
import com.callebex.sdk.service.api.enumerator.HttpStatus;
import com.callebex.sdk.service.object.response.OtaKey;

public interface EnableKeyCallback {

    void onEnableKey(OtaKey otaKey);

    void onApiError(HttpStatus httpStatus, ApiCode errorCode);
}
