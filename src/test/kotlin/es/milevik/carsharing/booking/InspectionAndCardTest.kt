/*
 * Drives the station-booking screens under Robolectric and checks what reaches the backend state
 * held by AppHost. The damage tests bring a started booking's inspection to its damage list and
 * fill one damage form per declaration through declare. declare opens the form from the report,
 * takes a camera photo and hands the form back to the report. The tests then read the backend's
 * glide reports and files. The card tests start from paymentScreen, which resets the active
 * profile and the card before opening the screen. Setting cardSetupsSucceed then decides whether
 * the backend accepts the set-up, and the listed card is compared with the backend's creditCard.
 */
package es.milevik.carsharing.booking

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.ChooseYourLocationActivity
import es.milevik.carsharing.common.camera.TakePictureActivity
import es.milevik.carsharing.common.extensions.getTranslationFromName
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.damages.glide.CreateEditDamageActivity
import es.milevik.carsharing.damages.glide.DamageReportDetailsActivity
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/** Station bookings: the damages of the vehicle inspection (C7) and adding a payment card (C10). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InspectionAndCardTest {

    /** Fills the damage form (area [area], a dent, a photo from the camera, [comment]) and taps [button]. */
    private fun declare(report: android.app.Activity, area: String, comment: String, button: Int) {
        // The next activity the report starts is the damage form. Its intent is kept so that
        // returnTo later gets the same request together with the form.
        val request = AppHost.awaitNextActivity(report)
        val form = open(CreateEditDamageActivity::class.java, request)
        // Each field's list opens from its arrow; the user taps the row that names the area or the type.
        listOf(R.string.damage_zone_title to area, R.string.type_of_damage_title to "DENT").forEach { (label, name) ->
            AppHost.tap((AppHost.field(form.getString(label).uppercase()).parent.parent as View).findViewById(com.google.android.material.R.id.text_input_end_icon))
            AppHost.idle()
            AppHost.clickText(form.getTranslationFromName(name))
        }
        click(form, R.id.damage_picture)
        // The camera screen gets its own request, kept apart from the form's, so each screen
        // returns to the activity that started it.
        val cameraRequest = AppHost.awaitNextActivity(form)
        val camera = open(TakePictureActivity::class.java, cameraRequest)
        click(camera, R.id.btn_camera)
        returnTo(form, cameraRequest, camera)
        // Unlike the area and type labels, the comment field's label is a literal and not read
        // from a string resource.
        AppHost.field("COMMENTS").setText(comment)
        AppHost.show(form, "C7-damage-$area")
        // button decides what comes next. addAnotherDamageButton in the first call leaves room for
        // a second damage, and saveButton in the second closes the list, so the report ends up
        // holding both damages.
        click(form, button)
        returnTo(report, request, form)
    }

    @Test
    fun `C7 two damages declared with a photo and a comment each are sent with the inspection`() {
        val main = stationsMain()
        val id = seedBooking("glide-vehicle-fr-2-2", started = true)
        val report = inspectionAtDamages(main, id).third
        click(report, R.id.declareDamageButton)
        declare(report, "FRONT_BUMPER", "Dent by the plate", R.id.addAnotherDamageButton)
        declare(report, "ROOF", "Dent on the roof", R.id.saveButton)
        AppHost.show(report, "C7-user-damages")
        AppHost.clickText("Send") // the damage list's send button reads its word
        // Waiting until the report finishes means the send has completed before the backend's
        // reports are read.
        until { report.isFinishing }
        // Only this booking's reports count. The comments are compared as a set, so order doesn't
        // matter, and every report must name a fileId held in the backend's files, which shows
        // each photo was stored.
        val sent = AppHost.backend.state.glide.reports.filter { it.get("bookingId").asString == id }
        assertEquals(setOf("Dent by the plate", "Dent on the roof"), sent.map { it.get("comment").asString }.toSet())
        assertTrue(sent.all { AppHost.backend.state.glide.files.containsKey(it.get("fileId").asString) })
    }

    @Test
    fun `C7 a damage reported at an earlier booking of the car opens with its details`() {
        val main = stationsMain()
        val earlier = seedBooking("glide-vehicle-fr-1-2", started = true)
        // The earlier booking of the same car gets an END_BOOKING report with one rear-bumper dent
        // and is then finished, so the next booking's inspection lists that damage as already
        // there.
        call("api/v2/bookings/$earlier/report", """{"type":"END_BOOKING","reports":[{"area":"REAR_BUMPER","type":"DENT","comment":"Dent under the boot"}]}""")
        call("api/v2/bookings/$earlier/finish")
        val report = inspectionAtDamages(main, seedBooking("glide-vehicle-fr-1-2", started = true)).third
        AppHost.show(report, "C7-existing-damages")
        // The existing damage row is found by its translated area name.
        AppHost.clickText(report.getString(R.string.REAR_BUMPER))
        val damage = open(DamageReportDetailsActivity::class.java, AppHost.awaitNextActivity(report))
        AppHost.show(damage, "C7-damage-details")
        // The details screen shows the area and type translated, as Rear bumper and Dent, and the
        // comment exactly as it was sent.
        assertEquals(listOf("Rear bumper", "Dent", "Dent under the boot"),
            listOf(R.id.damage_zone_value, R.id.type_of_damage_value, R.id.comments_value).map { damage.findViewById<TextView>(it).text.toString() })
    }

    /** The payment screen of the member whose active profile is [profile], with no card yet. */
    private fun paymentScreen(profile: String): MainActivity {
        // The profile, the empty card and the failing set-ups are set before the screen opens, so
        // every card test starts without a card and must switch success on itself.
        AppHost.backend.state.glide.run { activate(profile); creditCard = null; cardSetupsSucceed = false }
        val main = stationsMain()
        MainNavigator.goToMyPayments()
        // The screen counts as open only once the add button is shown. A missing view gives false
        // here, not an exception.
        AppHost.until("the payment screen") { main.findViewById<android.view.View>(R.id.add_payment_method)?.isShown == true }
        return main
    }

    @Test
    fun `C10 a Stripe member adds a card through the payment sheet and sees it`() {
        val main = paymentScreen("profile-es")
        // This turns on again what paymentScreen turned off, so the set-up started by the next tap
        // is accepted.
        AppHost.backend.state.glide.cardSetupsSucceed = true
        click(main, R.id.add_payment_method)
        // The card listed and held at the backend (the success notice shows for 3.5 s only).
        until { "**** **** **** 4444" in AppHost.visibleTexts() }
        AppHost.show(main, "C10-stripe-card-added")
        assertTrue(AppHost.visibleTexts().toString(), "**** **** **** 4444" in AppHost.visibleTexts())
        // The backend holds the card under the same masked number that the screen lists.
        assertEquals("**** **** **** 4444", AppHost.backend.state.glide.creditCard?.get("number")?.asString)
    }

    @Test
    fun `C10 a member switches to the France profile, adds a card on its Worldpay page and comes back to the payment screen with it`() {
        val main = paymentScreen("profile-es")
        // The inactive France profile, tapped, becomes the active one.
        var row = AppHost.until("the France profile") { arrayListOf<View>().also { main.window.decorView.findViewsWithText(it, "Station bookings France", View.FIND_VIEWS_WITH_TEXT) }.singleOrNull() }
        // The matching text view may not take taps, so the loop climbs the parents to the first
        // clickable one, the row.
        while (!row.isClickable) row = row.parent as View
        AppHost.tap(row)
        // The first visible text starting with Station bookings is the profile on top, and it must
        // be the France one.
        AppHost.until("the France profile on top, active") { AppHost.visibleTexts().first { it.startsWith("Station bookings") } == "Station bookings France" }
        assertEquals("profile-fr", AppHost.backend.state.glide.activeProfile)
        AppHost.show(main, "C10-france-active")
        AppHost.backend.state.glide.cardSetupsSucceed = true
        click(main, R.id.add_payment_method)
        AppHost.clickText(main.getString(R.string.GL_PAYMENT_VALIDATION_AGREE_BUTTON))
        // After the agreement, the France profile opens its card page as a VIEW intent rather than
        // an in-app sheet.
        val page = AppHost.awaitNextActivity(main)
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The page's URL is requested directly with redirects turned off, so that its Location
        // header, the address the page sends the browser back to, can be read.
        val browser = URL(page.dataString).openConnection() as HttpURLConnection
        browser.instanceFollowRedirects = false
        // That address, wrapped as a browsable VIEW intent, must resolve to MainActivity. It is
        // then delivered to the running main activity as a new intent, the way a browser returning
        // to the app would deliver it.
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(MainActivity::class.java.name, main.packageManager.resolveActivity(back, 0)?.activityInfo?.name)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back)
        // The card listed and held at the backend (the success notice shows for 3.5 s only).
        until { "**** **** **** 1111" in AppHost.visibleTexts() }
        AppHost.show(main, "C10-worldpay-card-added")
        assertTrue(AppHost.visibleTexts().toString(), "**** **** **** 1111" in AppHost.visibleTexts())
        assertEquals("**** **** **** 1111", AppHost.backend.state.glide.creditCard?.get("number")?.asString)
    }

    @Test
    fun `C10 Add profile on the payment screen opens the choice of the new profile's country`() {
        val main = paymentScreen("profile-es")
        click(main, R.id.btn_add_payment_profile)
        // Only the launched intent's component is checked. The location screen itself is never
        // opened.
        assertEquals(ChooseYourLocationActivity::class.java.name, AppHost.awaitNextActivity(main).component?.className)
    }

    @Test
    fun `C10 a card set-up the gateway declines shows an error and adds no card`() {
        val main = paymentScreen("profile-es")
        // cardSetupsSucceed is still false from paymentScreen, so this set-up is declined.
        click(main, R.id.add_payment_method)
        AppHost.until("the decline's error") { main.getString(R.string.GENERIC_ERROR) in AppHost.visibleTexts() }
        AppHost.show(main, "C10-stripe-declined")
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(main.getString(R.string.GENERIC_ERROR)))
        assertNull(AppHost.backend.state.glide.creditCard)
    }
}
