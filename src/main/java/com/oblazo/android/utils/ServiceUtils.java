/*
 * Wires up the SDK's background work: fetching push tokens from Firebase or the Huawei push
 * service, sending them to the backend, and scheduling location updates, a once-per-window night
 * job and a wifi alarm. registerServices is the entry point; depending on Configuration flags,
 * stored preferences and granted permissions, it calls registerLocationService and
 * registerWifiAlarmService. registerLocationService chooses between Google's fused provider and
 * ServiceUtilsHarmony by probing which services are available. Intervals are stored in minutes and
 * converted to milliseconds. unregisterLocationService must rebuild the exact PendingIntent used
 * at registration to cancel updates.
 */
package com.oblazo.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.oblazo.android.Configuration;
import com.oblazo.android.api.Client;
import com.oblazo.android.api.requests.DeviceRequest;
import com.oblazo.android.callbacks.PushTokenCallback;
import com.oblazo.android.commons.Constants;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.Push;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.IntentUtils;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.commons.utils.Validations;
import com.oblazo.android.receivers.LocationReceiver;
import com.oblazo.android.receivers.WifiWakeLockReceiver;
import com.oblazo.android.services.NightService;
import com.oblazo.android.services.StatisticService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

public class ServiceUtils {

    private static final String TAG = "[IND]service";

    //ArrayList de geofence, de momento no lo usamos
    private static ArrayList<Geofence> geofenceList = new ArrayList<>();
    /**
     * Holds the time picked by the latest registerNightService call; null until that method runs.
     */
    private static java.util.Calendar nightServiceCalendar = null;

    /**
     * Obtiene el token de HMS
     *
     * @param context Context
     * @param callback Push callback
     */
    public static void getHMSPushToken(Context context, final PushTokenCallback callback){
        // The token request runs on a new thread, so the callback is invoked from that thread
        // rather than the caller's.
        new Thread() {
            @Override
            public void run() {
                try {
                    AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
                        if(config != null) {
                            // The app id is read from the AGConnect configuration under the
                            // client/app_id key and passed with the HCM scope to request the
                            // token.
                            String appId = config.getString("client/app_id");
                            HmsInstanceId instance = HmsInstanceId.getInstance(context);
                            if(instance != null){
                                String token = instance.getToken(appId, "HCM");
                                // An empty or null token is reported as success with null, not as
                                // an error, so callers must check for null.
                                if(!TextUtils.isEmpty(token)){
                                    callback.onSuccess(token);
                                } else {
                                    callback.onSuccess(null);
                                }
                            } else {
                                // Each failure path reports its own error id through ErrorUtils,
                                // which lets logs tell a missing instance, a missing config and a
                                // thrown exception apart.
                                callback.onError(ErrorUtils.INSTANCE.pushError(17101, "getHMSPushToken not huawei HmsInstanceId"));
                            }
                        } else {
                            callback.onError(ErrorUtils.INSTANCE.pushError(17102, "getHMSPushToken not huawei context"));
                        }
                } catch (Exception e) {
                    callback.onError(ErrorUtils.INSTANCE.pushError(17103, e.getLocalizedMessage()));
                }
            }
        }.start();
    }

    /**
     * Obtiene el token de FCM
     *
     * @param context Context
     * @param callback Push callback
     */
    public static void getPushToken(Context context, final PushTokenCallback callback){
        // One logger is captured by the listeners below, so warnings from the asynchronous
        // callback use the same tag.
        final Log log = new Log(TAG, context);
        try {
            PreferenceUtils.getSenderId(context);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // A failed task reports error 1701 and returns; the failure listener added
                    // below is also called for the same failed task, so callers can receive
                    // onError twice.
                    if (!task.isSuccessful()) {
                        log.w("Fetching FCM registration token failed" +  task.getException());
                        callback.onError(ErrorUtils.INSTANCE.pushError(1701, "Fetching FCM registration token failed" +  task.getException()));
                        return ;
                    }
                    String newToken = task.getResult();
                    // A successful task with a null token invokes neither callback.
                    if(newToken != null){
                        callback.onSuccess(newToken);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    callback.onError(ErrorUtils.INSTANCE.pushError(1702, e.getLocalizedMessage()));
                }
            });
        } catch (Exception e){
            // Only exceptions thrown while setting up the request land here; asynchronous failures
            // arrive through the listeners.
            callback.onError(ErrorUtils.INSTANCE.pushError(1703, e.getLocalizedMessage()));
        }

    }

    /**
     * Information about the availability of Google Services
     *
     * @param ctx Context
     * @return boolean true if Google Services are available or false if not
     */
    public static boolean isGoogleServicesEnabled(Context ctx){

        boolean isEnabled;
        try {
            // Any status other than SUCCESS, including states that an update of Play services
            // could resolve, counts as unavailable.
            isEnabled = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
        } catch (Exception e){
            isEnabled = false;
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * Information about the availability of Huawei Mobile Services
     *
     * @param ctx Context
     * @return boolean true if Huawei Mobile Services are available or false if not
     */
    public static boolean isHarmonyEnabled(Context ctx){

        boolean isEnabled;
        try {
            // Any exception during the check is treated as unavailable and yields false.
            isEnabled = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(ctx) == 0;
        } catch (Exception e){
            isEnabled = false;
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * Create a new push
     *
     * @param ctx Context
     * @param push Push
     */
    public static void newPush(Context ctx, Push push) {
        // The action is prefixed with the host app's package name, so each app embedding the SDK
        // broadcasts its own action string.
        String pushAction = ctx.getPackageName() + ".action.PUSH_RECEIVED";

        Intent in = new Intent();
        in.setAction(pushAction);
        // The push travels as its toString() form, so receivers have to parse that string back.
        in.putExtra("com.oblazo.android.EXTRA_PUSH", push.toString());

        // No package is set on this intent, unlike the push-token broadcast in registerPushToken.
        ctx.sendBroadcast(in);
    }

    /**
     * Register a repeating alarm service
     *
     * @param ctx Context
     * @param action action that start the alarm
     * @param time repeat interval in milliseconds
     */
    public static void registerAlarmService(Context ctx, String action, long time) {

        Log logger = new Log(TAG,ctx);

        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent wifiAlarmIntent = new Intent(ctx, WifiWakeLockReceiver.class);
        wifiAlarmIntent.setAction(action);
        // Request code 0 and the WifiWakeLockReceiver target are shared with
        // registerWifiAlarmService; PendingIntents also match on action, so the two reuse one
        // alarm only when action equals WifiWakeLockReceiver.ACTION_NETWORK_ALARM.
        PendingIntent wifiAlarm = PendingIntent.getBroadcast(
                ctx,
                0,
                wifiAlarmIntent,
                IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        );
        try {
            logger.d("Service Utils->registerAlarmService");
            // Fires first right away, then every time milliseconds; since API 19 repeating alarms
            // are inexact, so delivery can drift.
            alarms.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(),
                    time,
                    wifiAlarm
            );
        } catch (NullPointerException earlyError){
            // Reached when getSystemService returns no AlarmManager; other exceptions propagate to
            // the caller.
            logger.e(earlyError.toString());
        }
    }

    /**
     * Start location service
     *
     * @param context Context
     */
    public static void registerLocationService(Context context){


        Log logger = new Log(TAG, context);

        // Stored minutes become milliseconds: a stored 15 gives 900000.
        long delayMillis = PreferenceUtils.getLocationUpdateMinutes(context) * 60000L;
        // Google's fused provider is used when Play services are available and also when neither
        // service is; only a device with Huawei services but no Play services goes to
        // ServiceUtilsHarmony.
        if(isGoogleServicesEnabled(context) || !isHarmonyEnabled(context)){
            final FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            LocationRequest request = new LocationRequest();
            request.setInterval(delayMillis);
            // Interval, fastest interval and max wait all equal the delay, so updates arrive at
            // most once per period and are not batched.
            request.setFastestInterval(delayMillis);
            request.setMaxWaitTime(delayMillis);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            Intent locationServiceIntent = new Intent(context, LocationReceiver.class);
            locationServiceIntent.setAction("LocationReceiver.Action.LOCATION_UPDATE");
            // On API 31 and later the PendingIntent must be mutable so the provider can add the
            // location result to the delivered intent; request code and action must match
            // unregisterLocationService.
            PendingIntent pintent = PendingIntent.getBroadcast(context, Constants.SERVICE_LOCATION_CODE, locationServiceIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

            // Updates are tied to a PendingIntent, so they keep reaching LocationReceiver after
            // this process ends, until they are removed.
            mFusedLocationClient.requestLocationUpdates(request, pintent);
        } else {
            ServiceUtilsHarmony.registerLocationHarmonyService(context);
        }
        // Converts the delay back to whole minutes for the log: 900000 ms logs as 15.
        logger.d("LocationService registered to " + delayMillis / 60000 + " minutes").writeLog();

    }

    /**
     * Register NightService
     *
     * @param ctx Context
     */
    public static void registerNightService(Context ctx, Configuration configuration){
        Log logger = new Log(TAG, ctx);

        // mSyncTime is a count of days added to today before the window's hours are applied.
        int mSyncTime = configuration.getServiceSyncTime();
        String mStartingTime = configuration.getMaintenanceStart();
        String mFinishTime = configuration.getMaintenanceEnd();


        AlarmManager nightAlarmsService = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        // getForegroundService requires API 26 or later, and the started NightService has to call
        // startForeground promptly.
        PendingIntent mNightPendingIntent = PendingIntent
                .getForegroundService(
                        ctx,
                        Constants.SERVICE_NIGHT_CODE,
                        new Intent(ctx, NightService.class),
                        IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                );

        // Start and end are HH:mm strings read as UTC; a value without a colon or with non-numeric
        // parts throws here.
        String[] startTimeUTC =mStartingTime.split(":");
        String[] endTimeUTC = mFinishTime.split(":");

        java.util.Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calStart.setTimeInMillis(System.currentTimeMillis());
        calStart.add(Calendar.DATE, mSyncTime);
        calStart.set(Calendar.HOUR_OF_DAY, Integer.valueOf(startTimeUTC[0]));
        // Only hour and minute are replaced; seconds and milliseconds keep the current time's
        // values.
        calStart.set(Calendar.MINUTE, Integer.valueOf(startTimeUTC[1]));

        java.util.Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calEnd.setTimeInMillis(System.currentTimeMillis());
        calEnd.add(Calendar.DATE, mSyncTime);
        calEnd.set(Calendar.HOUR_OF_DAY, Integer.valueOf(endTimeUTC[0]));
        calEnd.set(Calendar.MINUTE, Integer.valueOf(endTimeUTC[1]));

        // Example: a 23:00 to 02:00 UTC window with mSyncTime 1 puts start tomorrow at 23:00 and
        // end tomorrow at 02:00, which is earlier, so end moves one more day ahead and the window
        // spans 3 hours.
        long start = calStart.getTimeInMillis();
        // A window that crosses midnight ends on the following day.
        if (calEnd.getTimeInMillis() < start) {
            calEnd.add(Calendar.DATE, 1);
        }
        long end = calEnd.getTimeInMillis();
        // Random moment between start and end
        long random = Math.floorMod(new Random(System.currentTimeMillis()).nextLong(), Math.max(end - start, 1L)) + start + 1;
        // The default time zone here only affects display; the instant is the millisecond value
        // computed in UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(random);
        nightServiceCalendar = calendar;

        if (nightAlarmsService != null) {
            // setExact fires once; the next window needs another call to this method.
            nightAlarmsService.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mNightPendingIntent);
            // The log uses a fixed US locale, so month and day names stay in English whatever the
            // device language.
            DateFormat format = new SimpleDateFormat("EE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            logger.d("NightService registered to " + format.format(calendar.getTime())).writeLog();
        }
    }

    /**
     * Register push token in backend
     *
     * @param context Context
     * @param indToken String with push token obtained from Firebase
     */
    public static void registerPushToken(final Context context, final String indToken) {

        final Log logger = new Log(TAG, context);
        // Skips registration when the token is null or the stored device id is null or the literal
        // string null.
        if (indToken != null && PreferenceUtils.getDeviceId(context) != null && !PreferenceUtils.getDeviceId(context).equals("null")){

            String deviceId = PreferenceUtils.getDeviceId(context);

            // An empty device id also skips, so the token is stored only once a device id exists.
            if (!deviceId.equals("")) {
                PreferenceUtils.setPushToken(context, indToken);
                final DeviceRequest request = new DeviceRequest(context);
                // The token has already been saved before this format check, so a badly formatted
                // device id still leaves the new token stored locally.
                if (request.getDevice() != null && Validations.isDeviceIdFormat(request.getDevice().getDeviceId())){
                    Client.putDevice(request, -1, new BaseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // On success a broadcast limited to the host package carries the token
                            // in EXTRA_TEXT.
                            final String IND_ACTION_REGISTER_PUSH_TOKEN = context.getPackageName() + ".action.REGISTER_PUSH_TOKEN";
                            Intent in = new Intent();
                            in.setAction(IND_ACTION_REGISTER_PUSH_TOKEN);
                            in.setPackage(context.getPackageName());
                            in.putExtra(Intent.EXTRA_TEXT, indToken);
                            context.sendBroadcast(in);
                        }

                        @Override
                        public void onFail(com.oblazo.android.commons.models.Error error) {
                            // Backend failures are only logged; the stored token is not rolled
                            // back.
                            logger.e(error).writeLog();
                        }
                    });
                }else{
                    String deviceToDebug = "";
                    if(request.getDevice() != null)
                        deviceToDebug = request.getDevice().getDeviceId();

                    // Logs the rejected id, or an empty string when the request has no device.
                    logger.w("deviceId has not correct format: " + deviceToDebug).writeLog();
                }
            }
        }
    }

    /**
     * Register the services of Oblazo  SDK
     *
     * @param context Context
     */
    public static void registerServices(Context context, Configuration permission, Configuration configuration) {
        Log logger = new Log(TAG, context);

        //Night Service
        Intent startIntent = new Intent(context, NightService.class);
        PendingIntent.getService(context, Constants.SERVICE_NIGHT_CODE, startIntent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_NO_CREATE));

        // Location is registered only when the configuration enables it; with it disabled no
        // permission is requested either.
        if(configuration.isLocationEnabled()){
            //Location Service
            int res1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            // Fine location must already be granted; otherwise, if the caller is an Activity and a
            // permission Configuration is given, the flagged permissions are requested and
            // location is not registered in this call.
            if (res1 == PackageManager.PERMISSION_GRANTED) {
                registerLocationService(context);
            } else if(context instanceof Activity && permission != null) {
                List<String> permissionsToRequest = new ArrayList<>();
                if(permission.isAutoRequestPermissionLocation()) permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
                // CALL_PHONE is requested in the same prompt as location, and only in this branch
                // where location is enabled but not yet granted.
                if(permission.isAutoRequestPermissionTelephony()) permissionsToRequest.add(Manifest.permission.CALL_PHONE);
                if(permissionsToRequest.size() > 0){
                    String[] permissions = new String[permissionsToRequest.size()];
                    permissions = permissionsToRequest.toArray(permissions);
                    // The answer arrives in the Activity's onRequestPermissionsResult with
                    // REQUEST_PERMISSION_CODE; nothing here registers location afterwards.
                    ActivityCompat.requestPermissions((Activity) context, permissions, Constants.REQUEST_PERMISSION_CODE);
                }
            }
        }

        if(configuration.isNetworkEventsEnabled()){
            //Network Service (WIFI)
            long wifiDelayMillis = PreferenceUtils.getNetworkUpdateMinutes(context) * 60000L;
            // A stored interval of 0 minutes or less turns the wifi alarm off.
            if (wifiDelayMillis > 0) {
                // The application context is used to fetch the WifiManager, which avoids holding
                // an Activity through the system service.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {

                    boolean isWifiListenerEnabled = PreferenceUtils.getWifiFilterEnabled(context);
                    // Both the stored wifi filter flag and the stored network events flag have to
                    // be on.
                    if (isWifiListenerEnabled && PreferenceUtils.getNetworkEventsEnabled(context)) {
                        ServiceUtils.registerWifiAlarmService(context);
                    }
                }
            }
        } else {
            // Turning network events off in the configuration also clears the stored flag, so the
            // stored check fails on later calls until it is set again.
            PreferenceUtils.setNetworkEventsEnabled(context, false);
        }
    }

    /**
     * Register Statistics
     *
     * @param ctx Context
     * @param intent Intent
     */
    public static void registerStatistics(Context ctx, Intent intent) {

        // Copies six statistic extras from the incoming intent; missing int extras become 0 and
        // missing string extras null.
        Intent in = new Intent(ctx, StatisticService.class);
        in.putExtra("StatisticService.EXTRA_APP_KEY", intent.getStringExtra("StatisticService.EXTRA_APP_KEY"));
        in.putExtra("StatisticService.EXTRA_PUSH_ID", intent.getIntExtra("StatisticService.EXTRA_PUSH_ID",0));
        in.putExtra("StatisticService.EXTRA_SENDING_ID", intent.getStringExtra("StatisticService.EXTRA_SENDING_ID"));
        in.putExtra("StatisticService.EXTRA_JOURNEY_STATE_ID", intent.getIntExtra("StatisticService.EXTRA_JOURNEY_STATE_ID", 0));
        in.putExtra("StatisticService.EXTRA_CLICKED_BUTTON", intent.getIntExtra("StatisticService.EXTRA_CLICKED_BUTTON", 0));
        in.putExtra("StatisticService.EXTRA_ACTION_TOPICS", intent.getStringExtra("StatisticService.EXTRA_ACTION_TOPICS"));
        // startService can throw IllegalStateException on API 26 and later when the app is in the
        // background.
        ctx.startService(in);
    }

    /**
     * Register the wifi alarm
     *
     * @param ctx Context
     */
    private static void registerWifiAlarmService(Context ctx) {

        Log logger = new Log(TAG, ctx);

        AlarmManager wifiAlarmsService = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent wifiAlarmIntent = new Intent(ctx, WifiWakeLockReceiver.class);
        wifiAlarmIntent.setAction(WifiWakeLockReceiver.ACTION_NETWORK_ALARM);
        // Shares request code 0 and the receiver with registerAlarmService; with the same action,
        // this alarm replaces that one.
        PendingIntent wifiAlarm = PendingIntent.getBroadcast(ctx, 0, wifiAlarmIntent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        try {
            logger.d("Service Utils->registerWifiAlarmService");

            // One-shot alarm that fires immediately and does not repeat.
            wifiAlarmsService.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), wifiAlarm);
        } catch (NullPointerException earlyError){
            logger.e(earlyError.toString());
        }

    }

    /**
     * Stop location service
     *
     * @param ctx Context
     */
    public static void unregisterLocationService(Context ctx) {
        final FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ctx);
        Intent intent = new Intent(ctx, LocationReceiver.class);
        intent.setAction("LocationReceiver.Action.LOCATION_UPDATE");
        // This PendingIntent matches the broadcast registered in registerLocationService.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, Constants.SERVICE_LOCATION_CODE, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        // Removal works only if this PendingIntent equals the registered one in receiver, action
        // and request code; updates registered through ServiceUtilsHarmony use the Huawei client
        // and are not removed by this call.
        mFusedLocationClient.removeLocationUpdates(pi);
    }

}
