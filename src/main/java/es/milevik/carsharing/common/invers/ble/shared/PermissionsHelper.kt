/*
 * Guard checks that throw CbBluetoothException before Bluetooth work can go ahead. Commands need a
 * live connection and an enabled adapter. Scans and connections need an enabled adapter, the
 * runtime permissions for the current Android level, and the GPS provider switched on. Each entry
 * point runs its checks in a fixed order and stops at the first unmet one, so the caller only ever
 * sees the first failing condition.
 */
package es.milevik.carsharing.common.invers.ble.shared

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbBluetoothException
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbBluetoothExceptionType

object PermissionsHelper {

    @Throws(CbBluetoothException::class)
    fun assertCommandConditions(isConnected: Boolean) {
        // The connection is checked before the adapter, so when both fail the caller gets "Not
        // connected" rather than NOT_ENABLED.
        assertConnected(isConnected)
        assertBluetoothEnabled()
    }

    @Throws(CbBluetoothException::class)
    fun assertScanAndConnectionConditions(context: Context) {
        assertBluetoothEnabled()
        assertBluetoothPermissions(context)
        assertGpsEnabled(context)
    }

    @Throws(CbBluetoothException::class)
    private fun assertConnected(isConnected: Boolean) {
        if (!isConnected) {
            throw CbBluetoothException("Not connected")
        }
    }

    @Throws(CbBluetoothException::class)
    private fun assertBluetoothEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth hardware, and the elvis
        // operator turns that into a NOT_SUPPORTED error before isEnabled is read.
        val adapter = BluetoothAdapter.getDefaultAdapter()
            ?: throw CbBluetoothException(
                "Bluetooth not supported on this device",
                CbBluetoothExceptionType.NOT_SUPPORTED
            )

        if (!adapter.isEnabled) {
            throw CbBluetoothException("Bluetooth not enabled", CbBluetoothExceptionType.NOT_ENABLED)
        }
    }

    @Throws(CbBluetoothException::class)
    private fun assertBluetoothPermissions(context: Context) {
        // From Android 12 (S) on, the check needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; below that
        // it needs ACCESS_FINE_LOCATION instead. Both paths throw the same exception type, and
        // only the message differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
                .forEach { permission ->
                    if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission)) {
                        // Throwing inside forEach ends the loop, so if BLUETOOTH_SCAN is missing,
                        // BLUETOOTH_CONNECT is never checked.
                        throw CbBluetoothException(
                            message = "Missing Bluetooth permission",
                            cbBluetoothExceptionType = CbBluetoothExceptionType.MISSING_BLUETOOTH_PERMISSION,
                        )
                    }
                }
        } else if (PackageManager.PERMISSION_GRANTED !=
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            throw CbBluetoothException(
                message = "Missing location permission",
                cbBluetoothExceptionType = CbBluetoothExceptionType.MISSING_BLUETOOTH_PERMISSION,
            )
        }
    }

    @Throws(CbBluetoothException::class)
    private fun assertGpsEnabled(context: Context) {
        val locationService = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider counts; network-based location alone does not pass this check.
        val isGpsEnabled = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!isGpsEnabled) {
            throw CbBluetoothException("Gps not enabled", CbBluetoothExceptionType.GPS_NOT_ENABLED)
        }
    }
}
