package com.oblazo.android.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblazo.android.commons.models.ExecutorType;
import com.oblazo.android.commons.models.LayoutBasic;

import org.json.JSONObject;

/**
 * Static accessors over one private SharedPreferences file. Every getter returns a fixed default
 * when the context is null or the key was never written: false, 0, 0f, 0L or null. Every boolean
 * setter returns false when no context is given. Otherwise it returns the result of a synchronous
 * commit.
 */
public class PreferenceUtils {
    /**
     * Name of the preferences file. Changing it, or any key string below, makes values already
     * stored on devices unreachable.
     */
    private static final String PREFS_NAME = "com.oblazo.prefs";
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static final String PREFS_DEBUG = "com.oblazo.prefs.debug";

    /**
     * Preferences
     */
    private static final String PREFS_API_URL = "com.oblazo.prefs.apiURL";
    private static final String PREFS_API_ENABLED = "com.oblazo.prefs.apiEnabled";
    private static final String PREFS_MAINTENANCE_START = "com.oblazo.prefs.maintenanceStart";
    private static final String PREFS_MAINTENANCE_END = "com.oblazo.prefs.maintenanceEnd";
    private static final String PREFS_APP_KEY = "com.oblazo.prefs.appKey";
    private static final String PREFS_APPLICATION_ID = "com.oblazo.prefs.applicationId";
    private static final String PREFS_AUTH_TOKEN = "com.oblazo.prefs.authToken";
    private static final String PREFS_PRIVATE_KEY = "com.oblazo.prefs.privateKey";
    private static final String PREFS_PUBLIC_KEY = "com.oblazo.prefs.publicKey";
    private static final String PREFS_DEFAULT_ACTIVITY = "com.oblazo.prefs.defaultActivity";
    private static final String PREFS_DEVICE_ENABLED = "com.oblazo.prefs.deviceEnabled";
    private static final String PREFS_DEVICE_ID = "com.oblazo.prefs.deviceId";
    private static final String PREFS_DEVICE_JSON = "com.oblazo.prefs.deviceJson";
    private static final String PREFS_EXECUTOR_TYPE = "com.oblazo.prefs.executorType";
    private static final String PREFS_INAPP_API_URL = "com.oblazo.prefs.InAppApiURL";
    /**
     * This key text is what existing installs have stored the inbox URL under. It must stay
     * exactly as written to keep reading those values.
     */
    private static final String PREFS_INBOX_API_URL = "com.oblazo.prefs.InboxAPpiURL";
    private static final String PREFS_INBOX_AUTH_MODE = "com.oblazo.prefs.inboxAuthMode";
    private static final String PREFS_EXTERNAL_ID = "com.oblazo.prefs.externalId";
    private static final String PREFS_DEVICE_EXTERNAL_APPS_JSON = "com.oblazo.prefs.externalApps";
    private static final String PREFS_HARMONY_ENABLED = "com.oblazo.prefs.harmonyEnabled";

    private static final String PREFS_INAPP_ENABLED = "com.oblazo.prefs.inAppEnabled";
    private static final String PREFS_INAPP_TIMES_CLICKED = "com.oblazo.prefs.inAppTimesClicked";
    private static final String PREFS_INAPP_SHOW_ONCE = "com.oblazo.prefs.inAppShowOnce";

    private static final String PREFS_PRODUCT_NAME = "com.oblazo.prefs.productName";
    private static final String PREFS_PRODUCT_VERSION = "com.oblazo.prefs.productVersion";
    private static final String PREFS_LAYOUT_CUSTOM = "com.oblazo.prefs.layoutCustom";
    /**
     * Key text differs from the constant name. The stored text is what matters for existing data.
     */
    private static final String PREFS_PRIVATED_SECURED_DATA = "com.oblazo.prefs.privateSecuredData";
    private static final String PREFS_SECURE_SENDING_APP_PUBLICKEY = "com.oblazo.prefs.secureSendingAppPublicKey";
    private static final String PREFS_PUSH_PERMISSION_ENABLED = "com.oblazo.prefs.pushPermissionEnabled";
    private static final String PREFS_PUSH_TOKEN = "com.oblazo.prefs.pushToken";
    private static final String PREFS_SERVICE_TIME_STAMP = "com.oblazo.prefs.serviceTimeStamp";
    private static final String PREFS_SERVICE_SYNC_TIME = "com.oblazo.prefs.serviceSyncTime";
    private static final String PREFS_SENDER_ID = "com.oblazo.prefs.senderId";
    private static final String PREFS_LOCATION_ENABLED = "com.oblazo.prefs.locationEnabled";
    private static final String PREFS_LOCATION_UPDATE_MINUTES = "com.oblazo.prefs.locationUpdateMinutes";
    private static final String PREFS_LOCATION_PERMISSION_ENABLED = "com.oblazo.prefs.locationPermissionEnabled";
    private static final String PREFS_LOCATION_LATITUDE = "com.oblazo.prefs.locationLatitude";
    private static final String PREFS_LOCATION_LONGITUDE = "com.oblazo.prefs.locationLongitude";
    private static final String PREFS_LOCATION_ACCURACY = "com.oblazo.prefs.locationAccuracy";
    private static final String PREFS_LOCATION_DISTANCE = "com.oblazo.prefs.locationDistance";
    private static final String PREFS_NETWORK_EVENTS_ENABLED = "com.oblazo.prefs.networkEventsEnabled";
    private static final String PREFS_NETWORK_UPDATE_MINUTES = "com.oblazo.prefs.networkUpdateMinutes";
    private static final String PREFS_NETWORK_SSID = "com.oblazo.prefs.networkSSID";
    private static final String PREFS_WIFI_FILTER_ENABLED = "com.oblazo.prefs.wifiFilterEnabled";

    /**
     * Get prefs
     *
     * @param context
     *            original context
     * @return Shared preferences
     */
    private static SharedPreferences getPreferences(Context context) {
        if (context != null) {
            // MODE_PRIVATE keeps the file readable only by this app's user ID.
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Get editor
     *
     * @param context
     *            original context
     * @return Shared preferences editor
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        // Assigns the shared static field on every call, so the field holds whichever context was
        // used last.
        prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.edit();
        }
        return null;
    }

    /**
     * Set Boolean value for key
     *
     * @param context
     *            Application context
     * @param key
     *            The key ID
     * @param value
     *            The value
     * @return true/false
     */
    private static boolean setBoolean(Context context, String key, boolean value) {
        editor = getEditor(context);
        if (editor != null) {
            editor.putBoolean(key, value);
            // commit writes to disk synchronously and reports success. That is why these setters
            // can return a boolean, but it blocks the calling thread.
            return editor.commit();
        }
        return false;
    }

    /**
     * Get Boolean value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key ID
     * @return value true/false
     */
    private static boolean getBoolean(Context context, String key) {
        prefs = getPreferences(context);
        if (prefs != null) {
            // A missing key reads as false, which is indistinguishable from an explicit false.
            return prefs.getBoolean(key, false);
        }
        return false;
    }

    /**
     * Set Integer value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key ID
     * @param value
     *            The value
     * @return true/false
     */
    private static boolean setInt(Context context, String key, int value) {
        editor = getEditor(context);
        if (editor != null) {
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Get Integer value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key ID
     * @return integer value
     */
    private static int getInt(Context context, String key) {
        prefs = getPreferences(context);
        if (prefs != null) {
            // A missing key reads as 0, so callers cannot tell "unset" from a stored 0.
            return prefs.getInt(key, 0);
        }
        return 0;
    }

    /**
     * Set float value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key ID
     * @param value
     *            The value
     * @return true/false
     */
    private static boolean setFloat(Context context, String key, float value) {
        editor = getEditor(context);
        if (editor != null) {
            editor.putFloat(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Get float value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key ID
     * @return float value
     */
    private static float getFloat(Context context, String key) {
        prefs = getPreferences(context);
        if (prefs != null) {
            // Missing latitude or longitude reads as 0, a valid coordinate. Check with a separate
            // flag if "unset" matters.
            return prefs.getFloat(key, 0);
        }
        return 0;
    }

    /**
     * Set Long value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key ID
     * @param value
     *            The value
     * @return true/false
     */
    private static boolean setLong(Context context, String key, long value) {
        editor = getEditor(context);
        if (editor != null) {
            editor.putLong(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Get Long value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key Id
     * @return long value
     */
    private static long getLong(Context context, String key) {
        prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.getLong(key, 0);
        }
        return 0;
    }

    /**
     * Set String value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key ID
     * @param value
     *            The value
     * @return true/false
     */
    private static boolean setString(Context context, String key, String value) {
        editor = getEditor(context);
        if (editor != null) {
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Get String value for key
     *
     * @param context
     *            application context
     * @param key
     *            The key Id
     * @return string value
     */
    private static String getString(Context context, String key) {
        prefs = getPreferences(context);
        if (prefs != null) {
            // A missing key or null context gives null, so callers must null-check.
            return prefs.getString(key, null);
        }
        return null;
    }

    /**
     * Set api Enabled
     *
     * @param context
     *            application context
     * @param apiEnabled
     * @return boolean result
     */
    public static boolean setApiEnabled(Context context, int apiEnabled) {
        return setInt(context, PREFS_API_ENABLED, apiEnabled);
    }

    /**
     * get api Enabled
     *
     * @param context
     *            application context
     * @return boolean value
     */
    public static boolean getApiEnabled(Context context) {
        // Only a stored -1 means disabled. An unset key reads 0 and therefore counts as enabled,
        // as does any other value.
        return getInt(context, PREFS_API_ENABLED) != -1;
    }

    /**
     * set Api URL
     *
     * @param context
     *            application context
     * @param apiURL
     *            Url
     * @return boolean result
     */
    public static boolean setApiURL(Context context, String apiURL) {
        return setString(context, PREFS_API_URL, apiURL);
    }

    /**
     * Get api URL
     *
     * @param context
     *            application context
     * @return url
     */
    public static String getApiURL(Context context) {
        return getString(context, PREFS_API_URL);
    }

    /**
     * Set App Key
     *
     * @param context
     *            application context
     * @param appKey
     *            Application Key
     * @return boolean result
     */
    public static boolean setAppKey(Context context, String appKey) {
        return setString(context, PREFS_APP_KEY, appKey);
    }

    /**
     * Get App Key
     *
     * @param context
     *            application context
     * @return application Key
     */
    public static String getAppKey(Context context) {
        return getString(context, PREFS_APP_KEY);
    }

    /**
     * set app Id
     * @param context application context
     * @param applicationId value to set
     * @return boolean result
     */
    public static boolean setApplicationId(Context context, String applicationId){
        return setString(context, PREFS_APPLICATION_ID, applicationId);
    }

    /**
     * get app Id
     * @param context application context
     * @return app Id
     */
    public static String getApplicationId(Context context){
        return getString(context, PREFS_APPLICATION_ID);
    }

    /**
     * Set auth token
     *
     * @param context
     *            application context
     * @param authToken
     *            Application Token
     * @return boolean result
     */
    public static boolean setAuthToken(Context context, String authToken) {
        return setString(context, PREFS_AUTH_TOKEN, authToken);
    }

    /**
     * Get Auth token
     *
     * @param context
     *            application context
     * @return auth token
     */
    public static String getAuthToken(Context context) {
        return getString(context, PREFS_AUTH_TOKEN);
    }


    /**
     * Set log Debug enabled
     *
     * @param context
     *            application context
     * @param logDebug
     *            Log Debug Enabled
     * @return true/false
     */
    public static boolean setLogDebug(Context context, boolean logDebug) {
        return setBoolean(context, PREFS_DEBUG, logDebug);
    }

    /**
     * Get log Debug enabled
     *
     * @param context
     *            application context
     * @return Log Debug enabled
     */
    public static boolean getLogDebug(Context context) {
        // Read by the Log constructor to decide whether INFO and WARNING output is demoted to
        // WARNING.
        return getBoolean(context, PREFS_DEBUG);
    }


    /**
     * Set push Enabled
     * @param context       application context
     * @param pushEnabled   Push enabled
     * @return SUCCESS/FAIL
     */
    public static boolean setPushEnabled(Context context, boolean pushEnabled) {
        return setBoolean(context, PREFS_PUSH_PERMISSION_ENABLED, pushEnabled);
    }

    /**
     * Get push enabled
     * @param context application context
     * @return Push enabled
     */
    public static boolean getPushEnabled(Context context) {
        return getBoolean(context, PREFS_PUSH_PERMISSION_ENABLED);
    }


    /**
     * Set Location enabled
     * @param context       application context
     * @param pushEnabled   Location enabled
     * @return SUCCESS/FAIL
     */
    public static boolean setLocationEnabled(Context context, boolean pushEnabled) {
        return setBoolean(context, PREFS_LOCATION_ENABLED, pushEnabled);
    }

    /**
     * get Location enabled
     * @param context application context
     * @return Location enabled
     */
    public static boolean getLocationEnabled(Context context) {
        return getBoolean(context, PREFS_LOCATION_ENABLED);
    }

    /**
     * Set Location update minutes
     * @param context       application context
     * @param pushEnabled   Update minutes
     * @return SUCCESS/FAIL
     */
    public static boolean setLocationUpdateMinutes(Context context, int pushEnabled) {
        return setInt(context, PREFS_LOCATION_UPDATE_MINUTES, pushEnabled);
    }

    /**
     * get Location update minutes
     * @param context application context
     * @return Update minutes
     */
    public static int getLocationUpdateMinutes(Context context) {
        return getInt(context, PREFS_LOCATION_UPDATE_MINUTES);
    }


    /**
     * set Location permission enabled
     * @param context application context
     * @param enabled Location permission enabled
     * @return SUCCESS/FAIL
     */
    public static boolean setLocationPermissionEnabled(Context context, boolean enabled) {
        return setBoolean(context, PREFS_LOCATION_PERMISSION_ENABLED, enabled);
    }

    /**
     * get Location permission enabled
     * @param context application context
     * @return Location permission enabled
     */
    public static boolean getLocationPermissionEnabled(Context context) {
        return getBoolean(context, PREFS_LOCATION_PERMISSION_ENABLED);
    }

    /**
     * Set Location latitude
     * @param context       application context
     * @param locationLatitude   Latitude
     * @return SUCCESS/FAIL
     */
    public static boolean setLocationLatitude(Context context, float locationLatitude) {
        return setFloat(context, PREFS_LOCATION_LATITUDE, locationLatitude);
    }

    /**
     * get Location latitude
     * @param context application context
     * @return Latitude
     */
    public static float getLocationLatitude(Context context) {
        return getFloat(context, PREFS_LOCATION_LATITUDE);
    }


    /**
     * Set Location longitude
     * @param context       application context
     * @param locationLatitude   Longitude
     * @return SUCCESS/FAIL
     */
    public static boolean setLocationLongitude(Context context, float locationLatitude) {
        return setFloat(context, PREFS_LOCATION_LONGITUDE, locationLatitude);
    }

    /**
     * get Location longitude
     * @param context application context
     * @return Longitude
     */
    public static float getLocationLongitude(Context context) {
        return getFloat(context, PREFS_LOCATION_LONGITUDE);
    }

    /**
     * Set harmonyEnabled
     * @param context       application context
     * @param harmonyEnabled   Harmony enabled
     * @return SUCCESS/FAIL
     */
    public static boolean setHarmonyEnabled(Context context, boolean harmonyEnabled) {
        return setBoolean(context, PREFS_HARMONY_ENABLED, harmonyEnabled);
    }

    /**
     *  get harmonyEnabled
     * @param context application context
     * @return Harmony enabled
     */
    public static boolean getHarmonyEnabled(Context context) {
        return getBoolean(context, PREFS_HARMONY_ENABLED);
    }


    /**
     * Set Location accuracy
     * @param context       application context
     * @param locationAccuracy   Accuracy
     * @return SUCCESS/FAIL
     */
    public static boolean setLocationAccuracy(Context context, int locationAccuracy) {
        return setInt(context, PREFS_LOCATION_ACCURACY, locationAccuracy);
    }

    /**
     * get Location Accuracy
     * @param context application context
     * @return Accuracy
     */
    public static int getLocationAccuracy(Context context) {
        return getInt(context, PREFS_LOCATION_ACCURACY);
    }

    /**
     * Set Location distance
     * @param context       application context
     * @param locationDistance   Distance
     * @return SUCCESS/FAIL
     */
    public static boolean setLocationDistance(Context context, int locationDistance) {
        return setInt(context, PREFS_LOCATION_DISTANCE, locationDistance);
    }

    /**
     * get Location distance
     * @param context application context
     * @return Distance
     */
    public static int getLocationDistance(Context context) {
        return getInt(context, PREFS_LOCATION_DISTANCE);
    }


    /**
     * Set network events enabled
     * @param context       application context
     * @param networkEvents   Network events enabled
     * @return SUCCESS/FAIL
     */
    public static boolean setNetworkEventsEnabled(Context context, boolean networkEvents) {
        return setBoolean(context, PREFS_NETWORK_EVENTS_ENABLED, networkEvents);
    }

    /**
     * get network events enabled
     * @param context application context
     * @return Network events enabled
     */
    public static boolean getNetworkEventsEnabled(Context context) {
        return getBoolean(context, PREFS_NETWORK_EVENTS_ENABLED);
    }

    /**
     * Set Network update minutes
     * @param context       application context
     * @param pushEnabled   Update minutes
     * @return SUCCESS/FAIL
     */
    public static boolean setNetworkUpdateMinutes(Context context, int pushEnabled) {
        return setInt(context, PREFS_NETWORK_UPDATE_MINUTES, pushEnabled);
    }

    /**
     * get Network update minutes
     * @param context application context
     * @return Update minutes
     */
    public static int getNetworkUpdateMinutes(Context context) {
        return getInt(context, PREFS_NETWORK_UPDATE_MINUTES);
    }

    /**
     * set Network SSID
     * @param context       application context
     * @param value          SSID
     * @return SUCCESS/FAIL
     */
    public static boolean setNetworkSSID(Context context, String value) {
        return setString(context, PREFS_NETWORK_SSID, value);
    }

    /**
     * get Network SSID
     * @param context application context
     * @return SSID
     */
    public static String getNetworkSSID(Context context) {
        return getString(context, PREFS_NETWORK_SSID);
    }

    /**
     * set Network filter WIFI Enabled
     * @param context       application context
     * @param value          Filter enabled
     * @return SUCCESS/FAIL
     */
    public static boolean setWifiFilterEnabled(Context context, boolean value) {
        return setBoolean(context, PREFS_WIFI_FILTER_ENABLED, value);
    }

    /**
     * get Network filter WIFI Enabled
     * @param context application context
     * @return Filter enabled
     */
    public static boolean getWifiFilterEnabled(Context context) {
        return getBoolean(context, PREFS_WIFI_FILTER_ENABLED);
    }

    /**
     * set Product Name
     * @param context       application context
     * @param value          Product name
     * @return SUCCESS/FAIL
     */
    public static boolean setProductName(Context context, String value) {
        return setString(context, PREFS_PRODUCT_NAME, value);
    }

    /**
     * get Product Name
     * @param context application context
     * @return Product name
     */
    public static String getProductName(Context context) {
        return getString(context, PREFS_PRODUCT_NAME);
    }

    /**
     * set Product Version
     * @param context       application context
     * @param value          Product version
     * @return SUCCESS/FAIL
     */
    public static boolean setProductVersion(Context context, String value) {
        return setString(context, PREFS_PRODUCT_VERSION, value);
    }

    /**
     * get Product Version
     * @param context application context
     * @return Product version
     */
    public static String getProductVersion(Context context) {
        return getString(context, PREFS_PRODUCT_VERSION);
    }

    /**
     * set Service Sync Time
     * @param context       application context
     * @param value          Sync time
     * @return SUCCESS/FAIL
     */
    public static boolean setServiceSyncTime(Context context, int value) {
        return setInt(context, PREFS_SERVICE_SYNC_TIME, value);
    }

    /**
     * get Service Sync time
     * @param context application context
     * @return Sync time
     */
    public static int getServiceSyncTime(Context context) {
        return getInt(context, PREFS_SERVICE_SYNC_TIME);
    }

    /**
     * set Service Time Stamp
     * @param context       application context
     * @param value          Time stamp
     * @return SUCCESS/FAIL
     */
    public static boolean setServiceTimeStamp(Context context, long value) {
        return setLong(context, PREFS_SERVICE_TIME_STAMP, value);
    }

    /**
     * get Service Time Stamp
     * @param context application context
     * @return Time stamp
     */
    public static long getServiceTimeStamp(Context context) {
        return getLong(context, PREFS_SERVICE_TIME_STAMP);
    }

    /**
     * set Layout custom
     * @param context       application context
     * @param value          Layout
     * @return SUCCESS/FAIL
     */
    public static boolean setLayoutBasic(Context context, LayoutBasic value) {
        // The value must be non-null. Its integer is what getLayoutBasic compares against.
        return setInt(context, PREFS_LAYOUT_CUSTOM, value.getValue());
    }

    /**
     * get Layout Custom value
     * @param context application context
     * @return Layout
     */
    public static LayoutBasic getLayoutBasic(Context context) {
        int value = getInt(context, PREFS_LAYOUT_CUSTOM);
        // Only the exact custom value maps back to custom. Unset (0) or any other number yields
        // basic_native.
        if(value == LayoutBasic.custom.getValue()){
            return LayoutBasic.custom;
        }
        return LayoutBasic.basic_native;
    }

    /**
     * set Secured data enabled
     * @param context       application context
     * @param value          Secured data enabled
     * @return SUCCESS/FAIL
     */
    public static boolean setSecuredDataEnabled(Context context, boolean value) {
        return setBoolean(context, PREFS_PRIVATED_SECURED_DATA, value);
    }

    /**
     * get Secured data enabled
     * @param context application context
     * @return Secured data enabled
     */
    public static boolean getSecuredDataEnabled(Context context) {
        return getBoolean(context, PREFS_PRIVATED_SECURED_DATA);
    }

    /**
     * set Public key for secure data
     * @param context       application context
     * @param value          Public key for secure data
     * @return SUCCESS/FAIL
     */
    public static boolean setSecureSendingAppPublicKey(Context context, String value) {
        return setString(context, PREFS_SECURE_SENDING_APP_PUBLICKEY, value);
    }

    /**
     * get Public key for secure data
     * @param context application context
     * @return Public key for secure data
     */
    public static String getSecureSendingAppPublicKey(Context context) {
        return getString(context, PREFS_SECURE_SENDING_APP_PUBLICKEY);
    }

    /**
     * set Push token
     * @param context       application context
     * @param value          Text
     */
    public static void setPushToken(Context context, String value) {
        // Local editor, unlike the static one other setters share.
        SharedPreferences.Editor editor = getEditor(context);
        if (editor != null) {
            // apply writes asynchronously and reports no result, so this setter returns nothing. A
            // read right after still sees the new value through the in-memory preferences.
            editor.putString(PREFS_PUSH_TOKEN, value).apply();
        }
    }

    /**
     * get Push token
     * @param context application context
     * @return Push Stored
     */
    public static String getPushToken(Context context) {
        return getString(context, PREFS_PUSH_TOKEN);
    }

    /**
     * set SenderId Id
     * @param context       application context
     * @param value          Text
     */
    public static boolean setSenderId(Context context, String value) {
        return setString(context, PREFS_SENDER_ID, value);
    }

    /**
     * get Sender Id
     * @param context application context
     * @return Text
     */
    public static String getSenderId(Context context) {
        return getString(context, PREFS_SENDER_ID);
    }

    /**
     * set External ID
     * @param context       application context
     * @param value          Text
     */
    public static boolean setExternalId(Context context, String value) {
        return setString(context, PREFS_EXTERNAL_ID, value);
    }

    /**
     * get External ID
     * @param context application context
     * @return Text
     */
    public static String getExternalId(Context context) {
        return getString(context, PREFS_EXTERNAL_ID);
    }

    /**
     * set External apps
     * @param context       application context
     * @param value          Text
     */
    public static boolean setExternalApps(Context context, String value) {
        return setString(context, PREFS_DEVICE_EXTERNAL_APPS_JSON, value);
    }

    /**
     * get External apps
     * @param context application context
     * @return values
     */
    public static String getExternalApps(Context context) {
        return getString(context, PREFS_DEVICE_EXTERNAL_APPS_JSON);
    }
    /**
     * Set Device Id
     *
     * @param context
     *            application context
     * @param deviceId
     *            Device ID
     */
    public static void setDeviceId(Context context, String deviceId) {
        // Values that fail the format check are silently dropped, keeping the previous device ID.
        if (Validations.isDeviceIdFormat(deviceId)) {
            SharedPreferences.Editor editor = getEditor(context);
            if (editor != null) {
                // Asynchronous write, as with the push token. The caller gets no confirmation.
                editor.putString(PREFS_DEVICE_ID, deviceId).apply();
            }
        }
    }

    /**
     * Get Device Id
     *
     * @param context
     *            application context
     * @return device ID
     */
    public static String getDeviceId(Context context) {
        return getString(context, PREFS_DEVICE_ID);
    }

    /**
     * Set Private key
     *
     * @param context
     *            application context
     * @param privateKey
     *            Private key
     * @return true/false
     */
    public static boolean setPrivateKey(Context context, String privateKey) {
        return setString(context, PREFS_PRIVATE_KEY, privateKey);
    }

    /**
     * Get private Key
     *
     * @param context
     *            application context
     * @return Private Key
     */
    public static String getPrivateKey(Context context) {
        return getString(context, PREFS_PRIVATE_KEY);
    }

    /**
     * Set public key
     *
     * @param context
     *            application context
     * @param publicKey
     *            Public Key
     * @return True / False
     */
    public static boolean setPublicKey(Context context, String publicKey) {
        return setString(context, PREFS_PUBLIC_KEY, publicKey);
    }

    /**
     * Get Public key
     *
     * @param context
     *            Application Context
     * @return public key value
     */
    public static String getPublicKey(Context context) {
        return getString(context, PREFS_PUBLIC_KEY);
    }

    /**
     * Set Default Activity
     *
     * @param context
     *            Application Context
     * @param name
     *            Activity name
     * @return Error/success
     */
    public static boolean setDefaultActivity(Context context, String name) {
        return setString(context, PREFS_DEFAULT_ACTIVITY, name);
    }

    /**
     * Get Default Activity
     *
     * @param context
     *            application context
     * @return String activity name
     */
    public static String getDefaultActivity(Context context) {
        return getString(context, PREFS_DEFAULT_ACTIVITY);
    }

    public static boolean setDeviceEnabled(Context context, boolean deviceEnabled) {
        return setBoolean(context, PREFS_DEVICE_ENABLED, deviceEnabled);
    }

    public static Boolean getDeviceEnabled(Context context) {
        // Autoboxed from the primitive getter, so the result is never null.
        return getBoolean(context, PREFS_DEVICE_ENABLED);
    }

    public static boolean setDeviceJson(Context context, JSONObject jsonObject) {
        // The JSON object must be non-null. It is stored as its string form and read back as a raw
        // string by getDeviceJson.
        return setString(context, PREFS_DEVICE_JSON, jsonObject.toString());
    }

    public static String getDeviceJson(Context context) {
        return getString(context, PREFS_DEVICE_JSON);
    }

    public static boolean setExecutorType(Context context, ExecutorType executorType) {
        // Stores the enum's numeric value. getExecutorType maps 1 to 5 back to specific types.
        return setInt(context, PREFS_EXECUTOR_TYPE, executorType.getValue());
    }

    public static ExecutorType getExecutorType(Context context) {
        // An unset key reads 0 and falls to the default. So does any unknown number, which gives
        // EXECUTOR_THREAD.
        switch (getInt(context, PREFS_EXECUTOR_TYPE)) {
            case 1:
                return ExecutorType.THREAD;
            case 2:
                return ExecutorType.ASYNC_RUNNABLE;
            case 3:
                return ExecutorType.ASYNC_BACKGROUND;
            case 4:
                return ExecutorType.ASYNC_EXECUTOR;
            case 5:
                return ExecutorType.EXECUTOR_RUNNABLE;
            default:
                return ExecutorType.EXECUTOR_THREAD;
        }
    }



    public static boolean setInAppApiURL(Context context, String inAppApiURL) {
        return setString(context, PREFS_INAPP_API_URL, inAppApiURL);
    }

    public static String getInAppApiURL(Context context) {
        return getString(context, PREFS_INAPP_API_URL);
    }


    public static boolean setInBoxApiURL(Context context, String inboxApiURL) {
        return setString(context, PREFS_INBOX_API_URL, inboxApiURL);
    }

    public static String getInBoxApiURL(Context context) {
        return getString(context, PREFS_INBOX_API_URL);
    }

    public static boolean setInboxAuthMode(Context context, String inboxAuthMode) {
        return setString(context, PREFS_INBOX_AUTH_MODE, inboxAuthMode);
    }

    public static String getInboxAuthMode(Context context) {
        return getString(context, PREFS_INBOX_AUTH_MODE);
    }


    public static boolean setInappEnabled(Context context, boolean inAppEnabled) {
        return setBoolean(context, PREFS_INAPP_ENABLED, inAppEnabled);
    }

    public static boolean getInappEnabled(Context context) {
        return getBoolean(context, PREFS_INAPP_ENABLED);
    }


    public static boolean setInAppTimesClicked(Context context, String timesClicked) {
        // The click count is stored as a string, not an int. Callers parse and format it
        // themselves.
        return setString(context, PREFS_INAPP_TIMES_CLICKED, timesClicked);
    }

    public static String getInAppTimesClicked(Context context) {
        return getString(context, PREFS_INAPP_TIMES_CLICKED);
    }

    public static boolean setInAppShowOnce(Context context, String showOnce) {
        return setString(context, PREFS_INAPP_SHOW_ONCE, showOnce);
    }

    public static String getInAppShowOnce(Context context) {
        return getString(context, PREFS_INAPP_SHOW_ONCE);
    }


    public static boolean setMaintenanceStart(Context context, String maintenanceStart) {
        return setString(context, PREFS_MAINTENANCE_START, maintenanceStart);
    }

    public static String getMaintenanceStart(Context context) {
        return getString(context, PREFS_MAINTENANCE_START);
    }

    public static boolean setMaintenanceEnd(Context context, String maintenanceEnd) {
        return setString(context, PREFS_MAINTENANCE_END, maintenanceEnd);
    }

    public static String getMaintenanceEnd(Context context) {
        return getString(context, PREFS_MAINTENANCE_END);
    }
}
