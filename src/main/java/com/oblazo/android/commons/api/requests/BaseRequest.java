package com.oblazo.android.commons.api.requests;

import android.content.Context;

import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Base request.
 */
public class BaseRequest {

    private static final String TAG = "[IND]api.BaseRequest";

    /**
     * The constant PARAM_PLATFORM.
     */
    protected static final String PARAM_PLATFORM = "platform";
    /**
     * The constant PARAM_PUSH_ID.
     */
    protected static final String PARAM_PUSH_ID = "pushId";
    /**
     * The constant PARAM_TOPICS.
     */
    protected static final String PARAM_TOPICS = "topics";
    /**
     * The constant PARAM_SENDER_IDS.
     */
    protected static final String PARAM_SENDER_IDS = "sendingIds";
    /**
     * The constant PARAM_LATITUDE.
     */
    protected static final String PARAM_LATITUDE = "latitude";
    /**
     * The constant PARAM_LONGITUDE.
     */
    protected static final String PARAM_LONGITUDE = "longitude";
    /**
     * The constant PARAM_PERMISSION_TYPE.
     */
    protected static final String PARAM_PERMISSION_TYPE = "permissionType";
    /**
     * The constant PARAM_ENABLED.
     */
    protected static final String PARAM_ENABLED = "enabled";
    /**
     * The constant PARAM_APP_KEY.
     */
    protected static final String PARAM_APP_KEY = "appKey";
    /**
     * The constant PARAM_EVENT_TYPE.
     */
    protected static final String PARAM_EVENT_TYPE = "eventType";
    /**
     * The constant PARAM_EVENT_NETWORK_CONNECTED.
     */
    protected static final String PARAM_EVENT_NETWORK_CONNECTED = "wifiConnected";
    /**
     * The constant PARAM_EVENT_NETWORK_SSID.
     */
    protected static final String PARAM_EVENT_NETWORK_SSID = "wifiSSID";
    /**
     * The constant PARAM_EVENT_CUSTOM_DATA.
     */
    protected static final String PARAM_EVENT_CUSTOM_DATA = "customData";

    /**
     * The constant PARAM_INBOX_DATE_FROM.
     */
    protected static final String PARAM_INBOX_DATE_FROM = "dateFrom";
    /**
     * The constant PARAM_INBOX_DATE_TO.
     */
    protected static final String PARAM_INBOX_DATE_TO = "dateTo";
    /**
     * The constant PARAM_INBOX_PAGE.
     */
    protected static final String PARAM_INBOX_PAGE = "page";
    /**
     * The constant PARAM_INBOX_PAGE_SIZE.
     */
    protected static final String PARAM_INBOX_PAGE_SIZE = "pageSize";
    /**
     * The constant PARAM_INBOX_STATUS.
     */
    protected static final String PARAM_INBOX_STATUS = "status";
    /**
     * The constant PARAM_INBOX_EXTERNAL_ID.
     */
    protected static final String PARAM_INBOX_EXTERNAL_ID = "externalId";
    /**
     * The constant PARAM_INBOX_EVENT_EXTERNAL_CODE.
     */
    protected static final String PARAM_INBOX_EVENT_EXTERNAL_CODE = "externalCode";
    /**
     * The constant PARAM_INBOX_EVENT_SENDING_ID.
     */
    protected static final String PARAM_INBOX_EVENT_SENDING_ID = "sendingId";

    /**
     * The constant PARAM_INAPP_CLICKED_BUTTON.
     */
    protected static final String PARAM_INAPP_CLICKED_BUTTON = "clickedButton";

    /**
     * The constant PARAM_INAPP_EVENT_TYPE.
     */
    protected static final String PARAM_INAPP_EVENT_TYPE = "eventType";

    /**
     * The constant PARAM_INAPP_ID.
     */
    protected static final String PARAM_INAPP_ID = "inAppId";

    /**
     * The constant PARAM_INAPP_LAST_VERSION_ID.
     */
    protected static final String PARAM_INAPP_LAST_VERSION_ID = "lastVersionId";

    /**
     * The constant PARAM_CLICKED_BUTTON.
     */
    protected static final String PARAM_CLICKED_BUTTON = "clickedButton";

    /**
     * The constant PARAM_JOURNEY_STATE_ID.
     */
    protected static final String PARAM_JOURNEY_STATE_ID = "journeyStateId";

    /**
     * The constant PARAM_DEVICE_ID.
     */
    protected static final String PARAM_DEVICE_ID = "deviceId";
    /**
     * The constant PARAM_CUSTOMER_ID.
     */
    protected static final String PARAM_CUSTOMER_ID = "customerId";
    /**
     * The constant PARAM_CUSTOMER_LINK.
     */
    protected static final String PARAM_CUSTOMER_LINK = "link";
    /**
     * The constant PARAM_CUSTOMER_CHANNEL.
     */
    protected static final String PARAM_CUSTOMER_CHANNEL = "channel";
    /**
     * The constant PARAM_CUSTOMER_FIELDS.
     */
    protected static final String PARAM_CUSTOMER_FIELDS = "fields";

    /**
     * The constant PARAM_DEVICE_SECURED_KEY.
     */
    protected static final String PARAM_DEVICE_SECURED_KEY = "securedKey";

    /**
     * The constant PARAM_DEVICE_SECURED_DATA.
     */
    protected static final String PARAM_DEVICE_SECURED_DATA = "securedData";

    /**
     * The constant PARAM_CUSTOMER_FIELD_NAMES.
     */
    protected static final String PARAM_CUSTOMER_FIELD_NAMES = "fieldNames";

    protected String appKey;

    protected String packageName;

    /**
     * The context.
     */
    protected Context context;


    /**
     * Path parameters.
     */
    protected Map<String, String> path = new HashMap<>();

    /**
     * Header parameters.
     */
    protected Map<String, String> headers = new HashMap<>();

    /**
     * Body parameters.
     */
    protected JSONObject body;

    /**
     * Params parameters.
     */
    protected String params;

    /**
     * Instantiates a new Base request.
     *
     * @param context the context
     */
    protected BaseRequest(Context context) {
        this.context = context;
        // Throws NullPointerException on a null context; every request needs one.
        this.packageName = context.getPackageName();
        this.appKey = PreferenceUtils.getAppKey(context);
    }

    /**
     * Add headers string.
     *
     * @return the string
     */
    public String[] addHeaders() {
        // Returns the first entry with a non-null value; with several entries, which one wins
        // depends on HashMap order.
        Log log = new Log(TAG, context);
        try{
            if (headers != null) {
                for (String key : headers.keySet()){
                    String value = headers.get(key);
                    if (value != null) return new String[]{key, value};
                }
            }
        }catch (Exception e){
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.GENERAL_ERROR.getErrorId(), e.getLocalizedMessage()));
        }
        // Null means no extra header; BaseClient then adds none.
        return null;
    }

    /**
     * Gets app key.
     *
     * @return the app key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Gets body.
     *
     * @return the body
     */
    public String getBody() {
        Log log = new Log(TAG, context);
        try{
            if (body != null) {
                try {
                    // Indented by 4 spaces so the logged body is readable; the same text is also
                    // what gets sent.
                    return body.toString(4);
                } catch (JSONException e) {
                    return body.toString();
                }
            }
        }catch (Exception e){
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.GENERAL_ERROR.getErrorId(), e.getLocalizedMessage()));
        }
        // No body, or a failure building it, yields an empty string, which is then written as an
        // empty request body.
        return "";
    }

    /**
     *Gets context
     * @return the Context
     */
    public Context getContext(){
        return context;
    }

    /**
     *Gets packageName
     * @return the package name
     */
    public String getPackageName(){
        return packageName;
    }

    /**
     * Gets params.
     *
     * @return the params
     */
    public String getParams() {
        // The app key always comes first; extra params must already be URL-encoded and joined with
        // "&". For example, appKey "k" and params "page=1" give "?appKey=k&page=1".
        return "?" + PARAM_APP_KEY + "=" + appKey + ((params != null) ? ("&" + params) : "");
    }

    /**
     * Gets path.
     *
     * @param path the endpoint with placeholders to replace
     * @return the path
     */
    public String getPath(String path) {
        Log log = new Log(TAG, context);
        try{
            if (this.path != null) {
                for (String key : this.path.keySet()){
                    // Each key is a literal placeholder replaced everywhere it appears; null
                    // values leave their placeholder in place.
                    if (this.path.get(key) != null) path = path.replace(key, this.path.get(key));
                }
            }
        }catch (Exception e){
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.GENERAL_ERROR.getErrorId(), e.getLocalizedMessage()));
            // On failure an empty path is returned, so the URL built from it is malformed and the
            // call fails in BaseClient.
            return "";
        }
        return path;
    }
}
