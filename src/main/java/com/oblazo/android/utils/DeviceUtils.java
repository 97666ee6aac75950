package com.oblazo.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for hex encoding, MAC computation and a screen-size check; holds no state.
 */
public class DeviceUtils {
    private static final String TAG = "[IND]DeviceUtils";

    /**
     * Converts bytes to a lowercase hex string.
     */
    public static String bytesToHex(byte[] bytes){
        char[] hexArray = "0123456789abcdef".toCharArray();
        // Two hex characters per byte, so a 32-byte digest yields 64 characters; an empty array
        // yields an empty string.
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes 255 and encodes as
            // "ff" rather than indexing out of range.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Computes the MAC of msg with the given algorithm and key, as hex.
     *
     * @param type MAC algorithm
     * @param key secret key
     * @param msg message
     * @return hex MAC, or an empty string if msg is null or on error
     */
    public static String hMac(String type, String key, String msg)
    {
        String hmac = "";
        try {
            Mac AccessKeyID = Mac.getInstance(type);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), type);
            AccessKeyID.init(secretKey);
            // A null msg skips hashing and leaves the empty result, while a null key throws inside
            // the try and also returns empty.
            if(msg != null)
                hmac = bytesToHex(AccessKeyID.doFinal(msg.getBytes()));
            Log.d(TAG, hmac);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return hmac;
    }

    /**
     * Checks if device is tablet or phone.
     *
     * @param context Context
     * @return boolean return true if devise is tablet.
     */
    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        boolean isTablet = false;
        // Null metrics fall through and report a phone.
        if(metrics != null) {
            // Physical size comes from pixels over dots per inch; 1200 px at 240 dpi is 5 inches.
            float widthInches = metrics.widthPixels / metrics.xdpi;
            float heightInches = metrics.heightPixels / metrics.ydpi;
            double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
            // A diagonal of 7 inches or more counts as a tablet, e.g. 4.2 by 5.6 inches gives
            // exactly 7.0.
            if (diagonalInches >= 7) {
                isTablet = true;
            }
        }
        return  isTablet;
    }
}
