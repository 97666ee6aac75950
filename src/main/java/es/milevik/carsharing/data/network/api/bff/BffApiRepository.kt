/*
 * Declares the suspend calls to the account backend. Most wrap results in NetworkResponse, so a
 * failure comes back as a value that can carry an ErrorResponse body. getMissingData and
 * getBookingList return plain models with no error type, so a caller cannot inspect a failure body
 * from them.
 */
package es.milevik.carsharing.data.network.api.bff

import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.authentication.signup.models.NewProfile
import es.milevik.carsharing.data.network.api.bff.model.ErrorResponse
import es.milevik.carsharing.data.network.api.bff.model.LegalDocuments
import es.milevik.carsharing.data.network.api.bff.model.LegalDocumentsUpdate
import es.milevik.carsharing.data.network.api.bff.model.MissingData
import es.milevik.carsharing.data.network.api.bff.model.UserDetails
import es.milevik.carsharing.data.network.api.bff.model.UserUpdateDetails
import es.milevik.carsharing.data.network.api.glide.model.BookingOrigin
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingList
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus

/**
 * The user's account across both services: details, profiles per service, legal documents, the
 * data still missing, and the list of bookings.
 */
interface BffApiRepository {

    /**
     * Builds a new service, so that later calls use the current settings.
     */
    fun recreateService()

    /**
     * Callers check the NetworkResponse subtype to tell the details apart from an error body.
     */
    suspend fun getUserDetails(): NetworkResponse<UserDetails, ErrorResponse>

    /**
     * Applies the changes, each an operation on one path of the user's data.
     */
    suspend fun updateUser(userUpdateDetails: List<UserUpdateDetails>): NetworkResponse<Unit, ErrorResponse>

    /**
     * [scope] is REGISTRATION or SERVICE_VALIDATION.
     */
    suspend fun getMissingData(serviceId: String, scope: String): MissingData

    /**
     * Legal documents for one service id, unlike the market-scoped list in Repository.
     */
    suspend fun getLegalDocuments(serviceId: String): NetworkResponse<LegalDocuments, ErrorResponse>

    suspend fun updateLegalDocuments(legalDocumentsUpdate: LegalDocumentsUpdate): NetworkResponse<Unit, ErrorResponse>

    /**
     * Unit on success, so only the response subtype tells whether it worked.
     */
    suspend fun createProfile(newProfile: NewProfile): NetworkResponse<Unit, ErrorResponse>

    suspend fun activateProfile(serviceId: String): NetworkResponse<Unit, ErrorResponse>

    /**
     * A null [origin] or [state] does not filter on it.
     */
    suspend fun getBookingList(
        offset: Int,
        limit: Int,
        origin: BookingOrigin?,
        state: List<GlideBookingStatus>?
    ): GlideBookingList

    /**
     * Sends one whole registration object, unlike updateUser, which sends a list of path
     * operations.
     */
    suspend fun createUser(userRegistration: es.milevik.carsharing.data.network.api.bff.model.UserRegistration): NetworkResponse<Unit, ErrorResponse>

    /**
     * Takes the bare code; the implementation wraps it into a one-entry body.
     */
    suspend fun validatePhoneNumber(code: String): NetworkResponse<Unit, ErrorResponse>

    /**
     * The resend and update models come from the sign-up package, so they are written with full
     * names.
     */
    suspend fun resendPhoneNumberCode(resendCode: es.milevik.carsharing.authentication.signup.ResendCode): NetworkResponse<Unit, ErrorResponse>

    suspend fun updatePhoneNumber(phoneNumberUpdated: es.milevik.carsharing.authentication.signup.PhoneNumberUpdated): NetworkResponse<Unit, ErrorResponse>
}
