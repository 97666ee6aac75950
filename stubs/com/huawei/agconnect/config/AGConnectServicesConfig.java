/*
 * Stand-in for the Huawei AppGallery Connect configuration (AGConnect is not served).
 * Reads the app's assets/agconnect-services.json; getString takes a path such as "client/app_id"
 * and gives null when the file or the value is missing.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class AGConnectServicesConfig {

    private final JSONObject json;

    private AGConnectServicesConfig(JSONObject json) {
        this.json = json;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open("agconnect-services.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            json = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (Exception e) {
            // no configuration file: every value is missing
        }
        return new AGConnectServicesConfig(json);
    }

    public String getString(String path) {
        String[] keys = path.split("/");
        JSONObject node = json;
        for (int i = 0; i < keys.length - 1 && node != null; i++) {
            node = node.optJSONObject(keys[i]);
        }
        return node != null && node.has(keys[keys.length - 1]) ? node.optString(keys[keys.length - 1]) : null;
    }
}
