/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to ending a key on the key server.
 */
package com.callebex.sdk.service.api.callback;

import com.callebex.sdk.service.api.enumerator.ApiCode;
import com.callebex.sdk.service.api.enumerator.HttpStatus;
import com.callebex.sdk.service.object.response.OtaKey;

public interface EndKeyCallback {

    void onEndKey(OtaKey otaKey);

    void onApiError(HttpStatus httpStatus, ApiCode errorCode);
}
