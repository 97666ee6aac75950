/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the key server environment the app picks.
 */
package com.callebex.sdk.service.api.enumerator;

public enum Url {
    PRODUCTION
}
