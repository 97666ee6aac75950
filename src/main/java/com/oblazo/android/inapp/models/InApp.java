/*
 * Holds one in-app campaign parsed from JSON and can write it back out. The JSONObject constructor
 * copies each known key only when it is present, so absent keys leave Java defaults (0, false,
 * null); the String constructor parses the text and delegates to it. Schema and properties are
 * handed as raw JSON values to InAppSchema and InAppProperties, which parse them. The static
 * helpers read the id or the content URL straight from a raw body without building an object, and
 * toJson and toString emit the same set of keys.
 */
package com.oblazo.android.inapp.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In app class
 */
public class InApp implements Serializable {

    /**
     * Constants
     */
    public static final String EXTRA_INAPP = "com.oblazo.android.EXTRA_INAPP";
    /**
     * Same key text as INAPPID and PROPERTIES below; the static helpers and the serializers use
     * these two, the constructor uses the others.
     */
    private static final String JSON_INAPP_ID = "inAppId";
    private static final String JSON_PROPERTIES = "properties";

    /**
     * variables
     */

    private static final String INAPPID = "inAppId";
    private static final String LAST_VERSION_ID = "lastVersionId";
    private static final String RENEWAL_TIME = "renewalTime";
    private static final String SCHEMA = "schema";
    private static final String PROPERTIES = "properties";
    private static final String SHOW_ONCE = "showOnce";
    private static final String CREATION_DATE = "creationDate";
    private static final String EXPIRED_DATE = "expiredDate";

    private int inAppId;
    private int lastVersionId;
    private String renewalTime;
    private InAppSchema schema;
    private InAppProperties properties;
    private boolean showOnce;
    private String creationDate;
    private String expiredDate;
    /**
     * Not set by either constructor, so it stays false for objects built from JSON here.
     */
    private boolean silent;



    /**
     * Constructor
     *
     * @param json
     * @throws JSONException
     */
    public InApp(String json) throws JSONException {
        // Malformed text throws JSONException from the JSONObject constructor before any field is
        // set.
        this(new JSONObject(json));
    }

    /**
     * Constructor
     *
     * @param inAppJson
     * @throws JSONException
     */
    public InApp(JSONObject inAppJson) throws JSONException {
        // A null object gives an instance holding only defaults rather than an exception.
        if (inAppJson != null) {
            if (inAppJson.has(INAPPID)) {
                this.inAppId = inAppJson.getInt(INAPPID);
            }
            if (inAppJson.has(LAST_VERSION_ID)) {
                this.lastVersionId = inAppJson.getInt(LAST_VERSION_ID);
            }
            if (inAppJson.has(RENEWAL_TIME)) {
                this.renewalTime = inAppJson.getString(RENEWAL_TIME);
            }
            if (inAppJson.has(SCHEMA)) {
                // get returns the raw value, whether object, array or string, so InAppSchema
                // decides how to read it.
                this.schema = new InAppSchema(inAppJson.get(SCHEMA));
            }
            if (inAppJson.has(PROPERTIES)) {
                this.properties = new InAppProperties(inAppJson.get(PROPERTIES));
            }
            if (inAppJson.has(SHOW_ONCE)) {
                this.showOnce = inAppJson.getBoolean(SHOW_ONCE);
            }
            if (inAppJson.has(CREATION_DATE)) {
                this.creationDate = inAppJson.getString(CREATION_DATE);
            }
            if (inAppJson.has(EXPIRED_DATE)) {
                this.expiredDate = inAppJson.getString(EXPIRED_DATE);
            }
        }
    }

    /**
     * Get inappid
     *
     * @param inAppBody
     * @return int
     * @throws JSONException
     */
    public static int getInAppIdFromJson(JSONObject inAppBody) throws JSONException {
        if (inAppBody.has(JSON_INAPP_ID)) {
            return inAppBody.getInt(JSON_INAPP_ID);
        }
        // 0 also stands for a missing id; e.g. a body of {"properties":{}} returns 0.
        return 0;
    }


    /**
     * Get Properties
     *
     * @param inAppBody
     * @return String
     * @throws JSONException
     */
    public static String getPropertiesFromJson(JSONObject inAppBody) throws JSONException {
        if (inAppBody.has(JSON_PROPERTIES)) {
            // getJSONObject throws if properties is present but not an object, e.g. a string
            // value.
            return InAppProperties.getContentUrlFromJson(inAppBody.getJSONObject(JSON_PROPERTIES));
        }
        return null;
    }

    /**
     * Gets creation date.
     *
     * @return the creation date
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Gets expired date.
     *
     * @return the expired date
     */
    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * Gets inapp id.
     *
     * @return the inapp id
     */
    public int getInAppId() {
        return inAppId;
    }

    /**
     * Gets last version id.
     *
     * @return the last version id
     */
    public int getLastVersionId() {
        return lastVersionId;
    }

    /**
     * Gets properties.
     *
     * @return the properties
     */
    public InAppProperties getProperties() {
        return properties;
    }

    /**
     * Gets renewal time.
     *
     * @return the renewal time
     */
    public String getRenewalTime() {
        return renewalTime;
    }

    /**
     * Gets schema.
     *
     * @return the schema
     */
    public InAppSchema getSchema() {
        return schema;
    }

    /**
     * Is show once boolean.
     *
     * @return the boolean
     */
    public boolean isShowOnce() {
        return showOnce;
    }

    /**
     * Check if campaign is silenced
     * @return boolead
     */
    public boolean isSilent() {
        return silent;
    }

    /**
     * Convert to array
     *
     * @return Json object
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        JSONObject inAppObject = new JSONObject();
        try {
            inAppObject.put(JSON_INAPP_ID, inAppId);
            inAppObject.put(LAST_VERSION_ID, lastVersionId);
            inAppObject.put(SHOW_ONCE, showOnce);
            // In org.json, put with a null value removes the key, so a missing renewal time or
            // date leaves no key in the output.
            inAppObject.put(RENEWAL_TIME, renewalTime);
            // Schema and properties are written as their toString text, not nested objects, so a
            // reader gets strings for these two keys.
            inAppObject.put(SCHEMA, schema.toString());
            inAppObject.put(JSON_PROPERTIES, properties.toString());
            inAppObject.put(CREATION_DATE, creationDate);
            inAppObject.put(EXPIRED_DATE, expiredDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inAppObject;
    }


    @Override
    public String toString() {
        // Builds the same object as toJson as a separate copy, so a key added to one must also be
        // added to the other.
        JSONObject inAppObject = new JSONObject();
        try {
            inAppObject.put(JSON_INAPP_ID, inAppId);
            inAppObject.put(LAST_VERSION_ID, lastVersionId);
            inAppObject.put(SHOW_ONCE, showOnce);
            inAppObject.put(RENEWAL_TIME, renewalTime);
            inAppObject.put(SCHEMA, schema.toString());
            inAppObject.put(JSON_PROPERTIES, properties.toString());
            inAppObject.put(CREATION_DATE, creationDate);
            inAppObject.put(EXPIRED_DATE, expiredDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inAppObject.toString();
    }
}
