/*
 * Replaces LocationServices.getFusedLocationProviderClient with a dynamic proxy that implements
 * the client interface. Both the last and the current location resolve at once to the mutable
 * companion location, which a test can reassign before the app asks. Every other method that
 * returns a Task gets one that never completes, and the remaining methods return null.
 */
package es.milevik.carsharing.start

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The device's position (the host's part): under Robolectric no Google Play services answer the fused
 * location client, so its last and current location is [location] (Madrid, the backend stand-in's first
 * market); other requests stay pending, as on a device that sends no updates. Use with
 * `@Config(shadows = [ShadowDeviceLocation::class])`.
 */
@Implements(LocationServices::class)
class ShadowDeviceLocation {
    companion object {
        var location = Location("fused").apply { latitude = 40.416742; longitude = -3.703777; accuracy = 5f }

        /**
         * hashCode and equals answer by identity, so the proxy behaves properly in hash-based
         * collections and comparisons.
         */
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { proxy, method, args ->
                when (method.name) {
                    "getLastLocation", "getCurrentLocation" -> Tasks.forResult(location)
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === args?.firstOrNull()
                    else -> if (method.returnType.name.endsWith("Task")) TaskCompletionSource<Any>().task else null
                }
            } as FusedLocationProviderClient
    }
}
