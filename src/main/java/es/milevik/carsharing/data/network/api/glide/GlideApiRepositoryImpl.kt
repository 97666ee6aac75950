/*
 * Implements GlideApiRepository by forwarding each call to one of two service objects: the company
 * list comes from awsGlideApiService, and every other call goes to glideApiService. Most methods
 * return the service result unchanged. A few first reshape their arguments, such as building
 * search bodies, pairing Bluetooth snapshots, formatting end dates, attaching MobileDeviceData or
 * lowercasing a short id. uploadFile is the only multi-step flow: it requests an upload URL and
 * file id, sends the body to that URL, then reports the id. glideApiService is mutable, and each
 * method reads it at call time, so calls made after recreateService use the rebuilt instance.
 */
package es.milevik.carsharing.data.network.api.glide

import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.common.dates.formatToServerDateTimeWithTimeZone
import es.milevik.carsharing.data.network.api.glide.model.GlideAvailabilityTimelineResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothInfo
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothToken
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingBluetoothInfo
import es.milevik.carsharing.data.network.api.glide.model.GlideCompany
import es.milevik.carsharing.data.network.api.glide.model.GlideCompanyCustomFields
import es.milevik.carsharing.data.network.api.glide.model.GlideCost
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.data.network.api.glide.model.GlideError
import es.milevik.carsharing.data.network.api.glide.model.GlideExtendBookingPrice
import es.milevik.carsharing.data.network.api.glide.model.GlideFile
import es.milevik.carsharing.data.network.api.glide.model.GlideMember
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberBookingResult
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.data.network.api.glide.model.GlideNPS
import es.milevik.carsharing.data.network.api.glide.model.GlideNotificationSettings
import es.milevik.carsharing.data.network.api.glide.model.GlideParking
import es.milevik.carsharing.data.network.api.glide.model.GlidePaymentUrl
import es.milevik.carsharing.data.network.api.glide.model.GlideRequestFinishModel
import es.milevik.carsharing.data.network.api.glide.model.GlideSchedule
import es.milevik.carsharing.data.network.api.glide.model.GlideSearchBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideSearchResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideStripeSecret
import es.milevik.carsharing.data.network.api.glide.model.GlideSuperCompany
import es.milevik.carsharing.data.network.api.glide.model.GlideVehicleState
import es.milevik.carsharing.data.network.api.glide.model.MemberBookingQuery
import es.milevik.carsharing.data.network.api.glide.model.MobileDeviceData
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedback
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import java.util.Date
import okhttp3.RequestBody
import retrofit2.Response

class GlideApiRepositoryImpl : GlideApiRepository {

    /**
     * Built once when the repository is constructed and never replaced. Only getCompanies uses it,
     * so recreateService has no effect on the company list source.
     */
    private val awsGlideApiService = AWSGlideApiService.create()
    /**
     * Declared var so recreateService can swap it. Every method below except getCompanies reads
     * this field when invoked, so a swap takes effect for the next call.
     */
    private var glideApiService = GlideApiService.create()

    /**
     * Builds a fresh GlideApiService and drops the reference to the old one. awsGlideApiService is
     * left untouched.
     */
    override fun recreateService() {
        glideApiService = GlideApiService.create()
    }

    override suspend fun getCompanies(): List<GlideCompany> {
        return awsGlideApiService.getCompanies()
    }

    override suspend fun getParkings(company: GlideCompany): List<GlideParking> {
        // orEmpty maps a null list from the service to an empty list, so callers of getParkings
        // never receive null.
        return glideApiService.getParkings(company.companyId).orEmpty()
    }

    override suspend fun flexibleSearch(
        latitude: Double,
        longitude: Double,
        companyId: String
    ): List<GlideAvailabilityTimelineResponse> {
        return glideApiService.flexibleSearch(latitude, longitude, companyId)
    }

    override suspend fun filteredSearch(
        latitude: Double,
        longitude: Double,
        startDate: Date,
        endDate: Date,
        companyId: String
    ): GlideSearchResponse {
        // createFromSearchParams packs the coordinates, the Date range and the company into one
        // request body. Any conversion of the dates is left to that factory.
        return glideApiService.filteredSearch(
            GlideSearchBooking.createFromSearchParams(
                latitude,
                longitude,
                startDate,
                endDate,
                companyId
            )
        )
    }

    override suspend fun filteredSearchForModify(
        startDate: Date,
        endDate: Date,
        booking: GlideBooking,
        companyId: String
    ): GlideSearchResponse {
        // Calls the same endpoint as filteredSearch; only the body differs. Here it is derived
        // from the existing booking plus the new start and end dates.
        return glideApiService.filteredSearch(
            GlideSearchBooking.createFromBooking(startDate, endDate, booking, companyId)
        )
    }

    override suspend fun getWorldpayUrl(memberId: String, companyId: String): GlidePaymentUrl {
        return glideApiService.getWorldpayUrl(memberId, companyId)
    }

    override suspend fun getStripeSecret(): GlideStripeSecret {
        return glideApiService.getStripeSecret()
    }

    override suspend fun getCreditCard(): GlideCreditCard {
        // Unlike the NetworkResponse-returning methods, this returns the body directly. A failed
        // call therefore reaches the caller as whatever the service throws, not as an error value.
        return glideApiService.getCreditCard()
    }

    /**
     * The NetworkResponse return type means HTTP and network failures come back as values to
     * inspect rather than as exceptions.
     */
    override suspend fun deleteCreditCard(): NetworkResponse<Unit, GlideError> {
        return glideApiService.deleteCreditCard()
    }

    override suspend fun getBookingPrice(
        vehicleId: String,
        startDate: String,
        endDate: String,
        voucherCode: String?
    ): GlideCost {
        // The dates arrive here already as strings and are passed through as they are. voucherCode
        // may be null and is forwarded unchanged.
        return glideApiService.getBookingPrice(vehicleId, startDate, endDate, voucherCode)
    }

    override suspend fun getCustomFields(companyId: String): GlideCompanyCustomFields {
        return glideApiService.getCustomFields(companyId)
    }

    override suspend fun createBooking(booking: GlideBooking): NetworkResponse<GlideBooking, GlideError> {
        return glideApiService.createBooking(booking)
    }

    override suspend fun updateBooking(
        originalBookingId: String,
        booking: GlideBooking
    ): NetworkResponse<GlideBooking, GlideError> {
        return glideApiService.updateBooking(originalBookingId, booking)
    }

    override suspend fun getBooking(bookingId: String): GlideBooking {
        return glideApiService.getBooking(bookingId)
    }

    override suspend fun startBooking(bookingId: String): NetworkResponse<GlideBooking, GlideError> {
        // A new MobileDeviceData with default arguments is created on every call and sent along
        // with the start request.
        return glideApiService.startBooking(bookingId, MobileDeviceData())
    }

    override suspend fun sendFuelReport(
        bookingId: String,
        autonomyAndMileageReport: AutonomyAndMileageReport
    ): NetworkResponse<GlideBooking, GlideError> {
        // The repository's sendFuelReport maps onto the service's startFuelReport. The result is
        // the booking as returned by the service.
        return glideApiService.startFuelReport(bookingId, autonomyAndMileageReport)
    }

    override suspend fun finishBooking(
        bookingId: String,
        startBluetoothInfo: GlideBluetoothInfo,
        endBluetoothInfo: GlideBluetoothInfo
    ): NetworkResponse<GlideBooking, GlideError> {
        // The start and end Bluetooth snapshots are combined into a single
        // GlideBookingBluetoothInfo body, passed by name.
        return glideApiService.finishBooking(
            bookingId,
            bookingBluetoothInfo = GlideBookingBluetoothInfo(startBluetoothInfo, endBluetoothInfo)
        )
    }

    override suspend fun requestFinishBooking(
        bookingId: String,
        autonomyAndMileageReport: AutonomyAndMileageReport
    ): NetworkResponse<GlideBooking, GlideError> {
        // The report is not sent as is. It is first converted by
        // GlideRequestFinishModel.fromAutonomyAndMileageReport into the body this endpoint takes.
        return glideApiService.requestFinishBooking(
            bookingId,
            GlideRequestFinishModel.fromAutonomyAndMileageReport(autonomyAndMileageReport)
        )
    }

    override suspend fun getParkingSchedule(
        id: String,
        start: String,
        end: String
    ): GlideSchedule {
        // The schedule window bounds are plain strings, so their format is the caller's
        // responsibility.
        return glideApiService.getParkingSchedule(id, start, end)
    }

    override suspend fun cancelBooking(bookingId: String): NetworkResponse<GlideBooking, GlideError> {
        return glideApiService.cancelBooking(bookingId)
    }

    override suspend fun unlockDoors(bookingId: String): NetworkResponse<Unit, GlideError> {
        // Goes to unlockVehicleDoors, a separate service call from unlockVehicle below.
        return glideApiService.unlockVehicleDoors(bookingId)
    }

    override suspend fun lockVehicle(bookingId: String): NetworkResponse<Unit, GlideError> {
        return glideApiService.lockVehicle(bookingId)
    }

    override suspend fun unlockVehicle(bookingId: String): NetworkResponse<Unit, GlideError> {
        return glideApiService.unlockVehicle(bookingId)
    }

    override suspend fun unlockImmobilizer(bookingId: String): NetworkResponse<Unit, GlideError> {
        return glideApiService.unlockImmobilizer(bookingId)
    }

    override suspend fun lockImmobilizer(bookingId: String): NetworkResponse<Unit, GlideError> {
        return glideApiService.lockImmobilizer(bookingId)
    }

    override suspend fun getVehicleState(bookingId: String): NetworkResponse<GlideVehicleState, GlideError> {
        return glideApiService.getVehicleState(bookingId)
    }

    override suspend fun getDamageHistory(bookingId: String): NetworkResponse<List<GlideFeedbackReport>, GlideError> {
        return glideApiService.getDamageHistory(bookingId)
    }

    override suspend fun uploadFile(createBodyFromPath: RequestBody?): NetworkResponse<GlideFile, GlideError> {
        // A null body returns immediately, before any network call. The result is UnknownError
        // carrying a new NullPointerException and no response.
        if (createBodyFromPath == null) {
            return NetworkResponse.UnknownError(NullPointerException(), null)
        }
        // First step: ask the service where to upload, with withThumbnails and publicFile both
        // false. The response supplies both the target URL and the id the file will have.
        val fileInfoResponse = glideApiService.getFileUploadUrl(withThumbnails = false, publicFile = false)
        if (fileInfoResponse is NetworkResponse.Success) {
            val fileUploadUrl = fileInfoResponse.body.url
            val fileId = fileInfoResponse.body.fileId

            // Second step: send the body to the URL from the first step. The "private" argument
            // goes with the publicFile = false request above.
            val uploadFileResponse =
                glideApiService.uploadFile(fileUploadUrl, createBodyFromPath, "private")
            return if (uploadFileResponse is NetworkResponse.Success) {
                // On success the result holds the fileId from the first step, not anything from
                // the upload response. It is wrapped with an empty retrofit Response because
                // Success takes one.
                NetworkResponse.Success(GlideFile(fileId), Response.success(null))
            } else {
                // The safe cast keeps the error body of a failed upload if it has one; otherwise
                // it is null. Every failure kind is then reported as ServerError without a
                // Response.
                val error = (uploadFileResponse as? NetworkResponse.Error)?.body
                NetworkResponse.ServerError(error, null)
            }
        } else {
            // If the first step fails, the upload is never attempted. The failure goes through the
            // same mapping to ServerError with whatever error body it carried.
            val error = (fileInfoResponse as? NetworkResponse.Error)?.body
            return NetworkResponse.ServerError(error, null)
        }
    }

    override suspend fun getMember(): GlideMember {
        return glideApiService.getMember()
    }

    override suspend fun sendReport(feedbackReport: GlideFeedback): NetworkResponse<Unit, GlideError> {
        // A report with a null bookingId is still sent, with an empty string as the booking id
        // argument.
        return glideApiService.sendReport(feedbackReport.bookingId ?: "", feedbackReport)
    }

    override suspend fun getBookingHistory(
        memberId: String,
        query: MemberBookingQuery
    ): NetworkResponse<GlideMemberBookingResult, GlideError> {
        return glideApiService.getBookingHistory(memberId, query)
    }

    override suspend fun getExtendBookingPrice(
        bookingId: String,
        newEndDate: Date
    ): NetworkResponse<GlideExtendBookingPrice, GlideError> {
        // The new end date is formatted with formatToServerDateTimeWithTimeZone. extendBooking
        // uses the same formatting, so a price quote and the extension it precedes send the date
        // in identical form.
        return glideApiService.getExtendBookingPrice(
            bookingId,
            newEndDate.formatToServerDateTimeWithTimeZone()
        )
    }

    override suspend fun extendBooking(
        bookingId: String,
        newEndDate: Date
    ): NetworkResponse<GlideBooking, GlideError> {
        return glideApiService.extendBooking(
            bookingId,
            newEndDate.formatToServerDateTimeWithTimeZone()
        )
    }

    override suspend fun sendNPS(
        bookingId: String,
        nps: GlideNPS
    ): NetworkResponse<Unit, GlideError> {
        return glideApiService.sendNPS(bookingId, nps)
    }

    override suspend fun getBookingBluetoothToken(
        bookingId: String
    ): NetworkResponse<GlideBluetoothToken, GlideError> {
        // As in startBooking, a fresh default MobileDeviceData is attached to each token request.
        return glideApiService.getBookingBluetoothToken(bookingId, MobileDeviceData())
    }

    override suspend fun getMemberProfiles(): NetworkResponse<List<GlideMemberProfile>, GlideError> {
        return glideApiService.getMemberProfiles()
    }

    override suspend fun activateProfile(profileId: String): NetworkResponse<GlideMember, GlideError> {
        return glideApiService.activateProfile(profileId)
    }

    override suspend fun getCompanyWithShortId(shortId: String): NetworkResponse<GlideCompany, GlideError> {
        // The short id is lowercased before lookup, so "ABC" and "abc" resolve to the same
        // company. Kotlin's lowercase() is locale-independent, so this does not vary with the
        // device language.
        return glideApiService.getCompanyWithShortId(shortId.lowercase())
    }

    override suspend fun getNotificationSettings(memberId: String): NetworkResponse<GlideNotificationSettings, GlideError> {
        return glideApiService.getNotificationSettings(memberId)
    }

    override suspend fun saveNotificationSettings(
        memberId: String,
        settings: GlideNotificationSettings
    ): NetworkResponse<GlideNotificationSettings, GlideError> {
        return glideApiService.saveNotificationSettings(memberId, settings)
    }

    override suspend fun getSuperCompany(serviceId: String): NetworkResponse<GlideSuperCompany, GlideError> {
        return glideApiService.getSuperCompany(serviceId)
    }
}
