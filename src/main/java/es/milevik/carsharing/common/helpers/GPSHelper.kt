/*
 * Reads whether the GPS provider is on; a context without a location service gives false instead
 * of throwing.
 */
package es.milevik.carsharing.common.helpers

import android.content.Context
import android.location.LocationManager

object GPSHelper {

    /**
     * True while the device's GPS location provider is switched on.
     */
    fun isGpsActive(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
    }
}
