/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the HTTP statuses of the key server's
 * error answers that the stand-in gives.
 */
package com.callebex.sdk.service.api.enumerator;

public enum HttpStatus {
    BAD_REQUEST,
    UNAUTHORIZED,
    NOT_FOUND
}
