/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to switching to a key; the key is
 * null when it could not be switched to (no open session).
 */
package com.callebex.sdk.service.core.callback;

import com.callebex.sdk.service.object.response.OtaKey;

public interface SwitchToKeyCallback {

    void onKeySwitched(OtaKey key);
}
