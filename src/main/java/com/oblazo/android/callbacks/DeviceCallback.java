/*
 * Adapts the raw JSON success callback of BaseCallback into a typed one: the response is wrapped
 * in a Device built with the context given at construction, and onFail is left to the subclass.
 */
package com.oblazo.android.callbacks;

import android.content.Context;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.models.Device;

import org.json.JSONObject;

/**
 * Builds a Device from the success body and passes it to the subclass.
 */
public abstract class DeviceCallback extends BaseCallback {

    private Context context;

    public DeviceCallback(Context context) {
        this.context = context;
    }

    /**
     * Success callback
     * @param device the device
     */
    public abstract void onSuccess(Device device);

    @Override
    public void onSuccess(JSONObject json) {
        // A null body becomes an empty JSONObject, so Device is always built from a non-null
        // object.
        onSuccess(new Device(context, json != null ? json : new JSONObject()));
    }
}
