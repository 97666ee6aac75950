/*
 * Turns an API reply into a callback result. The base class first stores the status, message and
 * data, then this class maps a 2xx status to onSuccess and anything else to onFail with an API
 * error.
 */
package com.oblazo.android.api.responses;

import android.content.Context;

import com.oblazo.android.commons.api.responses.BaseResponse;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.utils.ErrorUtils;

import org.json.JSONObject;

/**
 * The type Event response.
 */
public class EventResponse extends BaseResponse {

    /**
     * Instantiates a new Event response.
     *
     * @param context  the context
     * @param callback the callback
     */
    public EventResponse(Context context, BaseCallback callback) {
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
        // The base call must run first, because the checks below read the fields it sets, not the
        // arguments.
        super.processData(statusCode, message, jsonResponse);
        // With no callback, the reply is processed and nothing is reported.
        if (callback != null) {
            // Only 200 to 299 succeeds. For example, 204 succeeds, while 304 and 404 fail.
            if (this.statusCode >= 200 && this.statusCode < 300) {
                callback.onSuccess(data);
            } else {
                // The error is built from the stored status and message.
                callback.onFail(ErrorUtils.INSTANCE.apiError(this.statusCode, this.message));
            }
        }
    }
}
