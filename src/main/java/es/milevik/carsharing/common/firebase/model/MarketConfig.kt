/*
 * Describes one market's remote configuration, mapped from JSON by Gson, and resolves its
 * per-language lists against the device locale. Each localized getter takes the entry whose lang
 * equals Locale.getDefault().language. If there is none, it falls back to the English entry. If
 * neither exists, first throws NoSuchElementException. Several flags are nullable, so a missing
 * key can reach callers as null rather than false.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

class MarketConfig(
    @SerializedName("id")
    val id: String,
    @SerializedName("names")
    val names: List<CityNames>,
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("faq")
    val faq: ArrayList<LocalizedUrl>,
    @SerializedName("saving_packs")
    val savingPacks: ArrayList<LocalizedUrl>,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("whatsapp_number")
    val whatsappNumber: String,
    @SerializedName("whatsapp_text")
    val whatsappText: ArrayList<LocalizedText>,
    @SerializedName("minutes_reservation_ends")
    val minutesReservationEnds: Long,
    @SerializedName("minutes_vehicle_standby")
    val minutesVehicleStandby: Long,
    @SerializedName("besty_available")
    val isBestyAvailable: Boolean,
    @SerializedName("driving_license_experience_active")
    val drivingLicenseExperienceActive: Boolean,
    @SerializedName("years_of_driving_license_experience")
    val yearsOfDrivingLicenseExperience: Int,
    @SerializedName("besty_url")
    val bestyUrl: String,
    @SerializedName("show_damage_screen")
    val showDamageScreen: Boolean,
    @SerializedName("member_get_member_visible")
    val isMemberGetMemberVisible: Boolean,
    @SerializedName("park_here_filter_visible")
    val isParkHereVisible: Boolean,
    @SerializedName("flat_rates")
    val linkPricingPolicy: List<LinkPricingPolicy>?,
    @SerializedName("flatRates")
    val flatRatesLinks: ArrayList<LocalizedUrlWithText>,
    @SerializedName("show_gps_notification")
    val showGpsNotification: Boolean,
    @SerializedName("show_saving_packs")
    val showSavingPacks: Boolean?,
    @SerializedName("show_add_business_profile")
    val showAddBusinessProfile: Boolean?,
    @SerializedName("identifier_time_zone")
    val identifierTimeZone: String,
    @SerializedName("show_publicity")
    val showPublicity: Boolean?,
    @SerializedName("show_subscriptions")
    val showSubscriptions: Boolean?,
    @SerializedName("club_zity")
    val clubZity: ClubZity?,
    @SerializedName("marketing_link")
    val marketingLink: ClubZity?,
    @SerializedName("user_distance")
    val userDistance: Int?
) {

    // A number made only of whitespace counts as absent, so "  " returns false.
    fun hasWhatsappNumber(): Boolean {
        return whatsappNumber.trim().isNotEmpty()
    }

    // Resolves savingPacks for the device language through getUrl.
    val savingPackUrl: String
        get() = getUrl(savingPacks)

    val faqUrl: LocalizedUrl
        get() = getLocalizedUrl(faq)

    // Example: on a device set to Spanish, this uses the whatsappText entry whose lang is "es", or
    // the "en" entry if there is no "es" entry.
    val localizedWhatsappText: String
        get() = getLocalizedUrl(whatsappText).text

    // A null flat_rates list becomes empty, so this lookup then throws NoSuchElementException
    // instead of returning null.
    val flatRateUrl: LinkPricingPolicy
        get() = getLocalizedUrl(linkPricingPolicy ?: emptyList())
    private fun getUrl(urlsList: ArrayList<LocalizedUrl>): String {
        val localizedUrl = getLocalizedUrl(urlsList)
        return localizedUrl?.url
            ?: savingPacks.first { it.lang == Locale.ENGLISH.language }.url
    }

    // Generic over Translatable, so faq, savingPacks and whatsappText all share one lookup.
    // firstOrNull tries the device language first, and then first requires an English entry.
    private fun <T : Translatable> getLocalizedUrl(urlsList: ArrayList<T>): T {
        val language = Locale.getDefault().language
        return urlsList.firstOrNull { it.lang == language }
            ?: urlsList.first { it.lang == Locale.ENGLISH.language }
    }
    // Separate overload because LinkPricingPolicy is not a Translatable; it uses the same order of
    // device language first, then English.
    private fun getLocalizedUrl(urlsList: List<LinkPricingPolicy>): LinkPricingPolicy {
        val language = Locale.getDefault().language
        return urlsList.firstOrNull { it.lang == language }
            ?: urlsList.first { it.lang == Locale.ENGLISH.language }
    }
}
