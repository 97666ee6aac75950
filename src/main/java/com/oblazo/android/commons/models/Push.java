package com.oblazo.android.commons.models;

import android.content.Context;

import com.oblazo.android.commons.utils.SecretDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push data
 */
public class Push {
    //Constants
    /**
     * Extra to get push information
     */
    public static final String EXTRA_PUSH = "com.oblazo.android.EXTRA_PUSH";

    /**
     * APP_KEY parameter value
     */
    private static final String APP_KEY = "appKey";
    /**
     * ID parameter value
     */
    private static final String ID = "id";
    /**
     * TITLE parameter value
     */
    private static final String TITLE = "title";
    /**
     * BODY parameter value
     */
    private static final String BODY = "body";
    /**
     * ICON parameter value
     */
    private static final String ICON = "icon";
    /**
     * IMAGE parameter value
     */
    private static final String IMAGE = "image";
    /**
     * IS_DISPOSABLE parameter value
     */
    private static final String ISDISPOSABLE = "isDisposable";
    /**
     * GIF parameter value
     */
    private static final String GIF = "gif";
    /**
     * ACTION parameter value
     */
    private static final String ACTION = "action";
    /**
     * DATA parameter value
     */
    private static final String DATA = "data";
    /**
     * LAYOUT parameter value
     */
    private static final String LAYOUT = "layout";
    /**
     * BUTTONS parameter value
     */
    private static final String BUTTONS = "buttons";
    /**
     * SILENT parameter value
     */
    private static final String SILENT = "silent";

    /**
     * SECUREDDATA parameter value
     */
    private static final String SECUREDDATA = "securedData";

    /**
     * SECUREDKEY parameter value
     */
    private static final String SECUREDKEY = "securedKey";

    /**
     * SENDINGID parameter value
     */
    private static final String SENDING_ID = "sendingId";
    /**
     * CAMPAIGNID parameter value
     */
    private static final String CAMPAIGN_ID = "campaignId";
    /**
     * PUSHID parameter value
     */
    private static final String PUSH_ID = "pushId";
    /**
     * JOURNEYSTATEID parameter value
     */
    private static final String JOURNEY_STATE_ID = "journeyStateId";

    // Properties
    /**
     * Application key
     */
    private String appKey;
    /**
     * Push id
     */
    private int id;
    /**
     * Push id, overridden by the pushId parameter when present
     */
    private int pushId;
    /**
     * Title to show on push notification
     */
    private String title;
    /**
     * Body to show on push notification
     */
    private String body;
    /**
     * Icon to show on push notification
     */
    private String icon;
    /**
     * Image to show inside push notification
     */
    private String image;
    /**
     * Gif to show inside push notification
     */
    private String[] gif;
    /**
     * Action to perform when user touch the push notification
     */
    private PushAction action;
    /**
     * Buttons to show on push notification
     */
    private PushButton[] buttons;
    /**
     * Layout to show on push notification
     */
    private Layout layout;
    /**
     * Extra data to include inside push notification
     */
    private String data;
    /**
     * Define if the push notification will be silent
     */
    private boolean silent;
    /**
     * Secured data, decrypted when a secured key is given
     */
    private String securedData;
    /**
     * Message sending Id
     */
    private String sendingId;
    /**
     * CampaignData Id
     */
    private String campaignId;
    /**
     * Journey State Id
     */
    private int journeyStateId;

    // Private properties
    /**
     * Define if the push is disposable
     */
    private boolean isDisposable = true;


    /**
     * Create a Push model given a string buffer as a JSON
     *
     * @param context    The application context
     * @param jsonString String buffer as a JSON
     * @throws JSONException
     */
    public Push(Context context, String jsonString) throws JSONException {
        this(context, new JSONObject(jsonString));
    }


    /**
     * Create a Push model given a JSON
     *
     * @param context the application context
     * @param json  JSON
     * @throws JSONException
     */
    public Push(Context context, JSONObject json) throws JSONException {

        // Without an "appKey" the object is left with defaults only: null fields, zero ids,
        // disposable true, silent false.
        if (json != null && json.has(APP_KEY)) {
            // Basic properties
            this.appKey = json.getString(APP_KEY);

            // The same id seeds both fields; a later "pushId" key overrides only pushId.
            if (json.has(ID)) {
                this.id = json.getInt(ID);
                this.pushId = json.getInt(ID);
            }

            if (json.has(TITLE)) {
                this.title = json.getString(TITLE);
            }

            if (json.has(BODY)) {
                this.body = json.getString(BODY);
            }

            if (json.has(ICON)) {
                this.icon = json.getString(ICON);
            }

            if (json.has(IMAGE)) {
                this.image = json.getString(IMAGE);
            }

            if (json.has(ISDISPOSABLE)) {
                this.isDisposable = json.getBoolean(ISDISPOSABLE);
            }

            if (json.has(GIF)) {

                JSONArray gifJson = null;

                Object gifTopic = json.get(GIF);

                // Same normalisation as topics: a non-array string becomes a one-element list, and
                // a quote in it makes the parse throw.
                if (gifTopic instanceof String) {
                    String gifString = (String)gifTopic;
                    if (gifString.startsWith("[")){
                        gifJson = new JSONArray(gifString);
                    } else {
                        gifJson = new JSONArray("[\"" + gifString + "\"]");
                    }
                } else {
                    gifJson = (JSONArray)json.get(GIF);
                }

                if (gifJson != null) {
                    this.gif = new String[gifJson.length()];
                    for (int i = 0; i < gifJson.length(); i++) {
                        this.gif[i] = gifJson.getString(i);
                    }
                }
            }

            // An action is always created, so getAction never returns null for a parsed push;
            // without the key it defaults to APP.
            if (json.has(ACTION)) {
                this.action = new PushAction(json.get(ACTION));
            } else {
                this.action = new PushAction(null);
            }

            if(json.has(BUTTONS)) {
                JSONArray buttonsJson = null;
                // A string value must be the full JSON array text; unlike gif there is no
                // single-item wrapping.
                if (json.get(BUTTONS)instanceof String) {
                    buttonsJson = new JSONArray(json.getString(BUTTONS));
                } else {
                    buttonsJson = (JSONArray) json.get(BUTTONS);
                }

                if (buttonsJson != null) {
                    this.buttons = new PushButton[buttonsJson.length()];
                    for(int i = 0; i < buttonsJson.length(); i++) {
                        // Each item may be a JSON object or its string form, as written by
                        // toString.
                        this.buttons[i] = new PushButton(buttonsJson.get(i));
                    }
                }
            }

            // Missing or unknown layouts fall back to layout_native.
            this.layout = Layout.layout_native;
            if (json.has(LAYOUT)) {
                this.layout = parseLayout(json.getString(LAYOUT));
            }

            if (json.has(DATA)) {
                this.data = json.getString(DATA);
            }

            // Silent only for true, the string "true" or a non-zero integer; every other value
            // counts as not silent.
            if (json.has(SILENT) && ((json.get(SILENT) instanceof Boolean && json.getBoolean(SILENT))
                    || (json.get(SILENT) instanceof String && Boolean.parseBoolean(json.getString(SILENT)))
                    || (json.get(SILENT) instanceof Integer && json.getInt(SILENT) != 0))) {
                this.silent = true;
            } else {
                this.silent = false;
            }

            // Secured data is read only when a context is given, so the context-free constructors
            // always leave it null.
            if (json.has(SECUREDDATA) && context != null) {
                if (json.has(SECUREDKEY)) {
                    // With a key present the payload is decrypted using the private key stored for
                    // this context; without one the raw string is kept.
                    this.securedData = new SecretDataUtils().decryptPush(new SecretDataUtils().getPrivateKey(context),
                            json.getString(SECUREDKEY), json.getString(SECUREDDATA));
                } else {
                    this.securedData = json.getString(SECUREDDATA);
                }
            }

            if (json.has(SENDING_ID)) {
                this.sendingId = json.getString(SENDING_ID);
            }

            if (json.has(CAMPAIGN_ID)) {
                this.campaignId = json.getString(CAMPAIGN_ID);
            }

            if (json.has(PUSH_ID)) {
                this.pushId = json.getInt(PUSH_ID);
            }

            // A JSON null value here is JSONObject.NULL, not Java null, so getInt would throw on
            // it.
            if (json.has(JOURNEY_STATE_ID) && !json.isNull(JOURNEY_STATE_ID)) {
                this.journeyStateId = json.getInt(JOURNEY_STATE_ID);
            }
        }
    }

    /**
     * Create a Push model given a string buffer as a JSON
     *
     * @param jsonString object as a JSON
     * @throws JSONException
     */
    public Push(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }


    /**
     * Create a Push model given a JSON
     *
     * @param json JSON
     * @throws JSONException
     */
    public Push(JSONObject json) throws JSONException {
        this(null, json);
    }

    /**
     * Transform the layout string to Layout enum
     * @param layout String wit the layout
     * @return Layout enum
     */
    private Layout parseLayout(String layout){
        if (Layout.half_width.name().equals(layout)){
            return Layout.half_width;
        }
        if (Layout.full_width.name().equals(layout)) {
            return Layout.full_width;
        }

        if (Layout.custom.name().equals(layout)) {
            return Layout.custom;
        }
        return Layout.layout_native;
    }

    /**
     * Get action
     *
     * @return push action
     */
    public PushAction getAction() {
        return this.action;
    }

    /**
     * Get application key
     *
     * @return app key
     */
    public String getAppKey() {
        return this.appKey;
    }

    /**
     * Get body
     *
     * @return body
     */
    public String getBody() {
        return this.body;
    }

    /**
     * Get buttons
     *
     * @return buttons
     */
    public PushButton[] getButtons() {
        return this.buttons;
    }


    /**
     * Get extra data
     * @return extra data as a JSON
     */
    public String getData() {
        return this.data;
    }

    /**
     * Get gif name to show on push notification
     * @return gif name
     */
    public String[] getGif() {
        return this.gif;
    }

    /**
     * Get icon name to show on push notification
     *
     * @return icon name
     */
    public String getIcon() {
        return this.icon;
    }

    /**
     * Get push Id
     *
     * @return push id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Get image name to show on push notification
     *
     * @return image name
     */
    public String getImage() {
        return this.image;
    }

    /**
     * Get layout to show on push notification
     *
     * @return layout
     */
    public Layout getLayout() {
        return this.layout;
    }

    /**
     * Get secured data
     *
     * @return secured data
     */
    public String getSecuredData() {
        return this.securedData;
    }

    /**
     * Get sending Id
     *
     * @return Sending id
     */
    public String getSendingId() {
        return this.sendingId;
    }


    /**
     * Get Campaign Id
     *
     * @return Campaign id
     */
    public String getCampaignId() {
        return this.campaignId;
    }


    /**
     * Get push id
     *
     * @return pushId
     */
    public int getPushId() {
        return this.pushId;
    }

    /**
     * Get journey state Id
     *
     * @return Journey state Id
     */
    public int getJourneyStateId() {
        return this.journeyStateId;
    }


    /**
     * Get title to show on push notification
     *
     * @return title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Get if the push is disposable
     *
     * @return true if the push is disposable
     */
    public boolean isDisposable() {
        return this.isDisposable;
    }

    /**
     * Get if the push is silent
     *
     * @return If the push is silent
     */
    public boolean isSilent() {
        return this.silent;
    }

    /**
     * Transform the object to a JSONObject
     *
     * @return JSONObject
     */
    @Override
    public String toString() {

        JSONObject json = new JSONObject();

        try {

            json.put(APP_KEY, this.appKey);
            json.put(ID, this.id);
            json.put(TITLE, this.title);
            json.put(BODY, this.body);
            json.put(ISDISPOSABLE, this.isDisposable);

            if (this.icon != null) {
                json.put(ICON, this.icon);
            }

            if (this.image != null) {
                json.put(IMAGE, this.image);
            }

            if (this.gif != null) {
                JSONArray gifJson = new JSONArray();
                    for (int i = 0; i < this.gif.length; i++) {
                        gifJson = gifJson.put(this.gif[i]);
                    }
                json.put(GIF, gifJson);
            }

            if (this.action != null) {
                // Action and buttons are stored as JSON text strings; the constructors accept that
                // form back.
                json.put(ACTION, this.action.toString());
            }

            if (this.buttons != null) {
                JSONArray buttonsJson = new JSONArray();

                for (PushButton button : this.buttons) {
                    buttonsJson.put(button.toString());
                }

                json.put(BUTTONS, buttonsJson);
            }

            // The enum is stored by name, which parseLayout reads back.
            json.put(LAYOUT,this.layout);

            if (this.data != null) {
                json.put(DATA, this.data);
            }

            json.put(SILENT, this.silent);

            // Stores the decrypted value without a key, so reparsing this output keeps it as plain
            // secured data.
            json.put(SECUREDDATA, this.securedData);

            json.put(SENDING_ID, this.sendingId);
            json.put(CAMPAIGN_ID, this.campaignId);
            json.put(PUSH_ID, this.pushId);
            // Ids are always written, so zero defaults come back as explicit zeros.
            json.put(JOURNEY_STATE_ID, this.journeyStateId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

}
