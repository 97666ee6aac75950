package com.oblazo.android.commons.callbacks;

import com.oblazo.android.commons.models.Error;

import org.json.JSONObject;

/**
 * Result of an API call: the response data on success, an Error on failure.
 */
public abstract class BaseCallback {

    /**
     * Success callback
     * @param json the response data
     */
    public abstract void onSuccess(JSONObject json);

    /**
     * Fail callback
     * @param error the error
     */
    public abstract void onFail(Error error);
}
