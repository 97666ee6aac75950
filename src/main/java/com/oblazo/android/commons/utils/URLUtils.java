/*
 * Accepts text only when java.net.URL parses it and its scheme is exactly http or https.
 */
package com.oblazo.android.commons.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL checks
 */
public class URLUtils {

    /**
     * Whether the text is an http or https URL
     * @param url text
     * @return true/false
     */
    public static boolean isValidURL(String url) {
        if (url == null) {
            return false;
        }
        try {
            String protocol = new URL(url).getProtocol();
            return "http".equals(protocol) || "https".equals(protocol);
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
