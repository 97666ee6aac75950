/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the SDK's background service, handed to
 * ServiceStateCallback once it is ready. The stand-in has nothing to run in the background, so it
 * only stands for that service.
 */
package com.callebex.sdk.service;

public final class CalleBexService {
}
