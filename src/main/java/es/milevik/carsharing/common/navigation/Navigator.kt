/*
 * Builds the intents for moving between the app's screens: each function names one destination and
 * packs the extras that screen expects, some under constants of the target class and some under
 * plain string keys. A screen is started directly, for a result with a code from RequestCodes, or
 * through an ActivityResultLauncher from the caller, whose callback then gets the result. Objects
 * travel as Parcelable extras or, for free-floating rentals and damages, as JSON from the injected
 * serializer, so each receiving screen must read them back the same way.
 */
package es.milevik.carsharing.common.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import es.milevik.carsharing.authentication.login.LoginPhoneValidationActivity
import es.milevik.carsharing.authentication.passwordreset.PasswordResetActivity
import es.milevik.carsharing.authentication.signup.BasicDataActivity
import es.milevik.carsharing.authentication.signup.ChooseYourLocationActivity
import es.milevik.carsharing.authentication.signup.Document
import es.milevik.carsharing.authentication.signup.HowDidYouKnowUsActivity
import es.milevik.carsharing.authentication.signup.SelectDesiredServiceActivity
import es.milevik.carsharing.authentication.signup.SelectDocumentCountryActivity
import es.milevik.carsharing.authentication.signup.SignUpPhoneNumberActivity
import es.milevik.carsharing.authentication.signup.TakeDocumentsActivity
import es.milevik.carsharing.authentication.signup.TermsAndConditionsActivity
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.authentication.signup.models.ServiceLocation
import es.milevik.carsharing.booking.BookingActivity
import es.milevik.carsharing.booking.BookingCompleteActivity
import es.milevik.carsharing.booking.BookingDetailsActivity
import es.milevik.carsharing.booking.BookingErrorActivity
import es.milevik.carsharing.booking.BookingListActivity
import es.milevik.carsharing.booking.BookingSuccessActivity
import es.milevik.carsharing.booking.ConfirmationAndPayActivity
import es.milevik.carsharing.booking.ModifyBookingActivity
import es.milevik.carsharing.booking.VehicleKeyTutorialActivity
import es.milevik.carsharing.booking.VehicleStatusActivity
import es.milevik.carsharing.booking.ncv.NCVEndReservationChecklistActivity
import es.milevik.carsharing.booking.ncv.NCVEndReservationRequestFinishActivity
import es.milevik.carsharing.booking.ncv.NCVFuelReportActivity
import es.milevik.carsharing.booking.ncv.NCVStartReservationActivity
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.damages.DamagesActivity
import es.milevik.carsharing.damages.DamagesReportActivity
import es.milevik.carsharing.damages.glide.CreateEditDamageActivity
import es.milevik.carsharing.damages.glide.DamageReportDetailsActivity
import es.milevik.carsharing.damages.glide.GlideDamageReportActivity
import es.milevik.carsharing.data.network.api.bff.model.UserRegistration
import es.milevik.carsharing.data.network.api.glide.model.GlideAvailabilityTimelineResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.GlideMapFragment
import es.milevik.carsharing.map.banners.BannerActivity
import es.milevik.carsharing.map.whenwhere.AddressPickerActivity
import es.milevik.carsharing.map.whenwhere.PickerState
import es.milevik.carsharing.map.whenwhere.TimePickerActivity
import es.milevik.carsharing.map.whenwhere.TimeslotsPickerActivity
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.IncidentType
import es.milevik.carsharing.model.IncidentZone
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.SavingPack
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.profile.savingpacks.ARG_SAVING_PACK
import es.milevik.carsharing.profile.savingpacks.RebuySavingPacksActivity
import es.milevik.carsharing.rating.RatingActivity
import es.milevik.carsharing.startup.landing.LandingActivity
import java.util.Date

/**
 * Starts the app's activities, each with the extras its screen reads. The screens inside
 * MainActivity are swapped by MainNavigator instead.
 */
object Navigator {

    // Start and main screen

    fun goToLanding(activity: Activity) {
        activity.startActivity(Intent(activity, LandingActivity::class.java))
    }

    /**
     * Opens the main screen on top of a cleared task. With a parking, the station map starts from
     * it (a new booking at the same place).
     */
    fun goToMain(context: Context, parking: Parking? = null) {
        // NEW_TASK with CLEAR_TASK ends every activity already in the task, so back from the main
        // screen leaves the app; the flags also let a non-activity context start it.
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The cast picks the Parcelable overload of putExtra; no extra is added when parking is
        // null.
        parking?.let { intent.putExtra(GlideMapFragment.ARG_EXTRA_PARKING, it as Parcelable) }
        context.startActivity(intent)
    }

    /**
     * Opens the main screen to follow a deep link; isLastBanner tells it whether a banner screen
     * is still waiting behind.
     */
    fun goToMainWithDeeplink(activity: Activity, deepLink: String, isLastBanner: Boolean) {
        // Unlike goToMain, no task flags are added, so the calling activity stays below the main
        // screen.
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .putExtra(BannerActivity.EXTRA_DEEPLINK, deepLink)
                .putExtra(BannerActivity.EXTRA_LAST_BANNER, isLastBanner)
        )
    }

    fun goToBanners(fragment: Fragment, banners: List<Banner>) {
        // The banners are copied into an ArrayList, because putParcelableArrayListExtra takes only
        // that type.
        fragment.startActivity(
            Intent(fragment.requireContext(), BannerActivity::class.java)
                .putParcelableArrayListExtra(BannerActivity.EXTRA_BANNERS, ArrayList(banners))
        )
    }

    fun goToAppSettingsForResult(activity: Activity) {
        // The package uri opens this app's own details page in system settings; the result comes
        // back under RequestCodes.APP_SETTINGS.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, RequestCodes.APP_SETTINGS)
    }

    /**
     * Opens the app's page in the store app, or in the browser when there is no store app.
     */
    fun goToAppStore(activity: Activity) {
        val packageName = activity.packageName
        try {
            // The market scheme is handled only by a store app; when none is installed the
            // exception leads to the web page of the same package.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    /**
     * Opens a maps app at the position.
     */
    fun goToGMaps(context: Context, position: LatLng) {
        // The coordinates appear both as the geo point and as the query, so a maps app marks the
        // spot; for example 40.4, -3.7 gives geo:40.4,-3.7?q=40.4,-3.7.
        val uri = Uri.parse("geo:${position.latitude},${position.longitude}?q=${position.latitude},${position.longitude}")
        try {
            // When no app handles geo uris, nothing opens and nothing is logged.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No maps app on the device
        }
    }

    /**
     * The personal card form, shown inside the main screen.
     */
    fun goToBraintreePayment(activity: MainActivity) {
        MainNavigator.goToMyAddPayment(false)
    }

    // Account

    fun goToPasswordReset(activity: Activity) {
        activity.startActivity(Intent(activity, PasswordResetActivity::class.java))
    }

    fun goToPhoneValidationForResult(activity: Activity, username: String, password: String) {
        // The calling activity gets the answer in onActivityResult under
        // RequestCodes.PHONE_VALIDATION.
        val intent = Intent(activity, LoginPhoneValidationActivity::class.java)
            .putExtra(LoginPhoneValidationActivity.EXTRA_USERNAME, username)
            .putExtra(LoginPhoneValidationActivity.EXTRA_PASSWORD, password)
        activity.startActivityForResult(intent, RequestCodes.PHONE_VALIDATION)
    }

    fun goToSelectDesiredService(activity: Activity) {
        activity.startActivity(Intent(activity, SelectDesiredServiceActivity::class.java))
    }

    fun goToChooseYourLocation(
        context: Context,
        service: Service,
        scope: FieldsScope,
        existingProfiles: List<GlideMemberProfile>? = null
    ) {
        // The extra holds service.name instead of the service itself; the keys are plain strings,
        // so renaming one here means renaming it where the screen reads it.
        val intent = Intent(context, ChooseYourLocationActivity::class.java)
            .putExtra("selected_service", service.name)
            .putExtra("scope", scope)
        // The profile list is added only when given, copied into an ArrayList for the parcelable
        // list extra.
        existingProfiles?.let { intent.putParcelableArrayListExtra("existing_profiles", ArrayList(it)) }
        context.startActivity(intent)
    }

    fun goToTermsAndConditions(
        context: Context,
        scope: FieldsScope,
        serviceId: String? = null,
        userRegistration: UserRegistration? = null,
        locationOnlyTerms: ServiceLocation? = null,
        booking: GlideBooking? = null
    ) {
        // Every optional extra is put even when it is null, so the screen finds the key with a
        // null value.
        context.startActivity(
            Intent(context, TermsAndConditionsActivity::class.java)
                .putExtra("scope", scope)
                .putExtra("serviceId", serviceId)
                .putExtra("user_registration", userRegistration)
                .putExtra("service_location", locationOnlyTerms)
                .putExtra("booking", booking as Parcelable?)
        )
    }

    /**
     * The form of the fields the scope asks for: registration, a new company profile or the
     * fields still missing. With a launcher the caller gets the result.
     */
    fun goToSomeBasicData(
        context: Context,
        scope: FieldsScope,
        serviceId: String? = null,
        booking: GlideBooking? = null,
        idLegalDocuments: ArrayList<String>? = null,
        location: ServiceLocation? = null,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        val intent = Intent(context, BasicDataActivity::class.java)
            .putExtra("scope", scope)
            .putExtra("service_id", serviceId)
            .putExtra("booking", booking as Parcelable?)
            .putStringArrayListExtra("legalDocuments", idLegalDocuments)
            .putExtra("service_location", location)
        // launch returns Unit and never null, so the elvis branch runs only without a launcher,
        // and then the screen opens with no result for the caller.
        launcher?.launch(intent) ?: context.startActivity(intent)
    }

    fun goToPhoneNumber(
        activity: Activity,
        serviceLocation: ServiceLocation? = null,
        userRegistration: UserRegistration? = null
    ) {
        activity.startActivity(
            Intent(activity, SignUpPhoneNumberActivity::class.java)
                .putExtra("service_location", serviceLocation)
                .putExtra("user_registration", userRegistration)
        )
    }

    fun goToTakeDocuments(activity: Activity) {
        activity.startActivity(Intent(activity, TakeDocumentsActivity::class.java))
    }

    fun goToDocumentValidationForResult(activity: Activity) {
        // Same screen as goToTakeDocuments, but its result comes back under
        // RequestCodes.DOCUMENT_VALIDATION.
        activity.startActivityForResult(
            Intent(activity, TakeDocumentsActivity::class.java),
            RequestCodes.DOCUMENT_VALIDATION
        )
    }

    fun goToSelfieActivity(activity: Activity) {
        // The selfie flow opens the country screen, not the camera, with Document.SELFIE as its
        // document extra.
        activity.startActivity(
            Intent(activity, SelectDocumentCountryActivity::class.java)
                .putExtra("document", Document.SELFIE)
        )
    }

    fun goToHowDidYouKnowUs(context: Context) {
        context.startActivity(Intent(context, HowDidYouKnowUsActivity::class.java))
    }

    fun goToRebuySavingPack(context: Context, savingPack: SavingPack, launcher: ActivityResultLauncher<Intent>) {
        // The launcher is required, so this screen is always opened for a result.
        launcher.launch(
            Intent(context, RebuySavingPacksActivity::class.java)
                .putExtra(ARG_SAVING_PACK, savingPack as Parcelable)
        )
    }

    // Free-floating rentals

    /**
     * The damage check of the rental. With markAsShown the reservation is remembered, so the
     * check is not offered again by itself.
     */
    fun goToDamages(fragment: Fragment, rental: Rental, markAsShown: Boolean) {
        if (markAsShown) {
            // Saved to local storage before the screen opens, whether or not the check is then
            // completed.
            Injector.localStorageManager.lastDamagesReservationIdShown = rental.reservation.code
        }
        val intent = Intent(fragment.requireContext(), DamagesActivity::class.java)
            .putExtra(DamagesActivity.EXTRA_RENTAL, Injector.serializer.toJson(rental))
        // Started from the fragment, so the fragment's onActivityResult gets the
        // RequestCodes.DAMAGES result.
        fragment.startActivityForResult(intent, RequestCodes.DAMAGES)
    }

    fun goToDamageTypesForResult(activity: Activity, zone: IncidentZone, incidentTypes: List<IncidentType>) {
        // Zone and incident types both go as JSON strings; the result arrives under
        // RequestCodes.DAMAGE_REPORT.
        val intent = Intent(activity, DamagesReportActivity::class.java)
            .putExtra(DamagesReportActivity.EXTRA_ZONE, Injector.serializer.toJson(zone))
            .putExtra(DamagesReportActivity.EXTRA_INCIDENTS, Injector.serializer.toJson(incidentTypes))
        activity.startActivityForResult(intent, RequestCodes.DAMAGE_REPORT)
    }

    fun goToRatingForResult(fragment: Fragment, rental: Rental) {
        // The rental is serialized the same way as in goToDamages; the fragment gets the result
        // under RequestCodes.RATING.
        val intent = Intent(fragment.requireContext(), RatingActivity::class.java)
            .putExtra(RatingActivity.EXTRA_RENTAL, Injector.serializer.toJson(rental))
        fragment.startActivityForResult(intent, RequestCodes.RATING)
    }

    // Station bookings

    fun goToMyBookings(context: Context) {
        context.startActivity(Intent(context, BookingListActivity::class.java))
    }

    fun goToAddressPicker(context: Context, launcher: ActivityResultLauncher<Intent>) {
        // No extras: the picked address comes back only through the launcher's callback.
        launcher.launch(Intent(context, AddressPickerActivity::class.java))
    }

    fun goToTimePicker(
        context: Context,
        startDate: Date?,
        endDate: Date?,
        pickerState: PickerState,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // Date is Serializable, so both dates may be null and go as serializable extras next to
        // the picker state.
        launcher.launch(
            Intent(context, TimePickerActivity::class.java)
                .putExtra("startDate", startDate)
                .putExtra("endDate", endDate)
                .putExtra("pickerState", pickerState)
        )
    }

    fun goToTimeslotPicker(
        context: Context,
        vehicle: GlideAvailabilityTimelineResponse,
        location: LatLng?,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The vehicle is cast to pick the Parcelable overload; the location may be null.
        launcher.launch(
            Intent(context, TimeslotsPickerActivity::class.java)
                .putExtra("vehicle", vehicle as Parcelable)
                .putExtra("location", location)
        )
    }

    fun goToBooking(context: Context, booking: GlideBooking) {
        // The booking goes under the plain key "booking", the same key most booking screens below
        // use.
        context.startActivity(Intent(context, BookingActivity::class.java).putExtra("booking", booking as Parcelable))
    }

    fun goToPriceConfirmation(context: Context, booking: GlideBooking) {
        context.startActivity(
            Intent(context, ConfirmationAndPayActivity::class.java).putExtra("booking", booking as Parcelable)
        )
    }

    fun goToBookingSuccessForResult(activity: Activity, booking: GlideBooking, launcher: ActivityResultLauncher<Intent>) {
        // The result goes to the launcher's owner and not to the activity that builds the intent.
        launcher.launch(Intent(activity, BookingSuccessActivity::class.java).putExtra("booking", booking as Parcelable))
    }

    fun goToBookingErrorForResult(activity: Activity, error: String, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, BookingErrorActivity::class.java).putExtra(BookingErrorActivity.ARG_ERROR, error))
    }

    fun goToBookingDetails(
        context: Context,
        booking: GlideBooking,
        serviceId: String?,
        fromBookingList: Boolean = false
    ) {
        // fromBookingList defaults to false when the details are opened from anywhere other than
        // the list.
        context.startActivity(
            Intent(context, BookingDetailsActivity::class.java)
                .putExtra("booking", booking as Parcelable)
                .putExtra(BookingDetailsActivity.SERVICE_ID, serviceId)
                .putExtra(BookingDetailsActivity.FROM_BOOKING_LIST, fromBookingList)
        )
    }

    fun goToModifyBooking(activity: Activity, booking: GlideBooking?, startDate: Date?, endDate: Date?) {
        // The booking and both dates may be null; the Parcelable? cast keeps the nullable
        // Parcelable overload.
        activity.startActivity(
            Intent(activity, ModifyBookingActivity::class.java)
                .putExtra("booking", booking as Parcelable?)
                .putExtra("startDate", startDate)
                .putExtra("endDate", endDate)
        )
    }

    fun goToBookingComplete(context: Context, bookingId: String?) {
        context.startActivity(
            Intent(context, BookingCompleteActivity::class.java).putExtra(BookingCompleteActivity.BOOKING_ID, bookingId)
        )
    }

    fun goToVehicleKeyTutorial(activity: Activity) {
        activity.startActivity(Intent(activity, VehicleKeyTutorialActivity::class.java))
    }

    fun goToNCVStartReservation(activity: Activity, booking: GlideBooking?, launcher: ActivityResultLauncher<Intent>) {
        // A null booking is passed as a null extra under "booking".
        launcher.launch(Intent(activity, NCVStartReservationActivity::class.java).putExtra("booking", booking as Parcelable?))
    }

    fun goToNCVFuelReport(
        activity: Activity,
        isStartBooking: Boolean,
        booking: GlideBooking?,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The boolean under ARG_FUEL_REPORT_TYPE is isStartBooking, so one screen serves both the
        // start and the end report.
        launcher.launch(
            Intent(activity, NCVFuelReportActivity::class.java)
                .putExtra(NCVFuelReportActivity.ARG_FUEL_REPORT_TYPE, isStartBooking)
                .putExtra("booking", booking as Parcelable?)
        )
    }

    fun goToNCVEndReservation(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, NCVEndReservationChecklistActivity::class.java))
    }

    fun goToNCVEndReservationRequestFinish(
        activity: Activity,
        booking: GlideBooking?,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // A null booking is passed as a null extra, as in the other NCV screens.
        launcher.launch(
            Intent(activity, NCVEndReservationRequestFinishActivity::class.java).putExtra("booking", booking as Parcelable?)
        )
    }

    fun goToVehicleStatus(activity: Activity, booking: GlideBooking?, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, VehicleStatusActivity::class.java).putExtra("booking", booking as Parcelable?))
    }

    fun goToGlideDamageReport(
        activity: Activity,
        booking: GlideBooking?,
        isStartBooking: Boolean,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // Unlike the NCV screens, the booking goes under the screen's ARG_BOOKING constant, not
        // under "booking".
        launcher.launch(
            Intent(activity, GlideDamageReportActivity::class.java)
                .putExtra(GlideDamageReportActivity.ARG_BOOKING, booking as Parcelable?)
                .putExtra(GlideDamageReportActivity.ARG_IS_START_BOOKING, isStartBooking)
        )
    }

    /**
     * The damage form: empty for a new damage, or filled with the report to edit.
     */
    fun goToAddNewDamage(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        report: GlideFeedbackReport? = null
    ) {
        // Without a report, ARG_REPORT holds null.
        launcher.launch(
            Intent(activity, CreateEditDamageActivity::class.java)
                .putExtra(CreateEditDamageActivity.ARG_REPORT, report as Parcelable?)
        )
    }

    fun goToDamageDetails(context: Context, report: GlideFeedbackReport) {
        context.startActivity(
            Intent(context, DamageReportDetailsActivity::class.java)
                .putExtra(DamageReportDetailsActivity.ARG_REPORT, report as Parcelable)
        )
    }

    /** The camera for a photo field of the profile; the result holds the field with its file. */
    fun goToTakePhoto(
        context: Context,
        field: es.milevik.carsharing.data.network.api.bff.model.Field,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The field goes as Parcelable under EXTRA_FIELD, so the result can say which profile
        // field the photo belongs to.
        launcher.launch(
            Intent(context, es.milevik.carsharing.common.camera.TakePictureActivity::class.java)
                .putExtra(es.milevik.carsharing.common.camera.TakePictureActivity.EXTRA_FIELD, field as Parcelable)
        )
    }

    /** The camera for the picture of a damage; the result holds the file path. */
    fun goToTakeDamagePhoto(context: Context, launcher: ActivityResultLauncher<Intent>) {
        // Same camera screen as goToTakePhoto, started without the field extra.
        launcher.launch(Intent(context, es.milevik.carsharing.common.camera.TakePictureActivity::class.java))
    }

    /** The camera for the inspection photos of the vehicle sides, or of one side when given. */
    fun goToGlideVehicleSidesCamera(
        activity: Activity,
        booking: GlideBooking?,
        vehicleInspectionReportPhotos: es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideVehicleInspectionReportPhotos?,
        vehicleSideType: es.milevik.carsharing.data.network.api.glide.model.damagereport.VehicleSideType?,
        isStartBookingReport: Boolean,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // Booking, photos and side may each be null and are still put as extras;
        // isStartBookingReport marks whether the photos belong to the start or the end inspection.
        launcher.launch(
            Intent(activity, es.milevik.carsharing.damages.glide.GlideDamageVehicleSidesActivity::class.java)
                .putExtra(es.milevik.carsharing.damages.glide.GlideDamageVehicleSidesActivity.EXTRA_BOOKING, booking as Parcelable?)
                .putExtra(es.milevik.carsharing.damages.glide.GlideDamageVehicleSidesActivity.EXTRA_VEHICLE_PHOTOS, vehicleInspectionReportPhotos as Parcelable?)
                .putExtra(es.milevik.carsharing.damages.glide.GlideDamageVehicleSidesActivity.EXTRA_VEHICLE_SIDE_TYPE, vehicleSideType)
                .putExtra(es.milevik.carsharing.damages.glide.GlideDamageVehicleSidesActivity.EXTRA_IS_START_BOOKING_REPORT, isStartBookingReport)
        )
    }
}
