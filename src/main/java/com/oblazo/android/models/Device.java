package com.oblazo.android.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.utils.DeviceUtils;
import com.oblazo.android.utils.ServiceUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que contiene todas las caracteristicas del dispositivo.
 */
public class Device implements Serializable {
    /**
     * TAG para el Log.
     */
    private static final String TAG = "[IND]Device";
    /**
     * Key JSON para la marca del dispositivo.
     */
    private static final String JSON_DEVICE_BRAND = "deviceBrand";
    /**
     * Key JSON para el deviceId.
     */
    private static final String JSON_DEVICE_ID = "deviceId";
    /**
     * Key JSON para la versión de la aplicación.
     */
    private static final String JSON_APP_VERSION = "appVersion";
    /**
     * Key JSON para el código externo.
     */
    private static final String JSON_EXTERNAL_CODE = "externalCode";
    /**
     * Key JSON para los identificadores externos.
     */
    private static final String JSON_EXTERNAL_APPS="externalApps";
    /**
     * Key JSON para el locale.
     */
    private static final String JSON_LOCALE="locale";
    /**
     * Key JSON para el tipo del dispositivo.
     */
    private static final String JSON_DEVICE_TYPE="deviceType";
    /**
     * Key JSON para la zona horaria.
     */
    private static final String JSON_TIME_ZONE = "timeZone";
    /**
     * Key JSON para el offset del tiempo.
     */
    private static final String JSON_TIME_OFFSET = "timeOffset";
    /**
     * Key JSON para el push token.
     */
    private static final String JSON_PUSH_TOKEN = "pushToken";
    /**
     * Key JSON para la plataforma del dispositivo.
     */
    private static final String JSON_PLATFORM="platform";
    /**
     * Key JSON para la versión.
     */
    private static final String JSON_VERSION="version";
    /**
     * Key JSON para el nombre del producto.
     */
    private static final String JSON_PRODUCT_NAME="productName";
    /**
     * Key JSON para la versión del producto.
     */
    private static final String JSON_PRODUCT_VERSION="productVersion";
    /**
     * Key JSON para el nombre del sistema operativo.
     */
    private static final String JSON_OS_NAME="osName";
    /**
     * Key JSON para la versión del sistema operativo.
     */
    private static final String JSON_OS_VERSION="osVersion";
    /**
     * Key JSON para el modelo del dispositivo.
     */
    private static final String JSON_DEVICE_MODEL="deviceModel";
    /**
     * Key JSON para la información del operador.
     */
    private static final String JSON_OPERATOR="operator";
    /**
     * Key JSON que indica si el dispositivo esta habilitado o no.
     */
    private static final String JSON_ENABLED="enabled";


    /**
     * Push token del dispositivo.
     */
    private String pushToken;
    /**
     * Identificador del dispositivo.
     */
    private String deviceId;
    /**
     * Plataforma del dispositivo.
     */
    private String platform;
    /**
     * Versión.
     */
    private String version;
    /**
     * Nombre del producto.
     */
    private String productName;
    /**
     * Versión del producto.
     */
    private String productVersion;
    /**
     * Nombre del sistema operativo.
     */
    private String osName;
    /**
     * Versión del sistema operativo.
     */
    private String osVersion;
    /**
     * Marca del dispositivo.
     */
    private String deviceBrand;
    /**
     * Modelo del dispositivo.
     */
    private String deviceModel;
    /**
     * Información del operador.
     */
    private String operator;
    /**
     * Tipo del dispositivo.
     */
    private String deviceType;
    /**
     * Versión de la aplicación.
     */
    private String appVersion;
    /**
     * Locale del dispositivo.
     */
    private String locale;
    /**
     * Zona horaría.
     */
    private String timeZone;
    /**
     * Offset del tiempo.
     */
    private Integer timeOffset;
    /**
     * Código externo.
     */
    private String externalCode;
    /**
     * Indica si el dispositivo está habilitado o no.
     */
    private boolean enabled;
    /**
     * Identificadores externos.
     */
    private ExternalApp[] externalApps;
    /**
     * Información a Logcat.
     */
    private Log log = null;
    /**
     * Persistent code.
     */
    private String persistentCode;

    /**
     * Constructor por defecto.
     * Toma las caracteristicas del dispositivo que ejecuta la aplicación.
     * @param context Contexto donde se esta registrando el dispositivo.
     */
    public Device(Context context) {
        // Builds a snapshot of the running device from stored preferences and system properties.
        deviceId          = PreferenceUtils.getDeviceId(context);
        pushToken         = PreferenceUtils.getPushToken(context);

        // Harmony is chosen only when Google services are unavailable and Harmony is present; any
        // other case reports android. The choice is stored in preferences either way.
        if (!ServiceUtils.isGoogleServicesEnabled(context) && ServiceUtils.isHarmonyEnabled(context)) {
            platform          = "harmony";
            PreferenceUtils.setHarmonyEnabled(context, true);
        } else {
            platform = "android";
            PreferenceUtils.setHarmonyEnabled(context, false);
        }

        // The library version is fixed in code rather than read from the host app.
        version           = "4.17.2";
        productName       = PreferenceUtils.getProductName(context);
        productVersion    = PreferenceUtils.getProductVersion(context);
        try{
            // The field is always null at this point in a fresh object, so this only checks that
            // stored apps exist. Bad stored JSON is printed and leaves the apps null.
            if (externalApps == null && PreferenceUtils.getExternalApps(context) != null){
                externalApps = ExternalApp.createArrayToPutMethod(context, new JSONArray(PreferenceUtils.getExternalApps(context)));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        osName            = "Android";
        osVersion         = Build.VERSION.RELEASE ;
        // Gives a value such as "13 (SDK:33)".
        osVersion         = osVersion+ " (SDK:" + Build.VERSION.SDK_INT + ")";
        deviceBrand       = Build.BRAND.toUpperCase();
        deviceModel       = Build.MODEL.toUpperCase();
        // Stays "unknown" when the telephony service is missing, throws, or reports a null or
        // empty operator name.
        operator          = "unknown";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null && telephonyManager.getNetworkOperatorName() != null && !telephonyManager.getNetworkOperatorName().equals("")) {
                operator = telephonyManager.getNetworkOperatorName();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        deviceType        = DeviceUtils.isTablet(context)?"tablet":"mobile";
        try {
            // If the package cannot be found, appVersion stays null and toJson omits it.
            appVersion        =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        externalCode      = PreferenceUtils.getExternalId(context);

        if(Locale.getDefault() != null) {
            locale = Locale.getDefault().toString();
        }

        if(TimeZone.getDefault() != null) {
            timeZone          = TimeZone.getDefault().getID();
            // The offset is converted from milliseconds to minutes and includes daylight saving
            // time now in effect: 7200000 ms becomes 120.
            timeOffset        = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        }
    }

    /**
     * Constructor por parametros.
     * @param context Contexto donde se esta ejecutando la aplicación.
     * @param deviceJson Objeto json con información del dispositivo.
     */
    public Device(Context context, String deviceJson) {
        try {
            if (!deviceJson.equals("")) {
                JSONObject jsonDevice  = new JSONObject(deviceJson);

                if(jsonDevice.has(JSON_DEVICE_ID)) {
                    this.deviceId = getDeviceIdFromJson(jsonDevice);
                }
                if(jsonDevice.has(JSON_ENABLED)) {
                    enabled = jsonDevice.getBoolean(JSON_ENABLED);
                }
                // When the JSON has no app list, the list stored in preferences is parsed instead,
                // without checking whether those packages are installed.
                if(jsonDevice.has(JSON_EXTERNAL_APPS)) {
                    externalApps = ExternalApp.createArrayToPutMethod(context, jsonDevice.getJSONArray(JSON_EXTERNAL_APPS));
                } else if (PreferenceUtils.getExternalApps(context) != null) {
                    try {
                        JSONArray jsonApps = new JSONArray(PreferenceUtils.getExternalApps(context));
                        externalApps       = new ExternalApp[jsonApps.length()];
                        for(int i=0; i<jsonApps.length(); i++){
                            externalApps[i] = new ExternalApp(jsonApps.getJSONObject(i));
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(jsonDevice.has(JSON_PUSH_TOKEN)) {
                    this.pushToken = jsonDevice.getString(JSON_PUSH_TOKEN);
                }
                if(jsonDevice.has(JSON_PLATFORM)) {
                    this.platform = jsonDevice.getString(JSON_PLATFORM);
                }
                if(jsonDevice.has(JSON_VERSION)) {
                    this.version = jsonDevice.getString(JSON_VERSION);
                }
                if(jsonDevice.has(JSON_PRODUCT_NAME)) {
                   this.productName = jsonDevice.getString(JSON_PRODUCT_NAME);
                }
                if(jsonDevice.has(JSON_PRODUCT_VERSION)) {
                    this.productVersion = jsonDevice.getString(JSON_PRODUCT_VERSION);
                }
                if(jsonDevice.has(JSON_OS_NAME)) {
                    this.osName = jsonDevice.getString(JSON_OS_NAME);
                }
                if(jsonDevice.has(JSON_OS_VERSION)) {
                   this.osVersion = jsonDevice.getString(JSON_OS_VERSION);
                }
                if(jsonDevice.has(JSON_DEVICE_BRAND)) {
                    this.deviceBrand = jsonDevice.getString(JSON_DEVICE_BRAND);
                }
                if(jsonDevice.has(JSON_DEVICE_MODEL)) {
                    this.deviceModel = jsonDevice.getString(JSON_DEVICE_MODEL);
                }
                if(jsonDevice.has(JSON_OPERATOR)) {
                    this.operator = jsonDevice.getString(JSON_OPERATOR);
                }
                if(jsonDevice.has(JSON_DEVICE_TYPE)) {
                   this.deviceType = jsonDevice.getString(JSON_DEVICE_TYPE);
                }
                if(jsonDevice.has(JSON_APP_VERSION)) {
                    this.appVersion = jsonDevice.getString(JSON_APP_VERSION);
                }
                if(jsonDevice.has(JSON_LOCALE)) {
                    this.locale = jsonDevice.getString(JSON_LOCALE);
                }
                if(jsonDevice.has(JSON_TIME_ZONE)) {
                    this.timeZone = jsonDevice.getString(JSON_TIME_ZONE);
                }
                // Stored as minutes, matching what the context constructor writes.
                if(jsonDevice.has(JSON_TIME_OFFSET)) {
                    this.timeOffset = jsonDevice.getInt(JSON_TIME_OFFSET);
                }
                if(jsonDevice.has(JSON_EXTERNAL_CODE)) {
                    this.externalCode = jsonDevice.getString(JSON_EXTERNAL_CODE);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Starts from the live device and then overlays the server response. The enabled flag and app
     * list are also persisted, so later reads from preferences match this response.
     */
    public Device(Context context, JSONObject jsonObject) {
        this(context);
        try{
            if(jsonObject.has(JSON_DEVICE_ID)) {
                this.deviceId = getDeviceIdFromJson(jsonObject);
            }
            if(jsonObject.has(JSON_ENABLED)) {
                enabled = jsonObject.getBoolean(JSON_ENABLED);
                PreferenceUtils.setDeviceEnabled(context, enabled);
            }
            if(jsonObject.has(JSON_EXTERNAL_APPS)) {
                // Unlike the PUT variant, this keeps only objects whose package is installed; bare
                // ids are dropped.
                externalApps = ExternalApp.createArray(context, jsonObject.getJSONArray(JSON_EXTERNAL_APPS));
                PreferenceUtils.setExternalApps(context, jsonObject.getJSONArray(JSON_EXTERNAL_APPS).toString());
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Comparador de dispositivos.
     * Compara el dispositivo actual con el almacenado previamente (si está disponible). Detecta que información ha sido modificado para saber que datos será necesario actualizar.
     * @param context Contexto donde se esta ejecutando la aplicación.
     * @param currentDevice Dispositivo actual.
     * @param enabled Indica si el dispositivo está habilitado o no.
     * @return La información actualizada del dispositivo.
     */
    public static Device compareDevices(Context context, Device currentDevice, int enabled) {
        Device updatedDevice = new Device(context,"");
        try {
            Device storedDevice = new Device(context,"");
            if(PreferenceUtils.getDeviceJson(context) != null) {
                storedDevice = new Device(context, PreferenceUtils.getDeviceJson(context));

                if (!Objects.equals(currentDevice.pushToken, storedDevice.pushToken)) {
                    updatedDevice.pushToken = currentDevice.pushToken;
                }

                if (!Objects.equals(currentDevice.platform, storedDevice.platform)) {
                    updatedDevice.platform = currentDevice.platform;
                }
                // A null external code is never sent as a change, so clearing it locally does not
                // propagate.
                if (currentDevice.externalCode != null && !Objects.equals(currentDevice.externalCode,storedDevice.externalCode)) {
                    updatedDevice.externalCode = currentDevice.externalCode;
                }

                if (!Objects.equals(currentDevice.timeOffset, storedDevice.timeOffset)) {
                    updatedDevice.timeOffset = currentDevice.timeOffset;
                }

                if (!Objects.equals(currentDevice.timeZone, storedDevice.timeZone)) {
                    updatedDevice.timeZone = currentDevice.timeZone;
                }

                if (!Objects.equals(currentDevice.locale, storedDevice.locale)) {
                    updatedDevice.locale = currentDevice.locale;
                }

                // enabled uses -1 for "leave unchanged", 1 for true, and any other value for
                // false.
                if (enabled != -1) {
                    updatedDevice.enabled = enabled == 1;
                }
                if (!Objects.equals(currentDevice.appVersion, storedDevice.appVersion)) {
                    updatedDevice.appVersion = currentDevice.appVersion;
                }
                if (!Objects.equals(currentDevice.deviceType, storedDevice.deviceType)) {
                    updatedDevice.deviceType = currentDevice.deviceType;
                }
                if (!Objects.equals(currentDevice.operator, storedDevice.operator)) {
                    updatedDevice.operator = currentDevice.operator;
                }
                if (!Objects.equals(currentDevice.deviceModel, storedDevice.deviceModel)) {
                    updatedDevice.deviceModel = currentDevice.deviceModel;
                }
                if (!Objects.equals(currentDevice.deviceBrand, storedDevice.deviceBrand)) {
                    updatedDevice.deviceBrand = currentDevice.deviceBrand;
                }
                if (!Objects.equals(currentDevice.osName, storedDevice.osName)) {
                    updatedDevice.osName = currentDevice.osName;
                }
                if (!Objects.equals(currentDevice.osVersion, storedDevice.osVersion)) {
                    updatedDevice.osVersion = currentDevice.osVersion;
                }
                if (!Objects.equals(currentDevice.productVersion, storedDevice.productVersion)) {
                    updatedDevice.productVersion = currentDevice.productVersion;
                }
                if (!Objects.equals(currentDevice.productName, storedDevice.productName)) {
                    updatedDevice.productName = currentDevice.productName;
                }
                if (!Objects.equals(currentDevice.version, storedDevice.version)) {
                    updatedDevice.version = currentDevice.version;
                }
                // Ids are compared, not packages. The whole current list is sent once any current
                // id is judged unregistered.
                if (currentDevice.externalApps != null && storedDevice.externalApps != null) {
                    for (int i = 0; i < currentDevice.externalApps.length; i++) {
                        boolean isRegistered = false;
                        for (int j = 0; j < storedDevice.externalApps.length; j++) {
                            if (currentDevice.externalApps[i].getId() == storedDevice.externalApps[j].getId()) {
                                isRegistered = true;
                            }
                        }
                        if (!isRegistered) {
                            updatedDevice.externalApps = currentDevice.externalApps;
                            break;
                        }
                    }
                }
            }else{
                updatedDevice = currentDevice;
            }
            // Saving happens after comparing, so the next call compares against this snapshot.
            PreferenceUtils.setDeviceJson(context, currentDevice.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updatedDevice;
    }


//*********************************************** getters *****************************************************/
    /**
     * Este método permite obtener la versión de la aplicación.
     * @return String con la versión de la aplicación.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Este método permite obtener la marca del dispositivo.
     * @return String con la marca.
     */
    public String getDeviceBrand() {
        return deviceBrand;
    }

    /**
     * Este método permite obtener el deviceId del dispositivo.
     * @return String con el deviceId.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Este método permite obtener el modelo del dispositivo.
     * @return String con el modelo.
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Este método permite obtener el tipo del dispositivo.
     * @return String con el tipo.
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Este método permite obtener los identificadores externos.
     * @return Arreglo con los identificadores externos.
     */
    public ExternalApp[] getExternalApps() {
        return externalApps;
    }

    /**
     * Este método permite obtener el código externo.
     * @return Objeto con el código externo.
     */
    public String getExternalCode() {
        return externalCode;
    }

    /**
     * Este método permite obtener el locale del dispositivo.
     * @return String con el locale del dispositivo.
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Este método permite obtener el operador del dispositivo.
     * @return String con el operador del dispositivo.
     */
    public String getOperator() {
        return operator;
    }

    /**
     * Este método permite obtener el nombre del sistema operativo del dispositivo.
     * @return String con el nombre del sistema operativo.
     */
    public String getOsName() {
        return osName;
    }

    /**
     * Este método permite obtener la versión del sistema operativo del dispositivo.
     * @return String con la versión del sistema operativo.
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Este método permite obtener la plataforma del dispositivo.
     * @return String con la plataforma del dispositivo.
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * Este método permite obtener el nombre del producto.
     * @return String con el nombre del producto.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Este método permite obtener la versión del producto.
     * @return String con la versión del producto.
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * Este método permite obtener el pushToken del dispositivo.
     * @return String con el pushToken.
     */
    public String getPushToken() {
        return pushToken;
    }

    /**
     * Este método permite obtener el offset de tiempo.
     * @return Objeto con el offset de tiempo.
     */
    public int getTimeOffset() {
        // Unboxes the Integer, so a device without a time zone throws a NullPointerException here.
        return timeOffset;
    }

    /**
     * Este método permite obtener la zona horaria del dispositivo.
     * @return String con la zona horaria del dispositivo.
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Este método permite obtener la versión de Oblazo que el dispositivo está integrando.
     * @return String con la versión de Oblazo.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Este método permite saber si el dispositivo está habilitado o no.
     * @return Verdadero si el dispositivo está habilitado o falso en caso contrario.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Este método permite definir si el dispositivo está habilitado o no.
     * @param enabled Verdadero si el dispositivo está habilitado o falso en caso contrario.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Este método permite definir los identificadores externos.
     * @param externalApps Arreglo de identificadores externos.
     */
    public void setExternalApps(JSONArray externalApps) {
        // Entries that fail to parse remain null slots in the array instead of being skipped.
        ExternalApp[] externalArray  = new ExternalApp[externalApps.length()];
        for(int i=0; i < externalApps.length(); i++) {
            try {
                externalArray[i] = new ExternalApp(externalApps.getJSONObject(i));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.externalApps = externalArray;
    }

    /**
     * Este método permite definir los identificadores externos.
     * @param externalApps Arreglo de identificadores externos.
     */
    public void setExternalApps(ExternalApp[] externalApps) {
        this.externalApps = externalApps;
    }

    /**
     * Este método permite definir el código externo como HMAC-SHA256 del mensaje.
     * @param key Clave del HMAC.
     * @param message Mensaje a firmar.
     */
    public void setExternalCode(String key, String message) {

        // The external code stores the HMAC-SHA256 of the message under the key, not the raw
        // message.
        this.externalCode = DeviceUtils.hMac("HmacSHA256", key, message);
    }

    /**
     * Este método permite definir el pushToken.
     * @param pushToken PushToken del dispositivo.
     */
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     *  Este método permite pasar el dispositivo a formato json.
     * @return Objeto JSONObject con la información del dispositivo.
     * @throws JSONException Excepción si un valor es un flotante no finito.
     */
    public JSONObject toJson() throws JSONException{
        JSONObject jsonObject = new JSONObject();
        // Push token, operator, app version and external code are omitted when null, while the
        // other keys are always written, even as null.
        if(pushToken != null) {
            jsonObject.put(JSON_PUSH_TOKEN, this.pushToken);
        }
        jsonObject.put(JSON_PLATFORM, this.platform);
        jsonObject.put(JSON_VERSION, this.version);
        jsonObject.put(JSON_PRODUCT_NAME, this.productName);
        jsonObject.put(JSON_PRODUCT_VERSION, this.productVersion);
        jsonObject.put(JSON_OS_NAME, this.osName);
        jsonObject.put(JSON_OS_VERSION, this.osVersion);
        jsonObject.put(JSON_DEVICE_BRAND, this.deviceBrand);
        jsonObject.put(JSON_DEVICE_MODEL, this.deviceModel);
        if(operator != null) {
            jsonObject.put(JSON_OPERATOR, this.operator);
        }
        jsonObject.put(JSON_DEVICE_TYPE, this.deviceType);
        if(appVersion != null) {
            jsonObject.put(JSON_APP_VERSION, this.appVersion);
        }
        jsonObject.put(JSON_LOCALE, this.locale);
        jsonObject.put(JSON_TIME_ZONE, this.timeZone);
        jsonObject.put(JSON_TIME_OFFSET, this.timeOffset);
        if(externalApps != null && externalApps.length > 0) {
            // ExternalApps
            JSONArray apps = new JSONArray();
            // Only ids are sent, so a device rebuilt from this JSON has apps without names or
            // package codes.
            for(ExternalApp app:this.externalApps) {
                apps.put(app.getId());
            }
            jsonObject.put(JSON_EXTERNAL_APPS, apps);
        }
        if(externalCode != null) {
            jsonObject.put(JSON_EXTERNAL_CODE, this.externalCode);
        }

        return jsonObject;
    }
    /**
     * Este método devuelve el deviceId contenido en un objeto JSON.
     * @param jsonDevice Objeto json de entrada.
     * @return String con el deviceId, o null si no existe.
     * @throws JSONException Excepción si el valor no puede leerse.
     */
    public static String getDeviceIdFromJson(JSONObject jsonDevice) throws JSONException {
        if(jsonDevice.has(JSON_DEVICE_ID)) {
            return jsonDevice.getString(JSON_DEVICE_ID);
        }
        return null;
    }
    /**
     * Este método permite generar la respuesta de registrar dispositivo, activar o desactivar dispositivo.
     * @param appContext Contexto en el que el dispositivo está registrado.
     * @return Objeto JSONObject con la información del dispositivo.
     * @throws JSONException Excepción si un valor de procesamiento es un flotante no finito.
     */
    public static JSONObject deviceCallback(Context appContext) throws JSONException{
        JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_DEVICE_ID, PreferenceUtils.getDeviceId(appContext));
            jsonObject.put(JSON_ENABLED, PreferenceUtils.getDeviceEnabled(appContext));
            // Stored apps must be valid JSON array text; with none stored the key is left out.
            if (PreferenceUtils.getExternalApps(appContext) != null) {
                jsonObject.put(JSON_EXTERNAL_APPS, new JSONArray(PreferenceUtils.getExternalApps(appContext)));
            }
        return jsonObject;
    }
}
