package com.oblazo.android.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Objeto que contiene los identificadores externos.
 */
public class ExternalApp {
    /**
     * TAG para el logcat.
     */
    private static final String TAG = "[IND]ExternalApps";
    /**
     * Key JSON para el id.
     */
    private static final String JSON_ID = "id";
    /**
     * Key JSON para el name.
     */
    private static final String JSON_NAME = "name";
    /**
     * Key JSON para el androidCode.
     */
    private static final String JSON_ANDROID_CODE = "androidCode";

    /**
     * Identificador de la aplicación.
     */
    private int id;
    /**
     * Nombre de la aplicación.
     */
    private String name;
    /**
     * Nombre de paquete de la aplicación en Android (androidCode).
     */
    private String androidCode;

    /**
     * Constructor por parametros.
     * @param id Identificador.
     * @param name Nombre de la información a almacenar.
     * @param code Código.
     */
    public ExternalApp(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.androidCode = code;
    }

    /**
     * Constructor por parametros.
     * @param externalApp Objeto JSON con información del identificador externo.
     */
    public ExternalApp(JSONObject externalApp) {
        if(externalApp != null) {
            try {
                if(externalApp.has(JSON_ID)) {
                    // The id may arrive as a numeric string or a number. A non-numeric string
                    // throws NumberFormatException, which this catch does not handle.
                    this.id = externalApp.get(JSON_ID) instanceof String ? Integer.valueOf(externalApp.getString(JSON_ID)) : externalApp.getInt(JSON_ID);
                }
                if(externalApp.has(JSON_NAME)) {
                    this.name = externalApp.getString(JSON_NAME);
                }
                if(externalApp.has(JSON_ANDROID_CODE)) {
                    this.androidCode = externalApp.getString(JSON_ANDROID_CODE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Este metodo permite obtener el arreglo de objetos externalApps de un JSONArray.
     * @param context Contexto desde donde el metodo es llamado.
     * @param externalApps JSONArray que contiene la información de los identificadores externos.
     * @return Arreglo de {@link ExternalApp} cuyas aplicaciones están instaladas.
     */
    public static ExternalApp[] createArray(Context context, JSONArray externalApps) throws JSONException {
        Log log = new Log(TAG, context);
        ExternalApp externalApp;
        ArrayList<ExternalApp> externalAppList = new ArrayList<ExternalApp>();

        for (int i = 0; i < externalApps.length(); i++) {
            JSONObject jsonObjectExternalApp = externalApps.getJSONObject(i);
            if(jsonObjectExternalApp.has(JSON_ANDROID_CODE)) {
                String androidCodeValue = jsonObjectExternalApp.getString(JSON_ANDROID_CODE);
                PackageInfo packageInfo;
                try {
                    // A flags value of 0 only asks whether the package exists; a missing package
                    // is logged and skipped.
                    packageInfo = context.getPackageManager().getPackageInfo(androidCodeValue, 0);
                } catch(PackageManager.NameNotFoundException e) {
                    log.w("Not found: "+androidCodeValue).writeLog();
                    packageInfo = null;
                }
                if(packageInfo != null) {
                    externalApp = new ExternalApp(jsonObjectExternalApp);
                    externalAppList.add(externalApp);
                }
            }
        }
        // The result has exactly the kept entries and is empty, not null, when none are kept.
        ExternalApp[] externalAppArray  = new ExternalApp[externalAppList.size()];
        for (int i = 0; i < externalAppList.size(); i++) {
            externalAppArray[i] = externalAppList.get(i);
        }
        return externalAppArray;
    }

    /**
     * Crea el arreglo de externalApps aceptando tanto objetos JSON como identificadores numéricos.
     * @param context Contexto desde donde el metodo es llamado.
     * @param externalApps JSONArray con objetos de identificadores externos o ids.
     * @return Arreglo de {@link ExternalApp}.
     */
    public static ExternalApp[] createArrayToPutMethod(Context context, JSONArray externalApps) throws JSONException {
        new Log(TAG, context);
        ExternalApp externalApp;
        ArrayList<ExternalApp> externalAppList = new ArrayList<ExternalApp>();

        for (int i = 0; i < externalApps.length(); i++) {
            if(!(externalApps.get(i) instanceof JSONObject)){
                externalApp = new ExternalApp((JSONObject) null);
                // Throws JSONException if a non-object entry is not numeric.
                externalApp.id = externalApps.getInt(i);
                externalAppList.add(externalApp);
            }else{
                JSONObject jsonObjectExternalApp = externalApps.getJSONObject(i);
                if(jsonObjectExternalApp.has(JSON_ANDROID_CODE)) {
                    String androidCodeValue = jsonObjectExternalApp.getString(JSON_ANDROID_CODE);
                    PackageInfo packageInfo;
                    try {
                        packageInfo = context.getPackageManager().getPackageInfo(androidCodeValue, 0);
                    } catch(PackageManager.NameNotFoundException e) {
                        // Unlike createArray, a missing package is skipped silently.
                        packageInfo = null;
                    }
                    if(packageInfo != null) {
                        externalApp = new ExternalApp(jsonObjectExternalApp);
                        externalAppList.add(externalApp);
                    }
                }
            }
        }
        ExternalApp[] externalAppArray  = new ExternalApp[externalAppList.size()];
        for (int i = 0; i < externalAppList.size(); i++) {
            externalAppArray[i] = externalAppList.get(i);
        }
        return externalAppArray;
    }

    /**
     * Este metodo permite obtener los identificadores externos guardados en el dispositivo.
     * @param context Contexto desde donde es llamado el metodo.
     * @return Arreglo de externalApps {@link ExternalApp}
     * @throws JSONException Excepción si un valor es un flotante no finito.
     */
    public static ExternalApp[] getExternalAppsArrayFromStorage(Context context) throws JSONException {
        // Returns null when no device JSON is stored; otherwise it returns the apps as rebuilt
        // from that JSON.
        Device device = null;
        if(PreferenceUtils.getDeviceJson(context) != null) {
            device = new Device(context, PreferenceUtils.getDeviceJson(context));
        }
        if(device != null) {
            return device.getExternalApps();
        }
        return null;
    }

//********************************************* getters ***********************************************/
    /**
     * Este método permite obtener el androidCode de la app.
     * @return String con el androidCode.
     */
    public String getAndroidCode() {
        return androidCode;
    }

    /**
     * Este método permite obtener el identificador de la app.
     * @return int con el id.
     */
    public int getId() {
        return id;
    }

    /**
     * Este método permite obtener el nombre de la app.
     * @return String con el nombre.
     */
    public String getName() {
        return name;
    }
}
