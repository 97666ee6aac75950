/*
 * Holds one customer's account data, read from and written to JSON by Gson through the serialized
 * names, and derives a few values from it. The derived properties are the validity check, the
 * agent flag, the driving-licence emission date and the customer's age. The licence date comes
 * from searching zeroDocuments by type and parsing that document's emission date. The age is
 * computed from birthDate against the current date each time it is read. isOnBoarded and
 * businessProfile are vars, so they can change after parsing.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.api.bff.model.DrivingLicense
import es.milevik.carsharing.data.network.api.bff.model.IdentityDocument
import es.milevik.carsharing.data.network.api.bff.model.Platform
import es.milevik.carsharing.data.network.api.bff.model.Profile
import es.milevik.carsharing.data.network.socket.model.DocumentType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * Several JSON keys differ from the property names, such as homeMobile for mobileNumber and
 * identity for identityDocument. Renaming a SerializedName value changes what is read and written.
 */
data class Customer(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("homeMobile")
    val mobileNumber: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("surname")
    val surname: String = "",
    @SerializedName("fullname")
    val fullName: String = "",
    @SerializedName("mobileValidation")
    val mobileValidation: String? = null,
    @SerializedName("onboarded")
    var isOnBoarded: Boolean = false,
    @SerializedName("zeroDocuments")
    val zeroDocuments: List<ZeroDocument> = emptyList(),
    @SerializedName("streetAddress")
    val address: String = "",
    @SerializedName("homeCity")
    val addressCity: String = "",
    @SerializedName("postalCode")
    val addressZipCode: String = "",
    @SerializedName("addressCountry")
    val addressCountry: String = "",
    @SerializedName("countryCode")
    val countryCode: String = "",
    @SerializedName("addressCountryCode")
    val addressCountryCode: String = "",
    @SerializedName("paymentInformationNew")
    val paymentInformationNew: PaymentInformationNew? = null,
    @SerializedName("agent")
    val agent: Boolean? = null,
    @SerializedName("extrafees")
    val extraFees: ArrayList<ExtraFee>? = null,
    @SerializedName("legalDocumentsIds")
    val legalDocumentIds: List<String>? = null,
    @SerializedName("birthDate")
    val birthDate: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("defaultLocation")
    val defaultLocation: String? = null,
    @SerializedName("businessProfile")
    var businessProfile: CustomerBusinessProfile? = null,
    @SerializedName("businessProfilePaymentMethod")
    val businessProfilePaymentMethod: PaymentInformationNew? = null,
    @SerializedName("feeProcessed")
    val feeProcessed: Boolean? = true,
    @SerializedName("salesforceId")
    val salesforceId: String? = "",
    @SerializedName("drivingLicense")
    val drivingLicense: DrivingLicense? = null,
    @SerializedName("identity")
    val identityDocument: IdentityDocument? = null,
    @SerializedName("profiles")
    val profiles: List<Profile> = emptyList(),
    @SerializedName("platform")
    val platform: Platform? = null
) {

    // A customer counts as valid only when code is non-empty, so the default empty code gives
    // false.
    val isValid: Boolean
        get() {
            return code.isNotEmpty()
        }

    // agent is nullable, and both null and false give false.
    val isAgent: Boolean
        get() {
            return agent == true
        }

    // Null when no zero document has type DRIVINGLICENSE_BACK or that document has no emission
    // date.
    val drivingLicenseEmissionDate: LocalDateTime?
        get() = getEmissionDateForDocument(DocumentType.DRIVINGLICENSE_BACK)

    // type is compared against the name of a DocumentType constant, and emissionDate is expected
    // as text in the pattern yyyy-MM-dd HH:mm.
    data class ZeroDocument(
        @SerializedName("documentUrl")
        val documentUrl: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("number")
        val number: String?,
        @SerializedName("emissionDate")
        val emissionDate: String?,
        @SerializedName("expirationDate")
        var expirationDate: String?
    )

    data class CustomerBusinessProfile(
        @SerializedName("id")
        val id: UUID,
        @SerializedName("companyId")
        val companyId: UUID,
        @SerializedName("locationId")
        val locationId: UUID,
        @SerializedName("customerCode")
        val customerCode: String?,
        @SerializedName("companyName")
        val companyName: String?,
        @SerializedName("enabled")
        val enabled: Boolean?,
        @SerializedName("createDate")
        val createDate: Long?,
        @SerializedName("businessEmail")
        val businessEmail: String?,
        @SerializedName("chargeFrequency")
        var chargeFrequency: String?,
        @SerializedName("costCenter")
        var costCenter: String?,
        @SerializedName("useBonus")
        var useBonus: Boolean?
    )

    // find returns the first document whose type matches, so any later duplicates of that type are
    // ignored.
    private fun getEmissionDateForDocument(documentType: DocumentType): LocalDateTime? {
        val zeroDocument
                = zeroDocuments.find { it.type == documentType.name }

        return zeroDocument?.emissionDate?.let {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            // Text that does not fit the pattern makes parse throw. Nothing here catches it, so
            // the exception reaches whoever reads drivingLicenseEmissionDate.
            LocalDateTime.parse(it, formatter)
        }
    }

    // The age is in whole years, counted up to today's date. For example, one day before the tenth
    // birthday Period gives 9 years, and on the birthday it gives 10.
    val customerAge: Int?
        get() {
            return try {
                // This return exits the getter directly with null when no birth date is set.
                val date = birthDate ?: return null
                // LocalDate.parse expects ISO text in the form yyyy-MM-dd, and any other form
                // throws.
                Period.between(LocalDate.parse(date), LocalDate.now()).years
            } catch (e: Exception) {
                // A failure to parse is logged together with the raw birthDate, and the age falls
                // back to null instead of throwing.
                Logger.e("CustomerModel", "Failed to get customer's age from date: $birthDate. Cause: ${e.message}")
                return null
            }
        }

}
