/*
 * Turns the JSON success callback into a typed array of topics, and onFail is left to the
 * subclass.
 */
package com.oblazo.android.callbacks;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.models.Topic;

import org.json.JSONObject;

/**
 * Builds the topics from the success body and passes them to the subclass.
 */
public abstract class TopicsCallback extends BaseCallback {

    /**
     * Success callback
     * @param topics the topics of the device
     */
    public abstract void onSuccess(Topic[] topics);

    @Override
    public void onSuccess(JSONObject json) {
        // Topic.getTopics returns an empty array for a null body, a missing list or any bad entry,
        // so the subclass never gets null.
        onSuccess(Topic.getTopics(json));
    }
}
