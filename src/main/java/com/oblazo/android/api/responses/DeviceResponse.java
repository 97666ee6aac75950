package com.oblazo.android.api.responses;

import android.content.Context;

import com.oblazo.android.commons.api.responses.BaseResponse;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.models.Device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Device response.
 */
public class DeviceResponse extends BaseResponse {

    /**
     * Instantiates a new Device response.
     *
     * @param context the context
     */
    public DeviceResponse(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Device response.
     *
     * @param context  the context
     * @param callback the callback
     */
    public DeviceResponse(Context context, BaseCallback callback) {
        super(context, callback);
    }

    /**
     * Process data.
     *
     * @param statusCode   the status code
     * @param message      the message
     * @param jsonResponse the json response
     */
    @Override
    public void processData(int statusCode, String message, JSONObject jsonResponse) {
        // The base call fills statusCode, message and data, which the rest of this method reads.
        super.processData(statusCode, message, jsonResponse);
        // Any 2xx status counts as success, unlike ApplicationResponse, which accepts only 200.
        if (this.statusCode >= 200 && this.statusCode < 300) {
            try {
                // The device id is stored before the callback runs, so callback code can already
                // read it from preferences.
                String deviceId = Device.getDeviceIdFromJson(this.data);
                if (deviceId != null) {
                    PreferenceUtils.setDeviceId(context, deviceId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onSuccess(data);
            }
        } else {
            if (this.callback != null) {
                this.callback.onFail(ErrorUtils.INSTANCE.apiError(this.statusCode, this.message));
            }
        }
    }
}
