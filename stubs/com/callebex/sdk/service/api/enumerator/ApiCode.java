/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the error codes of the key server's answers
 * that the stand-in gives (and the one the app checks, which it never gives: it has no app id).
 */
package com.callebex.sdk.service.api.enumerator;

public enum ApiCode {
    ERROR_INVALID_AUTH_APP_ID,
    ERROR_NOT_AUTHENTICATED,
    ERROR_INVALID_REQUEST,
    ERROR_KEY_NOT_FOUND
}
