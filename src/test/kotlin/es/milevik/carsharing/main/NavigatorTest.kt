/*
 * Calls each Navigator method once against a plain, resumed FragmentActivity and checks that the
 * intent it started names the expected activity class. Arguments are kept minimal: a fragment
 * attached to the host, a result launcher registered on the host's registry, short literal
 * strings, and model objects built from an empty JSON object. Robolectric records every activity
 * the host starts, including those started from its fragment or through the launcher. The test
 * pops these one at a time after each call.
 */
package es.milevik.carsharing.main

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.model.IncidentZone
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.map.whenwhere.PickerState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S4: each Navigator call starts the activity it names. */
@RunWith(RobolectricTestRunner::class)
class NavigatorTest {

    /**
     * Deserializes "{}" through the app's serializer into an instance built from no fields; only
     * the intent's target is checked, never what the argument carries. Being reified, T is
     * inferred from where it is passed, so a bare empty() fits any parameter type.
     */
    private inline fun <reified T> empty(): T = Injector.serializer.fromJson("{}", T::class.java)

    @Test
    fun `each Navigator target opens the activity it names`() {
        // A plain FragmentActivity, so none of the app's screen logic runs; setup() takes it
        // through create, start and resume, so it can host fragments and start activities.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so the calls that take a fragment can
        // start activities from it at once; a fragment not attached to an activity cannot.
        val fragment = Fragment().also { host.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }
        // The launcher's result callback does nothing, since the test looks only at what each
        // launch starts, never at a result.
        val launcher = host.activityResultRegistry.register("nav", ActivityResultContracts.StartActivityForResult()) {}
        // One empty booking and one empty rental are shared by every call that takes them.
        val glideBooking = empty<es.milevik.carsharing.data.network.api.glide.model.GlideBooking>()
        val rental = empty<es.milevik.carsharing.model.Rental>()
        // Each entry pairs a call with the activity class it must start, checked exactly as
        // listed; several calls, such as goToTakeDocuments and goToDocumentValidationForResult,
        // expect the same class. Mode arguments like FieldsScope.REGISTER,
        // PickerState.SCHEDULE_TRIP or the first IncidentZone are fixed picks, and null or empty
        // lists fill the optional ones.
        val calls: List<Pair<() -> Unit, Class<*>>> = listOf(
            { Navigator.goToLanding(host) } to es.milevik.carsharing.startup.landing.LandingActivity::class.java,
            { Navigator.goToMain(host) } to MainActivity::class.java,
            { Navigator.goToMainWithDeeplink(host, "zity://map", true) } to MainActivity::class.java,
            { Navigator.goToBanners(fragment, emptyList()) } to es.milevik.carsharing.map.banners.BannerActivity::class.java,
            { Navigator.goToPasswordReset(host) } to es.milevik.carsharing.authentication.passwordreset.PasswordResetActivity::class.java,
            { Navigator.goToPhoneValidationForResult(host, "u", "p") } to es.milevik.carsharing.authentication.login.LoginPhoneValidationActivity::class.java,
            { Navigator.goToSelectDesiredService(host) } to es.milevik.carsharing.authentication.signup.SelectDesiredServiceActivity::class.java,
            { Navigator.goToChooseYourLocation(host, Service.Zity, FieldsScope.REGISTER) } to es.milevik.carsharing.authentication.signup.ChooseYourLocationActivity::class.java,
            { Navigator.goToTermsAndConditions(host, FieldsScope.REGISTER) } to es.milevik.carsharing.authentication.signup.TermsAndConditionsActivity::class.java,
            { Navigator.goToSomeBasicData(host, FieldsScope.REGISTER) } to es.milevik.carsharing.authentication.signup.BasicDataActivity::class.java,
            { Navigator.goToPhoneNumber(host) } to es.milevik.carsharing.authentication.signup.SignUpPhoneNumberActivity::class.java,
            { Navigator.goToTakeDocuments(host) } to es.milevik.carsharing.authentication.signup.TakeDocumentsActivity::class.java,
            { Navigator.goToDocumentValidationForResult(host) } to es.milevik.carsharing.authentication.signup.TakeDocumentsActivity::class.java,
            { Navigator.goToSelfieActivity(host) } to es.milevik.carsharing.authentication.signup.SelectDocumentCountryActivity::class.java,
            { Navigator.goToHowDidYouKnowUs(host) } to es.milevik.carsharing.authentication.signup.HowDidYouKnowUsActivity::class.java,
            { Navigator.goToRebuySavingPack(host, empty(), launcher) } to es.milevik.carsharing.profile.savingpacks.RebuySavingPacksActivity::class.java,
            { Navigator.goToDamages(fragment, rental, false) } to es.milevik.carsharing.damages.DamagesActivity::class.java,
            { Navigator.goToDamageTypesForResult(host, IncidentZone.values().first(), emptyList()) } to es.milevik.carsharing.damages.DamagesReportActivity::class.java,
            { Navigator.goToRatingForResult(fragment, rental) } to es.milevik.carsharing.rating.RatingActivity::class.java,
            { Navigator.goToMyBookings(host) } to es.milevik.carsharing.booking.BookingListActivity::class.java,
            { Navigator.goToAddressPicker(host, launcher) } to es.milevik.carsharing.map.whenwhere.AddressPickerActivity::class.java,
            { Navigator.goToTimePicker(host, null, null, PickerState.SCHEDULE_TRIP, launcher) } to es.milevik.carsharing.map.whenwhere.TimePickerActivity::class.java,
            { Navigator.goToTimeslotPicker(host, empty(), null, launcher) } to es.milevik.carsharing.map.whenwhere.TimeslotsPickerActivity::class.java,
            { Navigator.goToBooking(host, glideBooking) } to es.milevik.carsharing.booking.BookingActivity::class.java,
            { Navigator.goToPriceConfirmation(host, glideBooking) } to es.milevik.carsharing.booking.ConfirmationAndPayActivity::class.java,
            { Navigator.goToBookingSuccessForResult(host, glideBooking, launcher) } to es.milevik.carsharing.booking.BookingSuccessActivity::class.java,
            { Navigator.goToBookingErrorForResult(host, "error", launcher) } to es.milevik.carsharing.booking.BookingErrorActivity::class.java,
            { Navigator.goToBookingDetails(host, glideBooking, null) } to es.milevik.carsharing.booking.BookingDetailsActivity::class.java,
            { Navigator.goToModifyBooking(host, glideBooking, null, null) } to es.milevik.carsharing.booking.ModifyBookingActivity::class.java,
            { Navigator.goToBookingComplete(host, "B1") } to es.milevik.carsharing.booking.BookingCompleteActivity::class.java,
            { Navigator.goToVehicleKeyTutorial(host) } to es.milevik.carsharing.booking.VehicleKeyTutorialActivity::class.java,
            { Navigator.goToNCVStartReservation(host, glideBooking, launcher) } to es.milevik.carsharing.booking.ncv.NCVStartReservationActivity::class.java,
            { Navigator.goToNCVFuelReport(host, true, glideBooking, launcher) } to es.milevik.carsharing.booking.ncv.NCVFuelReportActivity::class.java,
            { Navigator.goToNCVEndReservation(host, launcher) } to es.milevik.carsharing.booking.ncv.NCVEndReservationChecklistActivity::class.java,
            { Navigator.goToNCVEndReservationRequestFinish(host, glideBooking, launcher) } to es.milevik.carsharing.booking.ncv.NCVEndReservationRequestFinishActivity::class.java,
            { Navigator.goToVehicleStatus(host, glideBooking, launcher) } to es.milevik.carsharing.booking.VehicleStatusActivity::class.java,
            { Navigator.goToGlideDamageReport(host, glideBooking, true, launcher) } to es.milevik.carsharing.damages.glide.GlideDamageReportActivity::class.java,
            { Navigator.goToAddNewDamage(host, launcher) } to es.milevik.carsharing.damages.glide.CreateEditDamageActivity::class.java,
            { Navigator.goToDamageDetails(host, empty()) } to es.milevik.carsharing.damages.glide.DamageReportDetailsActivity::class.java,
            { Navigator.goToTakePhoto(host, empty(), launcher) } to es.milevik.carsharing.common.camera.TakePictureActivity::class.java,
            { Navigator.goToTakeDamagePhoto(host, launcher) } to es.milevik.carsharing.common.camera.TakePictureActivity::class.java,
            { Navigator.goToGlideVehicleSidesCamera(host, glideBooking, null, null, true, launcher) } to es.milevik.carsharing.damages.glide.GlideDamageVehicleSidesActivity::class.java,
        )
        // The entries run in list order on the same host.
        calls.forEachIndexed { i, (call, target) ->
            call()
            // nextStartedActivity removes the intent it returns, so each check sees only what its
            // own call started. A call that started nothing gives null, and the message names its
            // index; for example "call 3" is goToBanners.
            assertEquals("call $i", target.name, shadowOf(host).nextStartedActivity?.component?.className)
        }
    }
}
