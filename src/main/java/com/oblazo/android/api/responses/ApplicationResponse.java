package com.oblazo.android.api.responses;

import android.content.Context;

import com.oblazo.android.commons.api.responses.BaseResponse;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.utils.ErrorUtils;

import org.json.JSONObject;

/**
 * The type Application response.
 */
public class ApplicationResponse extends BaseResponse {

    /**
     * Instantiates a new Application response.
     *
     * @param context the context
     */
    public ApplicationResponse(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Application response.
     *
     * @param context  the context
     * @param callback the callback
     */
    public ApplicationResponse(Context context, BaseCallback callback) {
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
        // The base call sets statusCode, message and data; the checks below read those fields, so
        // it must run first.
        super.processData(statusCode, message, jsonResponse);
        if (callback != null) {
            // Only exactly 200 counts as success here; any other status, including other 2xx
            // codes, is reported through onFail.
            if (this.statusCode == 200) {
                callback.onSuccess(data);
            } else {
                callback.onFail(ErrorUtils.INSTANCE.apiError(this.statusCode, this.message));
            }
        }
    }
}
