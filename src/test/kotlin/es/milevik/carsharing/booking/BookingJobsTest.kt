/*
 * Runs station-booking journeys from the signed-in customer's main screen and checks the result
 * both on the screens and in the backend's stored bookings. stationsMain switches the map to the
 * station service and waits until a company has been stored for it. Each test then starts screens
 * through Navigator, takes the intent each screen starts and builds the next activity from it.
 * seedBooking posts bookings directly with the stored token, so the screens find them already
 * there. iso gives the date strings used both in those requests and in the expected values.
 */
package es.milevik.carsharing.booking

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.google.gson.JsonParser
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.addDays
import es.milevik.carsharing.common.dates.setHour
import es.milevik.carsharing.common.dates.setMinute
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.whenwhere.TimePickerActivity
import kotlinx.coroutines.runBlocking
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.usecases.map.vehicles.GetGlideVehiclesUseCase
import org.robolectric.Shadows.shadowOf
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.start.AppHost
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The signed-in test customer's main screen, switched to the station map as the switch-service flow does (it loads the member and its company). */
internal fun stationsMain(): MainActivity {
    AppHost.start()
    AppHost.signedIn()
    val main = AppHost.launchToMain()
    MainNavigator.changeMap(Service.Glide)
    // until repeats the check until two things are true together: the station map fragment fills
    // the main container, and a company has been stored for it. The current service is then
    // asserted to be the station one.
    AppHost.until("the station map with the member's company") {
        main.supportFragmentManager.findFragmentById(R.id.main_container) is es.milevik.carsharing.map.GlideMapFragment && Injector.localStorageManager.selectedGlideCompany != null
    }
    assertEquals(Service.Glide, Injector.localStorageManager.currentService)
    return main
}

/**
 * Formats in UTC with the XXX pattern, which prints Z for a zero offset; for example, a time of
 * 10:00 UTC gives a string ending in T10:00:00Z. The same function builds the request bodies and
 * the expected values, so both sides use one format.
 */
internal fun iso(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

/** Station bookings (jobs C1-C11) run from the main screen of the signed-in test customer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingJobsTest {

    // Fails the test early if the company stored for the station map is not the expected one,
    // before any booking step depends on it.
    private fun mainOnStations(): MainActivity = stationsMain().also {
        assertEquals("glide-company-es", Injector.localStorageManager.selectedGlideCompany?.companyId)
    }

    /** Books [vehicleId] at the backend as the customer (another device of theirs) from [start] to [end] (an hour later); returns the booking's JSON. */
    private fun seedBooking(vehicleId: String = "glide-vehicle-es-1-2", start: Date = Date(System.currentTimeMillis() + 2 * 3_600_000L), end: Date = Date(start.time + 3_600_000L)): String {
        // With the defaults, the booking starts 2 hours from now (2 × 3,600,000 ms) and ends one
        // hour after its start. The response body is returned raw, and body!! fails the test if
        // there is no body.
        val body = """{"vehicle":{"id":"$vehicleId"},"start":{"date":"${iso(start)}"},"end":{"date":"${iso(end)}"}}"""
        val request = Request.Builder().url("${AppHost.backend.baseUrl}api/v2/bookings")
            .header("Authorization", "Bearer ${Injector.localStorageManager.token}")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    // Reads the backend's stored bookings again at each call, so the result includes bookings made
    // since the last call.
    private fun bookings() = AppHost.backend.state.glide.bookings.values

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        assertEquals(cls.name, intent.component?.className)
        // Checks that the intent targets the expected activity before building it, then idles with
        // 800 so the new screen's first work can run.
        return Robolectric.buildActivity(cls, intent).setup().get().also { AppHost.idle(800) }
    }

    @Test
    fun `C2 a car found for the chosen dates is booked and paid with a voucher, and the backend holds the booking`() {
        val main = mainOnStations()
        // The start is 26 hours ahead (26 × 3,600,000 ms), with a 2-hour window (7,200,000 ms).
        // The search the station map makes is called directly at 40.42, -3.70, and the first
        // GlideBooking in its result is used.
        val start = Date(System.currentTimeMillis() + 26 * 3_600_000L)
        // The station map's search for the chosen dates; a tap on a found car opens its booking screen.
        val found = runBlocking { GetGlideVehiclesUseCase().searchFiltered(40.42, -3.70, start, Date(start.time + 7_200_000L)) }
        val car = (found as Result.Success).data.filterIsInstance<GlideBooking>().first()
        Navigator.goToBooking(main, car)
        // Navigator starts the booking screen from the main screen, so its intent is read from the
        // main screen's list of started activities.
        val booking = open(BookingActivity::class.java, shadowOf(main).nextStartedActivity)
        AppHost.show(booking, "C2-booking")
        AppHost.tap(booking.findViewById(R.id.bookingButton))
        val confirm = open(ConfirmationAndPayActivity::class.java, AppHost.awaitNextActivity(booking))
        AppHost.show(confirm, "C2-confirm")
        // A voucher typed in lower case: its discount (10 %) is applied.
        AppHost.field(confirm.getString(R.string.confirmation_and_pay_voucher_code).uppercase()).setText("glide10")
        AppHost.tap(confirm.findViewById(R.id.apply_button))
        // takeIf gives null while the discount view is hidden and gives the view once it shows;
        // until returns that view.
        val discount = AppHost.until("the voucher's discount") { confirm.findViewById<TextView>(R.id.discount_applied_value).takeIf { it.isShown } }
        AppHost.show(confirm, "C2-voucher")
        assertEquals(confirm.getString(R.string.PAYMENT_DETAILS_DISCOUNT_VALUE, "10.00"), discount.text.toString())
        // The price block: the price before the voucher less its discount gives the total, which the pay button charges.
        assertEquals(confirm.getString(R.string.GL_BOOKING_BUTTON, "14.40 €"), confirm.findViewById<TextView>(R.id.pay_btn).text.toString())
        // Worked through: 10 % of 16.00 € is 1.60 €, which leaves 14.40 €. The pay button and the
        // three lines of the price block must all show these amounts. The visible texts serve as
        // the assertion message, so a failure lists what the screen showed.
        val block = listOf(confirm.getString(R.string.GL_BOOKING_PRICING_BEFORE_DISCOUNT, "16.00 €"),
            confirm.getString(R.string.PAYMENT_DETAILS_DISCOUNT_VALUE, "-1.60 €"), confirm.getString(R.string.PAYMENT_DETAILS_TOTAL_VALUE, "14.40 €"))
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(block))
        AppHost.tap(confirm.findViewById(R.id.pay_btn))
        val success = open(BookingSuccessActivity::class.java, AppHost.awaitNextActivity(confirm))
        AppHost.show(success, "C2-success")
        // The stored booking is found by the chosen car's vehicle id, and single fails on none or
        // several. The voucher is stored upper-case even though it was typed in lower case, and
        // the estimated price must be 14.4 within 0.001.
        val made = bookings().single { it.getAsJsonObject("vehicle").get("id").asString == car.glideVehicle?.id }
        assertEquals("SCHEDULED", made.get("status").asString)
        assertEquals("GLIDE10", made.get("voucherCode").asString)
        assertEquals(14.4, made.getAsJsonObject("carSharingInfo").getAsJsonObject("cost").get("estimatedPriceForDuration").asDouble, 0.001)
    }

    @Test
    fun `C2 a code the backend turns down after a voucher leaves the voucher's price, which the booking is paid at`() {
        val main = mainOnStations()
        // The booking it makes is dropped at the end, so the other cases find the backend as they left it.
        val held = AppHost.backend.state.glide.bookings.keys.toSet()
        try {
            val start = Date(System.currentTimeMillis() + 26 * 3_600_000L)
            val found = runBlocking { GetGlideVehiclesUseCase().searchFiltered(40.42, -3.70, start, Date(start.time + 7_200_000L)) }
            val car = (found as Result.Success).data.filterIsInstance<GlideBooking>().first()
            Navigator.goToBooking(main, car)
            val booking = open(BookingActivity::class.java, shadowOf(main).nextStartedActivity)
            AppHost.tap(booking.findViewById(R.id.bookingButton))
            val confirm = open(ConfirmationAndPayActivity::class.java, AppHost.awaitNextActivity(booking))
            val code = AppHost.field(confirm.getString(R.string.confirmation_and_pay_voucher_code).uppercase())
            code.setText("GLIDE10")
            AppHost.tap(confirm.findViewById(R.id.apply_button))
            AppHost.until("the voucher's discount") { confirm.findViewById<TextView>(R.id.discount_applied_value).isShown }
            // A code the backend refuses is applied after the accepted voucher. The pay button
            // must keep 14.40 €, and the stored booking must still carry GLIDE10.
            code.setText("NOVOUCHER")
            AppHost.tap(confirm.findViewById(R.id.apply_button))
            AppHost.until("the code turned down") { confirm.findViewById<TextView>(R.id.error_text_view).isShown }
            assertEquals(confirm.getString(R.string.GL_BOOKING_BUTTON, "14.40 €"), confirm.findViewById<TextView>(R.id.pay_btn).text.toString())
            AppHost.tap(confirm.findViewById(R.id.pay_btn))
            open(BookingSuccessActivity::class.java, AppHost.awaitNextActivity(confirm))
            // The new booking is the one whose key was not held before; single requires exactly
            // one.
            val made = AppHost.backend.state.glide.bookings.filterKeys { it !in held }.values.single()
            assertEquals(car.glideVehicle?.id, made.getAsJsonObject("vehicle").get("id").asString)
            assertEquals(14.4, made.getAsJsonObject("carSharingInfo").getAsJsonObject("cost").get("estimatedPriceForDuration").asDouble, 0.001)
            assertEquals("GLIDE10", made.get("voucherCode").asString)
        } finally {
            // retainAll on the key set removes from the backing map every booking this test added,
            // and it runs even when an assertion above failed.
            AppHost.backend.state.glide.bookings.keys.retainAll(held)
        }
    }

    @Test
    fun `C3 my bookings from the drawer lists the customer's upcoming booking`() {
        val main = mainOnStations()
        // With the defaults, the seeded booking starts two hours from now, so it counts as
        // upcoming in the list.
        seedBooking()
        Navigator.goToMyBookings(main)
        val list = open(BookingListActivity::class.java, AppHost.awaitNextActivity(main))
        AppHost.show(list, "C3-bookings")
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().any { it.contains("Clio") })
    }

    @Test
    fun `C4 cancelling a booking from its details cancels it at the backend`() {
        val main = mainOnStations()
        seedBooking()
        Navigator.goToMyBookings(main)
        val list = open(BookingListActivity::class.java, AppHost.awaitNextActivity(main))
        AppHost.clickText(list.getString(R.string.DETAILS_BTN))
        val details = open(BookingDetailsActivity::class.java, AppHost.awaitNextActivity(list))
        AppHost.show(details, "C4-details")
        AppHost.tap(details.findViewById(R.id.cancelButton))
        AppHost.idle()
        AppHost.show(details, "C4-cancel-popup")
        AppHost.clickText(details.getString(R.string.GL_BOOKING_CANCEL_CONFIRM_BUTTON))
        AppHost.until("the cancel's success") { details.getString(R.string.GL_BOOKING_CANCEL_SUCC) in AppHost.visibleTexts() }
        AppHost.show(details, "C4-cancelled")
        // single() requires the seeded booking to be the only one in the backend, and after the
        // cancel its status must be CANCELED.
        assertEquals("CANCELED", bookings().single().get("status").asString)
        assertTrue(AppHost.visibleTexts().contains(details.getString(R.string.GL_BOOKING_CANCEL_SUCC)))
    }

    @Test
    fun `C4 a booking that starts on the next day, less than 24 h ahead, is extended to the end its picker shows`() {
        val main = mainOnStations()
        // The start is tomorrow at 00:00:00.000 local time, which is less than 24 hours away at
        // any time of day. The seeded booking runs from that start to 23:40 on the same day.
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.time
        // It ends at 23:40, so the earliest end (23:55) rounds up to the quarter on the day after.
        val id = JsonParser.parseString(seedBooking("glide-vehicle-es-2-2", start, start.setHour(23).setMinute(40))).asJsonObject.get("id").asString
        val details = details(main, id)
        AppHost.tap(details.findViewById(R.id.extendReservationButton))
        // The picker's intent is kept so that its result can later be routed back to the details
        // screen.
        val request = AppHost.awaitNextActivity(details)
        val picker = open(TimePickerActivity::class.java, request)
        AppHost.show(picker, "C4-extend")
        // The departure is the booking's start, the arrival offered the next day's 00:00.
        val end = start.addDays(1)
        // The expected texts use the picker's pattern in the default locale. The departure is the
        // start, and the arrival is start.addDays(1), the 00:00 right after the booking's day.
        val dates = listOf(start, end).map { SimpleDateFormat("EEE dd MMM 'at' HH:mm", Locale.getDefault()).format(it) }
        assertEquals(dates, listOf(R.id.departure_time, R.id.arrival_time).map { picker.findViewById<TextView>(it).text.toString() })
        AppHost.tap(picker.findViewById(R.id.btn_validate))
        returnTo(details, request, picker)
        AppHost.until("the extension's success") { details.getString(R.string.GL_BOOKING_EXTEND_SUCCESS) in AppHost.visibleTexts() }
        // The backend's end date must be the same UTC string that iso gives for that next-day
        // 00:00.
        assertEquals(iso(end), backendBooking(id).getAsJsonObject("end").get("date").asString)
    }
}
