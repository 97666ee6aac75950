package com.oblazo.android.commons.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push button class
 */
public class PushButton {
    // Constants

    /**
     * LABEL parameter value
     */
    private static final String LABEL = "label";
    /**
     * ACTION parameter value
     */
    private static final String ACTION = "action";
    /**
     * BUTTONS parameter value
     */
    protected static final String BUTTONS = "buttons";
    /**
     * TOPICS parameter value
     */
    private static final String TOPICS = "topics";

    // Properties
    /**
     * Button label
     */
    private String label;
    /**
     * Action to execute
     */
    private PushAction action;

    private String[] topics;

    /**
     * Constructor
     * @param object the object with the push button data
     * @throws JSONException If the JSON data is not well formed
     */
    public PushButton(Object object) throws JSONException {
        JSONObject data = null;
        if (object != null) {
            if (object instanceof String) {
                data = new JSONObject((String)object);
            } else {
                data = (JSONObject)object;
            }
            if (data.has(LABEL)) {
                this.label = data.getString(LABEL);
            }
            // Unlike Push, no default action is made here, so action stays null without the key.
            if (data.has(ACTION)) {
                this.action = new PushAction(data.get(ACTION));
            }

            if (data.has(TOPICS)) {
                JSONArray topicsJson = null;

                Object topic = data.get(TOPICS);

                // A string not starting with "[" becomes a one-element topic list; quotes inside
                // it make the parse throw.
                if (topic instanceof String) {
                    String topicString = (String)topic;
                    if (topicString.startsWith("[")){
                        topicsJson = new JSONArray(topicString);
                    } else {
                        topicsJson = new JSONArray("[\"" + topicString + "\"]");
                    }


                } else {
                    topicsJson = (JSONArray) data.get(TOPICS);
                }

                if (topicsJson != null) {
                    this.topics = new String[topicsJson.length()];
                    for (int i = 0; i < topicsJson.length(); i++) {
                        this.topics[i] = topicsJson.getString(i);
                    }
                }
            }
        }
    }

    /**
     * Transform topics to readable string
     * @return topics string
     */
    private String topicsToString() {
        JSONArray topicsJson = new JSONArray();
        for (String topic: this.topics) {
            topicsJson.put(topic);
        }
        return topicsJson.toString();
    }


    /**
     * Get action
     * @return push action
     */
    public PushAction getAction() {
        return this.action;
    }

    /**
     * Get button text
     * @return button text
     */
    public String getLabel() {
        return this.label;
    }

    public String[] getTopics() {
        return this.topics;
    }


    /**
     * Transform the object to a JSONObject
     * @return JSONObject
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(LABEL, this.label);
            // Left out when the button had no action.
            if (this.action != null) {
                json.put(ACTION, this.action.toString());
            }

            if (this.topics != null) {
                // Written as array text in a string, read back by the "[" branch of the
                // constructor.
                json.put(TOPICS, this.topicsToString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
