package com.oblazo.android.commons.models;

import org.json.JSONException;

/**
 * Push action class
 */
public class PushAction extends BaseAction {

    /**
     * The "action" key name; the constructor does not read it and takes the action object itself.
     */
    protected static final String ACTION = "action";

    /**
     * Constructor
     * @param object the object with the push action data
     * @throws JSONException If the JSON data is not well formed
     */
    public PushAction(Object object) throws JSONException {
        super(object);
    }
}
