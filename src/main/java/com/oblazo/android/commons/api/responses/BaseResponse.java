package com.oblazo.android.commons.api.responses;

import android.content.Context;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Response
 */
public class BaseResponse {

    // Response status code
    protected int statusCode;

    // Response message
    protected String message;

    // Response data
    protected JSONObject data;

    // Application context
    protected Context context;

    // Operation callback
    protected BaseCallback callback;

    /**
     * Class Tag
     */
    private static final String TAG = "[IND]api.Response";

    /**
     * Response params
     */
    private static final String RESPONSE_STATUS_CODE = "statusCode";
    private static final String RESPONSE_MESSAGE = "message";
    private static final String RESPONSE_DATA = "data";


    /**
     * Constructor
     * @param context the application context
     * @param callback The operation callback
     */
    protected BaseResponse(Context context, BaseCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * Process the response data
     * @param statusCode Response status code
     * @param message Response message
     * @param data Response data
     */
    public void processData(int statusCode, String message, JSONObject data) {
        // The arguments are only defaults; values found inside the data object override them.
        this.statusCode = statusCode;
        this.message = message;
        // Starts empty so callers never see a null data field, even when parsing fails or there is
        // no "data" key.
        this.data = new JSONObject();
        Log log = new Log(TAG,context);

        if (data != null){
            try {
                if (data.has(RESPONSE_STATUS_CODE)) {
                    this.statusCode = data.getInt(RESPONSE_STATUS_CODE);
                }
                if (data.has(RESPONSE_MESSAGE)) {
                    this.message = data.getString(RESPONSE_MESSAGE);
                }
                if (data.has(RESPONSE_DATA)) {
                    Object objectData = data.get(RESPONSE_DATA);
                    // When "data" is an array, the whole envelope is kept so the array stays
                    // reachable under the "data" key.
                    if (objectData instanceof JSONArray) {
                        this.data = data;
                    } else if (objectData instanceof JSONObject) {
                        // Only an object is taken as the data; a string or number under "data"
                        // leaves the data field empty.
                        this.data = (JSONObject)objectData;
                    }
                }
            } catch (JSONException e) {
                log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.GENERAL_ERROR.getErrorId(), e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
    }
}
