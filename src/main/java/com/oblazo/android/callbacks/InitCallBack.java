package com.oblazo.android.callbacks;

import android.content.Context;

import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.models.Device;
import com.oblazo.android.models.Permission;

/**
 * Callback class for the initialization procedure
 */
public class InitCallBack {

    private static final String TAG = "[IND]initCallBack";

    private Context context;

    /**
     * Instantiates a new init call back.
     *
     * @param context the context
     */
    public InitCallBack(Context context) {
        this.context = context;
    }

    /**
     * On errorInitialized.
     *
     * @param error the error
     */
    public void onErrorInitialized(com.oblazo.android.commons.models.Error error) {
        // Logs code and message, then hands only the message to the string overload, so subclasses
        // overriding that one still receive the error.
        new Log(TAG, context).e(error.getErrorCode() + ": " + error.getErrorMessage()).writeLog();
        onErrorInitialized(error.getErrorMessage());
    }

    /**
     * On errorInitialized.
     *
     * @param message the error message
     */
    public void onErrorInitialized(String message) {
    }

    /**
     * On oblazo initialized.
     *
     * @param permissions the permissions
     * @param device      the device
     */
    public void onOblazoInitialized(Permission[] permissions, Device device) {
        // With no context nothing is logged, but device and permissions are otherwise assumed
        // non-null.
        if (context != null) {
            Log log = new Log(TAG, context);
            log.d("Device: " + (device.getDeviceId())).writeLog();
            // Requires at least two permissions; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            log.d(permissions[0] + "").writeLog();
            log.d(permissions[1] + "").writeLog();
        }
    }

    /**
     * On new user registered.
     *
     * @param device the device
     */
    public void onNewUserRegistered(Device device) {
        // Unlike onOblazoInitialized, this logs without checking the context for null.
        new Log(TAG, context).d("onNewUserRegistered: " + device.getDeviceId()).writeLog();
    }
}
