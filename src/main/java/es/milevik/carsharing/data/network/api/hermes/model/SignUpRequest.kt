/*
 * Defines the sign-up payload that Gson turns into JSON, with each property tied to its key by
 * @SerializedName, and a helper that reads the system locale's language as an upper-case code,
 * giving "EN" when that lookup throws.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.common.utils.Logger
import java.util.Locale

data class SignUpRequest(
    @SerializedName("login")
    val login: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("password")
    val password: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("surname")
    val surname: String = "",
    @SerializedName("fullName")
    var fullName: String = "",
    @SerializedName("mobile")
    val mobile: String = "",
    @SerializedName("locationId")
    val locationId: String = "",
    @SerializedName("carclubCode")
    val carClubCode: String = CarClub().carClub,
    @SerializedName("documents")
    val documents: List<String> = emptyList(),
    @SerializedName("referrer")
    val referrer: String? = null,
    @SerializedName("defaultLang")
    val defaultLang: AvailableLanguage = AvailableLanguage.EN,
    @SerializedName("termsVersion")
    val termsVersion: String? = null,
    val plainPassword: String? = ""
)

/**
 * Retrieves the language of the system as an upper-case code. If some error occurs during language retrieval default EN is given
 *
 * @return Language code
 */
fun getDefaultLanguage(): String {
    return try {
        // The default locale supplies both the language and the case rules, so "es" becomes "ES".
        Locale.getDefault().language.uppercase(Locale.getDefault())
    } catch (e: IllegalArgumentException) {
        Logger.e(
            "DEFAULT_LANG",
            "IllegalArgumentException when retrieving system default locale. Defaulted to EN"
        )
        "EN"
    }
}
