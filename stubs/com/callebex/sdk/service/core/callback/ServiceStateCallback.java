/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): told when the SDK's service is ready.
 */
package com.callebex.sdk.service.core.callback;

import com.callebex.sdk.service.CalleBexService;

public interface ServiceStateCallback {

    void onServiceReady(CalleBexService service);
}
