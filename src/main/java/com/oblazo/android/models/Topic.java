/*
 * Parses the topic list of a response into Topic objects: getTopics walks the array under "data"
 * and builds one Topic per entry, returning either all of them or none.
 */
package com.oblazo.android.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic of the application and whether the device is subscribed to it.
 */
public class Topic {

    private static final String JSON_DATA = "data";
    private static final String JSON_CODE = "code";
    private static final String JSON_SUBSCRIBED = "subscribed";

    private String code;
    private boolean subscribed;

    /**
     * A missing code throws JSONException; a missing subscribed flag reads as false.
     */
    public Topic(JSONObject json) throws JSONException {
        code = json.getString(JSON_CODE);
        subscribed = json.optBoolean(JSON_SUBSCRIBED, false);
    }

    /**
     * Reads the topics of a response, whose list stays under "data".
     * @param json the response data
     * @return the topics, empty when there are none
     */
    public static Topic[] getTopics(JSONObject json) {
        // A null body and a body without a "data" array both give an empty array.
        JSONArray array = json != null ? json.optJSONArray(JSON_DATA) : null;
        if (array == null) {
            return new Topic[0];
        }
        Topic[] topics = new Topic[array.length()];
        try {
            // One bad entry discards the whole list: with [{"code":"a"},{"subscribed":true}] the
            // second entry lacks a code, so an empty array is returned instead of one topic.
            for (int i = 0; i < array.length(); i++) {
                topics[i] = new Topic(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new Topic[0];
        }
        return topics;
    }

    public String getCode() {
        return code;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
