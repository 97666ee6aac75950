/*
 * Launches one main screen and changes the device through Robolectric shadows: GPS off, then
 * Bluetooth off, then the network lost and regained. After each change it checks which banner
 * texts are visible. Each condition is switched back before the next one, so each step expects
 * only its own banner. A second test launches a signed-in session for a customer marked not
 * onboarded and restores the flag afterwards.
 */
package es.milevik.carsharing.main

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import es.milevik.carsharing.R
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.robolectric.shadows.ShadowNetworkCapabilities

/** S3: the status banners of the screens (BaseActivity): no GPS, no Bluetooth, no internet, pending validation. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class BannersTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * True when the resource string's text is among AppHost.visibleTexts, so a banner counts as
     * shown only through its visible text.
     */
    private fun shows(text: Int) = app.getString(text) in AppHost.visibleTexts()

    @Test
    fun `no GPS, then no Bluetooth, then no internet show their banner as each happens, and the internet's goes when it returns`() {
        val main = launchMain(signedIn = false)
        listOf(R.string.TOAST_NO_GPS, R.string.TOAST_NO_BLUETOOTH, R.string.TOAST_NO_INTERNET).forEach { assertFalse(shows(it)) }

        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        AppHost.idle()
        AppHost.show(main, "banner-no-gps")
        assertTrue(shows(R.string.TOAST_NO_GPS))

        // GPS comes back before Bluetooth goes, so the next step can also check that the GPS
        // banner has gone.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        AppHost.idle()
        // Both the default adapter and the BluetoothManager's adapter are switched off, so
        // whichever one the app reads reports disabled; the broadcast then announces STATE_OFF.
        listOf(BluetoothAdapter.getDefaultAdapter(), app.getSystemService(BluetoothManager::class.java).adapter)
            .forEach { shadowOf(it).setEnabled(false) }
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        AppHost.idle()
        AppHost.show(main, "banner-no-bluetooth")
        assertTrue(shows(R.string.TOAST_NO_BLUETOOTH))
        assertFalse(shows(R.string.TOAST_NO_GPS))

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        // Empty capabilities on the active network, followed by onLost to every registered
        // callback, make the network read as gone both when queried and through callbacks.
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network!!) }
        AppHost.idle()
        AppHost.show(main, "banner-no-internet")
        assertTrue(shows(R.string.TOAST_NO_INTERNET))

        AppHost.online()
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network!!) }
        // Waits for the banner to leave rather than checking once, since its removal comes after
        // the onAvailable callbacks have run.
        AppHost.until("the no-internet banner gone when the network returns") { !shows(R.string.TOAST_NO_INTERNET) }
        AppHost.show(main, "banner-internet-back")
    }

    @Test
    fun `a customer not yet validated sees the pending validation banner`() {
        val customer = AppHost.backend.state.customer
        // The shared backend customer is marked not onboarded before launch, and the finally block
        // sets it back even if an assertion fails.
        customer.addProperty("onboarded", false)
        try {
            val main = launchMain(signedIn = true)
            AppHost.show(main, "banner-pending-validation")
            assertTrue(shows(R.string.TOAST_NO_USER_TITLE))
        } finally {
            customer.addProperty("onboarded", true)
        }
    }
}
