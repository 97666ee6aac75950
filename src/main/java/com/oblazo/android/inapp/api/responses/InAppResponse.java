/*
 * Turns an API reply into a callback. The base class first processes code, status and body,
 * filling statusCode, message and data. A 2xx reply with non-empty data goes to onSuccess. A 2xx
 * reply whose data serializes to "{}" is turned into a 403 failure with a not-found message. Any
 * other status fails with the base message.
 */
package com.oblazo.android.inapp.api.responses;

import android.content.Context;

import com.oblazo.android.commons.api.responses.BaseResponse;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.utils.ErrorUtils;

import org.json.JSONObject;

public class InAppResponse extends BaseResponse {

    public InAppResponse(Context context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    public void processData(int code, String status, JSONObject body) {
        super.processData(code, status, body);
        //success
        if (statusCode >= 200 && statusCode < 300) {

            if (!data.toString().equals("{}")) {

                if (callback != null) callback.onSuccess(data);
            } else {

                // Overwriting statusCode and message also changes what these fields hold for later
                // readers of this response.
                statusCode = 403;
                message = "Campaign doesn't exist with the code";

                if (callback != null) callback.onFail(ErrorUtils.INSTANCE.apiError(statusCode, message));
            }
        }
        //error
        else {

            if (callback != null) callback.onFail(ErrorUtils.INSTANCE.apiError(statusCode, message));
        }
    }
}
