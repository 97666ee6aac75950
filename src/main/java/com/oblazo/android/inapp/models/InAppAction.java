package com.oblazo.android.inapp.models;

import com.oblazo.android.commons.models.BaseAction;

import org.json.JSONException;

/**
 * class InAppAction
 * actions for intents
 */
public class InAppAction extends BaseAction {

    /**
     * Constants
     */
    protected static final String ACTION = "action";

    /**
     * Constructor
     *
     * @param jsonObject
     * @throws JSONException
     */
    public InAppAction(Object jsonObject) throws JSONException {
        // All parsing is done by BaseAction; the object may be a JSON object or its string form.
        super(jsonObject);
    }


}
