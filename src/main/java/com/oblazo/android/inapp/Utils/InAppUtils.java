package com.oblazo.android.inapp.Utils;

import android.util.Log;
import android.webkit.WebView;

import com.dynatrace.android.internal.api.InstrumentorApi;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class is a group of functions that allows the execution of the inApps module
 */

public class InAppUtils {

    private static final String TAG = "[IND]InAppUtils";


    /**
     * This method converts a bodyData from a String to a JSONArray
     *
     * @param bodyData , bodyData of a InApp POJO
     * @return JSONArray from bodyData parameter
     */
    public static JSONArray convertToJSONArray(String bodyData) {
        try {
            // Null or empty input returns null rather than an empty array; malformed JSON also
            // yields null.
            if (bodyData != null && !bodyData.equals("")) {
                return new JSONArray(bodyData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This method starts the functionality of the show of the inApp in the WebView
     *
     * @param hueco   , WebView where the inApp is shown
     * @param content , html to load for a popup, URL to load for an inApp
     * @param flag    , if it's true means it's a popup to show, false if is a inApp
     */
    public static void drawInApp(final WebView hueco, final String content, final Boolean flag) {

        // Posting runs the setup on the UI thread, so this may be called from the background fetch
        // threads.
        hueco.post(new Runnable() {
            @Override
            public void run() {
                try {
                    hueco.getSettings().setJavaScriptEnabled(true);
                    hueco.setHorizontalScrollBarEnabled(false);
                    hueco.setVerticalScrollBarEnabled(false);
                    hueco.getSettings().setUseWideViewPort(true);
                    hueco.getSettings().setLoadWithOverviewMode(true);
                    // True loads the content as inline HTML; false treats it as a URL and
                    // registers the WebView for tracking before loading.
                    if (flag) {
                        hueco.loadData(content, "text/html", "utf-8");
                        hueco.getSettings();
                    } else {
                        InstrumentorApi.trackWebView(hueco);
                        hueco.loadUrl(content);
                    }

                } catch (Exception e) {
                    // Failures are only logged; no callback is told that drawing failed.
                    Log.e(TAG, "InApp error with content: " + e.getLocalizedMessage());
                }
            }
        });
    }


}
