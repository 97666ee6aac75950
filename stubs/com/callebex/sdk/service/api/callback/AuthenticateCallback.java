/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to opening a session.
 */
package com.callebex.sdk.service.api.callback;

import com.callebex.sdk.service.api.enumerator.ApiCode;
import com.callebex.sdk.service.api.enumerator.HttpStatus;

public interface AuthenticateCallback {

    void onAuthenticated();

    void onApiError(HttpStatus httpStatus, ApiCode errorCode);
}
