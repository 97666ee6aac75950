/*
 * Gson-mapped sign-up request body whose fields all default, so callers set only what they have,
 * plus a helper that derives a language from the device locale.
 */
package es.milevik.carsharing.data.network.api.model

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class SignUpRequest(
    @SerializedName("login") val login: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("password") val password: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("surname") val surname: String = "",
    @SerializedName("fullName") var fullName: String = "",
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("locationId") val locationId: String = "",
    @SerializedName("carclubCode") val carClubCode: String = CarClub().carClub,
    @SerializedName("documents") val documents: List<String> = emptyList(),
    @SerializedName("referrer") val referrer: String? = null,
    @SerializedName("defaultLang") val defaultLang: AvailableLanguage = AvailableLanguage.EN,
    @SerializedName("termsVersion") val termsVersion: String? = null,
    val plainPassword: String? = ""
)

fun getDefaultLanguage(): AvailableLanguage {
    return try {
        // Uppercases the locale's language code and looks up the enum constant of that name, e.g.
        // "es" gives ES if such a constant exists.
        AvailableLanguage.valueOf(Locale.getDefault().language.uppercase(Locale.getDefault()))
    } catch (e: IllegalArgumentException) {
        // Any code with no matching constant falls back to EN.
        AvailableLanguage.EN
    }
}
