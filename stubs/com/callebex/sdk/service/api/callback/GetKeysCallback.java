/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to listing the keys of the session.
 */
package com.callebex.sdk.service.api.callback;

import com.callebex.sdk.service.api.enumerator.ApiCode;
import com.callebex.sdk.service.api.enumerator.HttpStatus;
import com.callebex.sdk.service.object.response.OtaKey;

import java.util.List;

public interface GetKeysCallback {

    void onGetKeys(List<OtaKey> otaKeys);

    void onApiError(HttpStatus httpStatus, ApiCode errorCode);
}
