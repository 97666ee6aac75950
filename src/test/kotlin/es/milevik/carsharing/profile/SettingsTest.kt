/*
 * Tests two settings screens of a signed-in session that are opened directly through
 * MainNavigator. The privacy test flips the consent switch, saves, checks the stored choice in
 * local storage and that the screen closes, and then restores the earlier value. The alert test
 * switches the map to the station-booking service, confirms its popup if one appears, and opens
 * the alert settings. It then changes push, enables the before-arrival alert with a chosen time,
 * and checks the values saved in the backend's station-booking notification settings.
 */
package es.milevik.carsharing.profile

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.profile.settings.NotificationsAndAlertsFragment
import es.milevik.carsharing.profile.settings.PrivacySettingsFragment
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A13 privacy consent, opened from the drawer's item; A14 alert settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {

    /**
     * Starts a signed-in session without a device location and returns the launched main activity.
     */
    private fun main(): MainActivity {
        AppHost.start()
        AppHost.signedIn()
        return AppHost.launchToMain()
    }

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.main_container)

    @Test
    fun `privacy consent stores the changed choice and goes back`() {
        val main = main()
        MainNavigator.goToPrivacySettings()
        AppHost.idle()
        assertTrue(main.shown() is PrivacySettingsFragment)
        val storage = Injector.localStorageManager
        // The stored choice is read first; the switch must match it, and saving must flip it.
        val before = storage.getPrivacySettingsForCustomer()
        val switch = main.findViewById<CompoundButton>(R.id.privacy_settings_switch)
        assertEquals(before, switch.isChecked)
        assertFalse(main.findViewById<View>(R.id.saveButton).isEnabled)
        AppHost.tap(switch)
        assertTrue(main.findViewById<View>(R.id.saveButton).isEnabled)
        AppHost.clickText(main.getString(R.string.GL_ALERTS_SAVE_BUTTON))
        AppHost.idle()
        // Saving is expected both to store the opposite choice and to leave the privacy screen.
        assertEquals(!before, storage.getPrivacySettingsForCustomer())
        assertFalse(main.shown() is PrivacySettingsFragment)
        // Restores the original consent so later tests start from the same stored value.
        storage.setDynatracePrivacyForCustomer(before)
    }

    @Test
    fun `alert settings, in the station-bookings menu, show the member's choices and save a changed one`() {
        val main = main()
        MainNavigator.changeMap(Service.Glide) // as the service switch does
        // Waits until the station map is shown and local storage holds a selected company, which
        // the alert settings rely on.
        AppHost.until("the station map with the member's company") { main.shown() is es.milevik.carsharing.map.GlideMapFragment && Injector.localStorageManager.selectedGlideCompany != null }
        val map = main.shown()!!
        (map.childFragmentManager.findFragmentByTag("SWITCH_SERVICE_POPUP") as? androidx.fragment.app.DialogFragment)
            ?.requireView()?.findViewById<View>(R.id.btn_confirm)?.let { AppHost.tap(it) }
        // Settles whether or not the popup was there to confirm, because the popup's confirm
        // button is tapped only when the dialog exists.
        AppHost.settle()
        MainNavigator.goToNotificationsAndAlerts() // the station-bookings drawer's item
        // The push toggle turns checked only once the member's saved choices are loaded, so
        // waiting for it avoids reading the defaults.
        AppHost.until("the member's alert choices") { main.shown() is NotificationsAndAlertsFragment && main.findViewById<CompoundButton>(R.id.toggle_allow_push_notifications)?.isChecked == true }
        assertTrue(main.shown() is NotificationsAndAlertsFragment)
        val push = main.findViewById<CompoundButton>(R.id.toggle_allow_push_notifications)
        assertTrue(push.isChecked && main.findViewById<CompoundButton>(R.id.toggle_personal_charges).isChecked)
        val save = main.findViewById<View>(R.id.btn_save)
        assertFalse(save.isEnabled)
        // Turning push off is the change that enables save.
        AppHost.tap(push)
        assertTrue(save.isEnabled)
        AppHost.tap(main.findViewById(R.id.toggle_before_arrival))
        // Picks the third option of the before-arrival time group, which is expected to save as
        // 45.
        AppHost.tap(main.findViewById<RadioGroup>(R.id.radio_group_before_arrival).getChildAt(2))
        AppHost.tap(save)
        // Waits both for push to be stored as false in the backend and for the screen to close
        // after saving.
        AppHost.until("the changed choice saved") { AppHost.backend.state.glide.notificationSettings.get("sendPushNotifications")?.asBoolean == false && main.shown() !is NotificationsAndAlertsFragment }
        assertFalse(AppHost.backend.state.glide.notificationSettings.get("sendPushNotifications").asBoolean)
        assertEquals(45, AppHost.backend.state.glide.notificationSettings.get("smsBeforeArrivalTime").asInt)
        assertFalse(main.shown() is NotificationsAndAlertsFragment)
    }
}
