/*
 * Groups login data; only email and password are required, others defaulted.
 */
package es.milevik.carsharing.data.network.api.model

data class Credentials(
    val email: Email,
    val password: Password,
    val carClub: CarClub = CarClub(),
    val smsCode: SmsCode? = null,
    val defaultLang: AvailableLanguage = AvailableLanguage.EN,
)
