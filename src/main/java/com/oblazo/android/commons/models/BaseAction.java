/*
 * Reads a push action from a JSON object or JSON text into a destroy flag, an optional topic list,
 * a type and one string per action kind, all set once in the constructor with no setters.
 * getIntent then turns the type and its matching string into an Intent through IntentUtils.
 * toString writes the same keys back out as JSON text, keeping only the string that matches the
 * type, so the constructor can read that text again. A null input gives an APP action with destroy
 * true and no topics or strings.
 */
package com.oblazo.android.commons.models;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.oblazo.android.commons.utils.IntentUtils;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.commons.utils.URLUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Action class
 */
public class BaseAction {
    //Constants

    /**
     * Type of action
     */
    public enum Type {
        /**
         * Each constant's string is the same value the constructor matches against the "type" key,
         * and toString returns it, so a type written out reads back as the same constant; NOACTION
         * travels as "no_action".
         */
        APP("app"),
        URL("url"),
        CALL("call"),
        MARKET("market"),
        SHARE("share"),
        NOACTION("no_action"),
        WALLET("wallet");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }


    /**
     * DESTROY parameter
     */
    private static final String DESTROY = "destroy";
    /**
     * TOPICS parameter
     */
    private static final String TOPICS = "topics";
    /**
     * TYPE parameter
     */
    private static final String TYPE = "type";
    /**
     * APP parameter
     */
    private static final String TYPE_APP = "app";
    /**
     * URL parameter
     */
    private static final String TYPE_URL = "url";
    /**
     * CALL parameter
     */
    private static final String TYPE_CALL = "call";
    /**
     * MARKET parameter
     */
    private static final String TYPE_MARKET = "market";
    /**
     * SHARE parameter
     */
    private static final String TYPE_SHARE = "share";
    /**
     * NO_ACTION parameter
     */
    private static final String TYPE_NO_ACTION = "no_action";
    /**
     * WALLET parameter
     */
    private static final String TYPE_WALLET = "wallet";

    /**
     * Destroy
     */
    private boolean destroy = true;

    // Topics to subscribe
    private String[] topics;

    /**
     * Type of action
     */
    private Type type;

    /**
     * Link opened for URL actions, and only when URLUtils.isValidURL accepts it.
     */
    private String url;

    /**
     * Path
     */
    private String app;

    /**
     * Call number
     */
    private String call;

    /**
     * Market identifier
     */
    private String market;

    /**
     * Message
     */
    private String share;

    /**
     * No action value
     */
    private String no_action;

    /**
     * Wallet payload
     */
    private String wallet;

    /**
     * Constructor
     *
     * @param json push action data
     * @throws JSONException
     */
    public BaseAction(Object json) throws JSONException {
        JSONObject data = null;
        // Starts true and only the checks below can turn it off, so a missing or unrecognised
        // "destroy" value keeps the action destroyable.
        boolean destroy = true;

        if (json != null) {
            if (json instanceof String) {
                data = new JSONObject((String) json);
            } else {
                data = (JSONObject)json;
            }
            // Only a value that reads as false clears the flag: Boolean false, the integer 0, or
            // any string that Boolean.parseBoolean does not read as true. So "false", "0" and "no"
            // all give false, while "true", 1 or 5 keep it true.
            if (data.has(DESTROY) && ((data.get(DESTROY) instanceof Boolean && !data.getBoolean(DESTROY))
                    || (data.get(DESTROY) instanceof String && !Boolean.parseBoolean(data.getString(DESTROY)))
                    || (data.get(DESTROY) instanceof Integer && data.getInt(DESTROY) == 0))) {
                destroy = false;
            }

            this.destroy = destroy;

            if (data.has(TOPICS)) {

                JSONArray topicsJson = null;

                Object topic = data.get(TOPICS);

                // Topics may come as a JSON array, as text holding a JSON array, or as one bare
                // string; for example "news" is wrapped into ["news"] and yields the single topic
                // news, while "[\"a\",\"b\"]" is parsed into the two topics a and b.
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
                    // Copies each element as a string, so the array length and order carry over
                    // unchanged.
                    this.topics = new String[topicsJson.length()];
                    for (int i = 0; i < topicsJson.length(); i++) {
                        this.topics[i] = topicsJson.getString(i);
                    }
                }
            }

            // Without a "type" key the type stays null; getIntent then returns null and toString
            // leaves the type out.
            if (data.has(TYPE)) {
                String typeValue = data.getString(TYPE);

                // A type string not listed here falls back to APP, the same type a null input
                // gets; for example "foo" makes an app action.
                switch (typeValue) {
                    case TYPE_APP:
                        this.type = Type.APP;
                        break;
                    case TYPE_URL:
                        this.type = Type.URL;
                        break;
                    case TYPE_MARKET:
                        this.type = Type.MARKET;
                        break;
                    case TYPE_CALL:
                        this.type = Type.CALL;
                        break;
                    case TYPE_SHARE:
                        this.type = Type.SHARE;
                        break;
                    case TYPE_NO_ACTION:
                        this.type = Type.NOACTION;
                        break;
                    case TYPE_WALLET:
                        this.type = Type.WALLET;
                        break;
                    default:
                        this.type = Type.APP;
                        break;
                }
            }

            // Every payload key is read whatever the type, but getIntent and toString only use the
            // one matching the type.
            if (data.has(TYPE_APP)) {
                this.app = data.getString(TYPE_APP);
            }

            if (data.has(TYPE_URL)) {
                this.url = data.getString(TYPE_URL);
            }

            if (data.has(TYPE_CALL)) {
                this.call = data.getString(TYPE_CALL);
            }

            if (data.has(TYPE_MARKET)) {
                this.market = data.getString(TYPE_MARKET);
            }

            if (data.has(TYPE_SHARE)) {
                this.share = data.getString(TYPE_SHARE);
            }

            if (data.has(TYPE_NO_ACTION)) {
                this.no_action = data.getString(TYPE_NO_ACTION);
            }
            if (data.has(TYPE_WALLET)) {
                this.wallet = data.getString(TYPE_WALLET);
            }
        } else {
            this.type = Type.APP;
        }
    }

    /**
     * Get app
     * @return path
     */
    public String getApp() {
        return app;
    }

    /**
     * Get call number
     * @return call number
     */
    public String getCall() {
        return call;
    }

    /**
     * Get the type of the current action
     * @return Type of the current action
     */
    public Type getType() {
        return this.type;
    }

    /**
     * Get the url value
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    /**
     *  Get the market id
     * @return market id
     */
    public String getMarket() {
        return this.market;
    }

    /**
     * Get the share value
     * @return share
     */
    public String getShare() {
        return this.share;
    }

    /**
     * Get no action message
     * @return no action message
     */
    public String getNo_action() {
        return no_action;
    }

    /**
     * Build an intent according to the action details
     * @param context Application context
     * @return Intent to launch
     */
    public Intent getIntent(Context context) {
        Intent intent = null;

        String url = null;
        // A missing type yields no intent at all, and callers get null.
        if (this.type == null) {
            return intent;
        }
        switch (this.type) {
            case APP:
                String defaultActivity = null;
                // A stored default activity wins over the "oblazo.activity" manifest meta-data
                // entry.
                if (PreferenceUtils.getDefaultActivity(context) != null) {
                    defaultActivity = PreferenceUtils.getDefaultActivity(context);
                } else{
                    // If the package or its meta-data cannot be read, the exception is printed and
                    // defaultActivity stays null, which is then handed on to getAppIntent.
                    try {
                        defaultActivity = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA).
                                metaData.getString("oblazo.activity");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }


                }

                if (this.app != null && this.app.matches("^[A-Za-z0-9]*+\\:\\/\\/.*")) {
                    url = this.app;
                } else {
                    return IntentUtils.getAppIntent(context, defaultActivity);
                }
                break;
            case WALLET:
                return IntentUtils.getWalletIntent(context, this.wallet);
            case URL:
                // An invalid link gives a null intent rather than an open-URL one.
                if (URLUtils.isValidURL(this.url)) {
                    url = this.url;
                } else {
                    return intent;
                }
                break;
            case CALL:
                return IntentUtils.getCallIntent(this.call);
            case MARKET:
                // The market intent is built first and returned unless the market value is itself
                // a valid URL, in which case the link is opened directly.
                intent = IntentUtils.getMarketIntent(context, this.market);
                if (URLUtils.isValidURL(this.market)) {
                    url = this.market;
                } else {
                    return intent;
                }
                break;
            case SHARE:
                return IntentUtils.getShareIntent(context, this.share);
            // NOACTION lands here and yields null.
            default:
                return intent;
        }

        // Reached only by an APP value with a scheme, a valid URL, or a market value that is a
        // valid URL.
        return IntentUtils.getOpenURLIntent(url);
    }

    /**
     * Get topics
     * @return topics
     */
    public String[] getTopics() {
        return this.topics;
    }

    /**
     * Get destroy value
     * @return destroy value
     */
    public boolean isDestroy() {
        return destroy;
    }

    /**
     * Transform the object to a JSONObject
     * @return JSONObject
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try{
            // The destroy flag is always written, and the constructor reads a boolean back as is.
            object.put(DESTROY, this.destroy);
            if (this.topics != null) {
                // Topics are stored as the text of a JSON array, which the constructor accepts
                // since it parses any topic string starting with "[".
                object.put(TOPICS, this.topicsToString());
            }
            // Left out when the action had no type.
            if (this.type != null) {
                object.put(TYPE, this.type.toString());
            }
            // Writes only the string matching the type, so payload keys for other kinds read by
            // the constructor are not written back.
            if (this.type == Type.APP) {
                object.put(TYPE_APP, this.app);
            } else if(this.type == Type.CALL) {
                object.put(TYPE_CALL, this.call);
            } else if (this.type == Type.MARKET) {
                object.put(TYPE_MARKET, this.market);
            } else if (this.type == Type.SHARE) {
                object.put(TYPE_SHARE, this.share);
            } else if (this.type == Type.URL) {
                object.put(TYPE_URL, this.url);
            } else if (this.type == Type.NOACTION) {
                object.put(TYPE_NO_ACTION, this.no_action);
            } else if (this.type == Type.WALLET) {
                object.put(TYPE_WALLET, this.wallet);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Transform topics to readable string
     * @return topics string
     */
    public String topicsToString() {
        // Needs topics to be set: with no topics the loop throws a NullPointerException, which is
        // why toString checks for null first.
        JSONArray topicsJson = new JSONArray();
        for (String topic: this.topics) {
            topicsJson.put(topic);
        }
        return topicsJson.toString();
    }
}
