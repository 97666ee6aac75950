/*
 * Gathers SDK settings from one of two sources and copies them into stored preferences. An app
 * builds one through Builder, which sets the keys, product name and version, debug flag, URLs and
 * wifi filter. The JSON constructor instead reads the server's "configuration" object into
 * platform, location, network, maintenance, in-app, inbox and secure-sending values.
 * updateConfiguration writes the fields through PreferenceUtils, and the force flag decides which
 * ones. Unforced calls fill empty preferences and write the app-side values, while forced calls
 * overwrite stored values and add the location and server switches. Because force is kept in a
 * field, a later one-argument call reuses whatever the last two-argument call set.
 */
package com.oblazo.android;

import android.content.Context;

import com.oblazo.android.commons.models.LayoutBasic;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.commons.utils.SecretDataUtils;
import com.oblazo.android.inbox.models.InboxAuthMode;
import com.oblazo.android.utils.ServiceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {

    /**
     * Key names read by the JSON constructor; "configuration" is the wrapper object, and
     * "start"/"end" are read only inside the "maintenanceWindow" object.
     */
    private static final String JSON_CONFIGURATION = "configuration";
    private static final String JSON_ENABLED = "enabled";
    private static final String JSON_MAINTENANCE_WINDOW = "maintenanceWindow";
    private static final String JSON_START = "start";
    private static final String JSON_END = "end";
    private static final String JSON_LOCATION_ENABLED = "locationEnabled";
    private static final String JSON_LOCATION_ACCURACY = "locationAccuracy";
    private static final String JSON_LOCATION_DISTANCE = "locationDistance";
    private static final String JSON_LOCATION_UPDATE_MINUTES = "locationUpdateMinutes";
    private static final String JSON_SERVICE_SYNC_TIME = "serviceSyncTime";
    private static final String JSON_NETWORK_UPDATE_MINUTES_EVENT = "networkUpdateMinutes";
    private static final String JSON_NETWORK_EVENTS_ENABLED = "networkEventsEnabled";
    private static final String JSON_INAPP_ENABLED = "inAppEnabled";
    private static final String JSON_SECURE_SENDING_ENABLED = "secureSendingEnabled";
    private static final String JSON_SECURE_SENDING_APP_PUBLICKEY = "secureSendingAppPublicKey";
    private static final String JSON_INBOX_AUTH_MODE = "inboxAuthMode";
    private static final String JSON_LAYOUT_BASIC = "layoutBasic";

    /**
     * 1 means the platform is enabled and 0 disabled, as isPlatformEnabled tests. The JSON
     * constructor starts it at 1, while a Builder-made object keeps Java's default 0.
     */
    private int enabled;
    private boolean locationEnabled;
    private int locationAccuracy;
    private int locationDistance;
    private int locationUpdateMinutes;
    private boolean networkEventsEnabled = false;
    private int networkUpdateMinutes = 0;
    /**
     * Set only through Builder, so JSON-made objects keep false, which decides the network-events
     * branch taken in updateConfiguration.
     */
    private boolean wifiFilterEnabled = false;
    /**
     * Default when the JSON lacks "serviceSyncTime"; updateConfiguration treats a stored 0 as
     * unset, so this value fills it on first run.
     */
    private int serviceSyncTime = 1;
    private boolean autoRequestPermissionLocation;
    private boolean autoRequestPermissionTelephony;
    private String maintenanceStart = "01:00";
    private String maintenanceEnd = "05:00";
    private boolean debug;
    private String appKey;
    private String senderId;
    private String productName;
    /**
     * Written only by the two-argument updateConfiguration and never reset, so it stays in effect
     * for later calls on the same object.
     */
    private boolean force;
    private String productVersion;
    private boolean inAppEnabled = false;
    /**
     * Held as the text "true"/"false" so that null can mean the key was absent, in which case
     * updateConfiguration leaves the stored secure-sending settings alone.
     */
    private String secureSendingEnabled;
    private String secureSendingAppPublicKey;
    private String inboxAuthMode = InboxAuthMode.NONE.getMode();
    /**
     * The default endpoints pass through HostSetting.INSTANCE.url when the object is created,
     * while the Builder URL setters replace the field with the given text directly.
     */
    private String urlDeviceApi = es.milevik.carsharing.data.network.HostSetting.INSTANCE.url("https://device-api.pushplatform.example/v1");
    private String urlInAppApi = es.milevik.carsharing.data.network.HostSetting.INSTANCE.url("https://inapp-api.pushplatform.example/v1");
    private String urlInboxApi = es.milevik.carsharing.data.network.HostSetting.INSTANCE.url("https://inbox-api.pushplatform.example/v1");
    /**
     * Null means no layout to store; only the JSON constructor or Builder.setLayoutBasic sets it.
     */
    private LayoutBasic layoutBasic = null;
    private String defaultActivity;

    /**
     * Used only by Builder. The JSON constructor never sets productName or productVersion, so its
     * objects leave those fields null and updateConfiguration skips storing them.
     */
    private Configuration() {
        productName = "android";
        productVersion = "4.17.2";
    }

    public Configuration(JSONObject json) {
        // Start enabled so a missing "enabled" key, a missing "configuration" block or a null json
        // all leave the platform on.
        this.enabled = 1;
        try {
            if (json != null && json.has(JSON_CONFIGURATION)) {
                JSONObject configuration = json.getJSONObject(JSON_CONFIGURATION);
                if (configuration.has(JSON_ENABLED)) {
                    // The JSON boolean is mapped to 1/0 to match the int field that
                    // isPlatformEnabled compares with 1.
                    this.enabled = configuration.getBoolean(JSON_ENABLED) ? 1 : 0;
                }
                if (configuration.has(JSON_LOCATION_ENABLED)) {
                    this.locationEnabled = configuration.getBoolean(JSON_LOCATION_ENABLED);
                }
                if (configuration.has(JSON_LOCATION_ACCURACY)) {
                    this.locationAccuracy = configuration.getInt(JSON_LOCATION_ACCURACY);
                }
                if (configuration.has(JSON_LOCATION_DISTANCE)) {
                    this.locationDistance = configuration.getInt(JSON_LOCATION_DISTANCE);
                }
                if (configuration.has(JSON_LOCATION_UPDATE_MINUTES)) {
                    this.locationUpdateMinutes = configuration.getInt(JSON_LOCATION_UPDATE_MINUTES);
                }
                if (configuration.has(JSON_SERVICE_SYNC_TIME)) {
                    this.serviceSyncTime = configuration.getInt(JSON_SERVICE_SYNC_TIME);
                }
                if (configuration.has(JSON_NETWORK_UPDATE_MINUTES_EVENT)) {
                    this.networkUpdateMinutes = configuration.getInt(JSON_NETWORK_UPDATE_MINUTES_EVENT);
                }
                if (configuration.has(JSON_NETWORK_EVENTS_ENABLED)) {
                    this.networkEventsEnabled = configuration.getBoolean(JSON_NETWORK_EVENTS_ENABLED);
                }
                // Either bound may be missing, in which case that bound keeps its "01:00" or
                // "05:00" default.
                if (configuration.has(JSON_MAINTENANCE_WINDOW)) {
                    JSONObject maintenanceWindow = configuration.getJSONObject(JSON_MAINTENANCE_WINDOW);
                    if (maintenanceWindow.has(JSON_START)) {
                        maintenanceStart = maintenanceWindow.getString(JSON_START);
                    }
                    if (maintenanceWindow.has(JSON_END)) {
                        maintenanceEnd = maintenanceWindow.getString(JSON_END);
                    }
                }
                if (configuration.has(JSON_INAPP_ENABLED)) {
                    this.inAppEnabled = configuration.getBoolean(JSON_INAPP_ENABLED);
                }
                if (configuration.has(JSON_INBOX_AUTH_MODE)) {
                    inboxAuthMode = configuration.getString(JSON_INBOX_AUTH_MODE);
                }
                if (configuration.has(JSON_SECURE_SENDING_ENABLED)) {
                    // Stored as text rather than a boolean so that absence (null) stays distinct
                    // from false.
                    this.secureSendingEnabled = configuration.getBoolean(JSON_SECURE_SENDING_ENABLED) ? "true" : "false";
                }
                if (configuration.has(JSON_SECURE_SENDING_APP_PUBLICKEY)) {
                    this.secureSendingAppPublicKey = configuration.getString(JSON_SECURE_SENDING_APP_PUBLICKEY);
                }
                if (configuration.has(JSON_LAYOUT_BASIC)) {
                    String layoutBasicName = configuration.getString(JSON_LAYOUT_BASIC);
                    // Only the custom constant is recognised; any other name, including other
                    // LayoutBasic names, leaves layoutBasic null and so writes nothing.
                    if (layoutBasicName.equals(LayoutBasic.custom.name())) {
                        layoutBasic = LayoutBasic.custom;
                    }
                }
            }
        } catch (JSONException e) {
            // A value of the wrong type ends parsing at that key. For example, "locationAccuracy":
            // "high" makes getInt throw. Keys read before it keep their parsed values, later ones
            // keep their defaults, and the object is still returned.
            e.printStackTrace();
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDefaultActivity() {
        return defaultActivity;
    }

    public String getInboxauthMode() {
        return inboxAuthMode;
    }

    public int getLocationAccuracy() {
        return locationAccuracy;
    }

    public int getLocationDistance() {
        return locationDistance;
    }

    public int getLocationUpdateMinutes() {
        return locationUpdateMinutes;
    }

    public String getMaintenanceEnd() {
        return maintenanceEnd;
    }

    public String getMaintenanceStart() {
        return maintenanceStart;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getSecureSendingAppPublicKey() {
        return secureSendingAppPublicKey;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getServiceSyncTime() {
        return serviceSyncTime;
    }

    public boolean isAutoRequestPermissionLocation() {
        return autoRequestPermissionLocation;
    }

    public boolean isAutoRequestPermissionTelephony() {
        return autoRequestPermissionTelephony;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isInAppEnabled() {
        return inAppEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isNetworkEventsEnabled() {
        return networkEventsEnabled;
    }

    /**
     * True only for exactly 1; any other stored value reads as disabled.
     */
    public boolean isPlatformEnabled() {
        return (enabled == 1);
    }

    /**
     * Set the default action to launch when push is clicked in the side
     * of the device.
     *
     * @param activityClass Activity to launch
     */
    public void setDefaultActivity(String activityClass) {
        defaultActivity = activityClass;
    }

    /**
     * Writes the fields in a fixed order, and each step checks the stored preference and force to
     * decide whether to write. Some later steps read preferences that this same call writes
     * further down, so the order matters.
     */
    public void updateConfiguration(Context context) {
        Log log = new Log("[IND][CONFIG]", context);
        // The activity is written only when it differs from the stored one, so a null field never
        // clears a stored activity.
        if (defaultActivity != null) {
            if (PreferenceUtils.getDefaultActivity(context) == null ||
                    !PreferenceUtils.getDefaultActivity(context).equals(defaultActivity)) {
                PreferenceUtils.setDefaultActivity(context, defaultActivity);
            }
        }
        // An unforced update never writes 0 here, since a Builder-made object leaves enabled at 0.
        // A forced update stores the server value, including 0.
        if (PreferenceUtils.getApiEnabled(context) || force) {
            if (this.enabled != 0 || force) {
                PreferenceUtils.setApiEnabled(context, this.enabled);
            }
        }
        // Only Builder sets appKey and senderId, so updating from a JSON-made object keeps the
        // stored ones.
        if (appKey != null) {
            PreferenceUtils.setAppKey(context, this.appKey);
        }
        if (senderId != null) {
            PreferenceUtils.setSenderId(context, this.senderId);
        }
        if (PreferenceUtils.getProductName(context) == null || force) {
            if (productName != null) {
                // When the Google services check fails but the Harmony check passes, the field
                // itself becomes "harmony" before storing, so getProductName returns it afterwards
                // too. The Harmony flag is stored in both branches.
                if (!ServiceUtils.isGoogleServicesEnabled(context) && ServiceUtils.isHarmonyEnabled(context)) {
                    PreferenceUtils.setHarmonyEnabled(context, true);
                    productName = "harmony";
                } else {
                    PreferenceUtils.setHarmonyEnabled(context, false);
                }
                PreferenceUtils.setProductName(context, this.productName);
            }
        }
        if (PreferenceUtils.getProductVersion(context) == null || force) {
            if (productVersion != null) {
                PreferenceUtils.setProductVersion(context, this.productVersion);
            }
        }
        // A stored 0 counts as never set, so a value of 0 from the server is rewritten with this
        // object's value on each unforced call.
        if (PreferenceUtils.getServiceSyncTime(context) == 0 || force) {
            PreferenceUtils.setServiceSyncTime(context, this.serviceSyncTime);
        }
        // Like the other first-run checks, these run only when no value is stored (or force is
        // set). So the defaults "01:00" and "05:00" are written to empty preferences.
        if (PreferenceUtils.getMaintenanceStart(context) == null || force) {
            PreferenceUtils.setMaintenanceStart(context, this.maintenanceStart);
        }
        if (PreferenceUtils.getMaintenanceEnd(context) == null || force) {
            PreferenceUtils.setMaintenanceEnd(context, this.maintenanceEnd);
        }
        // These server-side values reach preferences only on forced calls, so an unforced update
        // of a JSON-made object leaves stored location, in-app and inbox settings unchanged.
        if (force) {
            PreferenceUtils.setLocationEnabled(context, this.locationEnabled);
            PreferenceUtils.setLocationAccuracy(context, this.locationAccuracy);
            PreferenceUtils.setLocationDistance(context, this.locationDistance);
            PreferenceUtils.setLocationUpdateMinutes(context, this.locationUpdateMinutes);
            PreferenceUtils.setNetworkUpdateMinutes(context, this.networkUpdateMinutes);
            PreferenceUtils.setInappEnabled(context, this.inAppEnabled);
            PreferenceUtils.setInboxAuthMode(context, this.inboxAuthMode);
        }
        // If both this wifi filter and the stored network-events flag are true, the stored flag
        // stays true. Otherwise the result is the stored wifi filter AND this
        // networkEventsEnabled, and the false written first is then overridden. Example: a JSON
        // object with networkEventsEnabled true, plus a stored wifi filter of true, gives true. A
        // Builder object never sets networkEventsEnabled, so it yields true only when its filter
        // is on and network events were already stored true.
        if (!this.wifiFilterEnabled || !PreferenceUtils.getNetworkEventsEnabled(context)) {
            PreferenceUtils.setNetworkEventsEnabled(context, false);
            // This reads the wifi filter stored by an earlier call, because the write from this
            // object happens further down.
            if (!PreferenceUtils.getWifiFilterEnabled(context) || !this.networkEventsEnabled) {
                PreferenceUtils.setNetworkEventsEnabled(context, false);
            } else {
                PreferenceUtils.setNetworkEventsEnabled(context, true);
            }
        } else {
            PreferenceUtils.setNetworkEventsEnabled(context, true);
        }
        // App-side settings are written only on unforced calls, so a forced update keeps them. An
        // unforced update from a JSON-made object would store wifi filter false, debug false and
        // the default URLs.
        if (!force) {
            PreferenceUtils.setWifiFilterEnabled(context, this.wifiFilterEnabled);
            PreferenceUtils.setLogDebug(context, this.debug);
            PreferenceUtils.setApiURL(context, this.urlDeviceApi);
            PreferenceUtils.setInAppApiURL(context, this.urlInAppApi);
            PreferenceUtils.setInBoxApiURL(context, this.urlInboxApi);
        }
        // A null layout leaves the stored layout as it was.
        if (layoutBasic != null) {
            PreferenceUtils.setLayoutBasic(context, layoutBasic);
        }
        // The enabled flag is stored whenever the key was present. The public key is stored only
        // when the flag is "true" and a key was given, after it passes through cleanKey, and the
        // cleaned key is also written to the log.
        if (secureSendingEnabled != null) {
            PreferenceUtils.setSecuredDataEnabled(context, secureSendingEnabled.equals("true"));
            if (secureSendingEnabled.equals("true") && secureSendingAppPublicKey != null) {
                String cleanedKey = new SecretDataUtils().cleanKey(secureSendingAppPublicKey);
                log.d("updateConfiguration: " + cleanedKey).writeLog();
                PreferenceUtils.setSecureSendingAppPublicKey(context, cleanedKey);
            }
        }
    }

    /**
     * force is kept on the object, so it also governs later calls to the one-argument overload.
     */
    public void updateConfiguration(Context context, boolean force) {
        this.force = force;
        updateConfiguration(context);
    }

    public static class Builder {

        /**
         * Every setter changes this single instance, and build returns that same instance each
         * time, so setters called after build still change the returned object.
         */
        Configuration configuration;

        public Builder(String appKey, String senderId) {
            this.configuration = new Configuration();
            configuration.appKey = appKey;
            configuration.senderId = senderId;
            // Built objects start with debug on, unlike JSON-made ones, and it is stored on every
            // unforced update.
            configuration.debug = true;
        }

        public Configuration build() {
            return configuration;
        }

        public Builder setAutoRequestPermissionLocation(boolean autoRequestPermissionLocation) {
            this.configuration.autoRequestPermissionLocation = autoRequestPermissionLocation;
            return this;
        }

        public Builder setAutoRequestPermissionTelephony(boolean autoRequestPermissionTelephony) {
            this.configuration.autoRequestPermissionTelephony = autoRequestPermissionTelephony;
            return this;
        }

        public Builder setDefaultActivity(String defaultActivity) {
            this.configuration.defaultActivity = defaultActivity;
            return this;
        }

        public Builder setLayoutBasic(LayoutBasic layoutBasic) {
            this.configuration.layoutBasic = layoutBasic;
            return this;
        }

        public Builder setLogDebug(boolean debug) {
            this.configuration.debug = debug;
            return this;
        }

        public Builder setProductName(String productName) {
            this.configuration.productName = productName;
            return this;
        }

        public Builder setProductVersion(String productVersion) {
            this.configuration.productVersion = productVersion;
            return this;
        }

        public Builder setUrlDeviceApi(String urlApi) {
            this.configuration.urlDeviceApi = urlApi;
            return this;
        }

        public Builder setUrlInAppApi(String urlInAppApi) {
            this.configuration.urlInAppApi = urlInAppApi;
            return this;
        }

        public Builder setUrlInboxApi(String urlInboxApi) {
            this.configuration.urlInboxApi = urlInboxApi;
            return this;
        }

        /**
         * Besides being stored, this flag drives whether stored network events stay enabled during
         * updateConfiguration.
         */
        public Builder wifiFilterEnabled(boolean wifiFilterEnabled) {
            this.configuration.wifiFilterEnabled = wifiFilterEnabled;
            return this;
        }

    }

}
