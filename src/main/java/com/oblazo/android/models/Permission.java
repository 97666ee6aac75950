/*
 * Reads the grant state of two runtime permissions into small fixed records that only the static
 * factory can create, since the constructor is private. toString turns each record into a readable
 * line.
 */
package com.oblazo.android.models;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * A permission the SDK can ask for (location and telephony) and whether it is granted.
 */
public class Permission {

    private String type;
    private boolean granted;

    private Permission(String type, boolean granted) {
        this.type = type;
        this.granted = granted;
    }

    /**
     * Reads the state of the location and telephony permissions.
     * @param context application context
     * @return location first, telephony second
     */
    public static Permission[] getPermissions(Context context) {
        // Location counts as granted only with ACCESS_FINE_LOCATION, and telephony only with
        // CALL_PHONE; no other location or phone permission is checked.
        return new Permission[]{
                new Permission("location", ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED),
                new Permission("telephony", ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
        };
    }

    @Override
    public String toString() {
        // For example, a denied CALL_PHONE prints "telephony: denied".
        return type + ": " + (granted ? "granted" : "denied");
    }
}
