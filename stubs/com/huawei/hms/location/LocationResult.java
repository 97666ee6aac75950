/*
 * Stand-in for a Huawei location result (HMS is not served).
 * Read from the locations an update intent carries; null when the intent carries none.
 */
package com.huawei.hms.location;

import android.content.Intent;
import android.location.Location;

import java.util.List;

public class LocationResult {

    private static final String EXTRA_LOCATIONS = "com.huawei.hms.location.EXTRA_LOCATIONS";

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult extractResult(Intent intent) {
        List<Location> locations = intent != null ? intent.getParcelableArrayListExtra(EXTRA_LOCATIONS) : null;
        return locations == null || locations.isEmpty() ? null : new LocationResult(locations);
    }

    public Location getLastLocation() {
        return locations.get(locations.size() - 1);
    }
}
