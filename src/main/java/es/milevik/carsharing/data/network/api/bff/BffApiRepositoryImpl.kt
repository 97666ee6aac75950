/*
 * Implements the account repository by forwarding each call to a BffApiService, changing only the
 * phone-validation code, which it wraps in a map. It adds no caching, retry or error mapping, so
 * results and thrown errors reach callers exactly as the service produces them. The service sits
 * in a mutable field, so a recreateService call between two requests sends the second one through
 * the new instance.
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
 * Holds no state but the service reference, built when the instance is constructed.
 */
class BffApiRepositoryImpl : BffApiRepository {

    /**
     * A var so recreateService can swap it; every call reads it at call time.
     */
    private var bffApiService = BffApiService.create()

    /**
     * Swaps the reference. A call already suspended keeps the instance whose method it started on.
     */
    override fun recreateService() {
        bffApiService = BffApiService.create()
    }

    override suspend fun getUserDetails(): NetworkResponse<UserDetails, ErrorResponse> {
        // The service's NetworkResponse passes through, so failures arrive here as error values.
        return bffApiService.getUserDetails()
    }

    override suspend fun updateUser(userUpdateDetails: List<UserUpdateDetails>): NetworkResponse<Unit, ErrorResponse> {
        return bffApiService.updateUser(userUpdateDetails)
    }

    /**
     * Plain return, so a failing request propagates whatever the service throws.
     */
    override suspend fun getMissingData(serviceId: String, scope: String): MissingData {
        return bffApiService.getMissingData(serviceId, scope)
    }

    override suspend fun getLegalDocuments(serviceId: String): NetworkResponse<LegalDocuments, ErrorResponse> {
        return bffApiService.getLegalDocuments(serviceId)
    }

    override suspend fun updateLegalDocuments(legalDocumentsUpdate: LegalDocumentsUpdate): NetworkResponse<Unit, ErrorResponse> {
        return bffApiService.updateLegalDocuments(legalDocumentsUpdate)
    }

    override suspend fun createProfile(newProfile: NewProfile): NetworkResponse<Unit, ErrorResponse> {
        return bffApiService.createProfile(newProfile)
    }

    override suspend fun activateProfile(serviceId: String): NetworkResponse<Unit, ErrorResponse> {
        return bffApiService.activateProfile(serviceId)
    }

    override suspend fun getBookingList(
        offset: Int,
        limit: Int,
        origin: BookingOrigin?,
        state: List<GlideBookingStatus>?
    ): GlideBookingList {
        // Null filters are forwarded unchanged.
        return bffApiService.getBookingList(offset, limit, origin, state)
    }

    override suspend fun createUser(userRegistration: es.milevik.carsharing.data.network.api.bff.model.UserRegistration): NetworkResponse<Unit, ErrorResponse> {
        return bffApiService.createUser(userRegistration)
    }

    override suspend fun validatePhoneNumber(code: String): NetworkResponse<Unit, ErrorResponse> {
        // Wraps the code in a one-entry map, e.g. "1234" becomes mapOf("code" to "1234").
        return bffApiService.validatePhoneNumber(mapOf("code" to code))
    }

    override suspend fun resendPhoneNumberCode(resendCode: es.milevik.carsharing.authentication.signup.ResendCode): NetworkResponse<Unit, ErrorResponse> {
        return bffApiService.resendPhoneNumberCode(resendCode)
    }

    override suspend fun updatePhoneNumber(phoneNumberUpdated: es.milevik.carsharing.authentication.signup.PhoneNumberUpdated): NetworkResponse<Unit, ErrorResponse> {
        return bffApiService.updatePhoneNumber(phoneNumberUpdated)
    }
}
