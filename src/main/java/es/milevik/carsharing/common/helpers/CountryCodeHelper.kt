/*
 * Turns the regions libphonenumber supports into countries with calling codes: a searchable,
 * sorted list for pickers, and the one calling code that fits this device.
 */
package es.milevik.carsharing.common.helpers

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import es.milevik.carsharing.model.Country
import java.util.Locale

object CountryCodeHelper {

    /**
     * The countries with a calling code, named in the device language and sorted by name; a
     * non-empty filter keeps those whose name or id contains it, ignoring case.
     */
    fun getCountriesList(context: Context, filter: String = ""): List<Country> {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        // The first configured locale names the countries; the JVM default is used when that entry
        // is null.
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        return phoneNumberUtil.supportedRegions
            .map { region ->
                Country(
                    code = phoneNumberUtil.getCountryCodeForRegion(region),
                    id = region,
                    name = Locale("", region).getDisplayCountry(locale)
                )
            }
            .filter {
                // A blank filter keeps every country; otherwise "es" keeps region ES and any
                // country whose localized name contains "es" in any case.
                filter.isBlank() || it.name.contains(filter, ignoreCase = true) ||
                        it.id.contains(filter, ignoreCase = true)
            }
            .sortedBy { it.name }
    }

    /**
     * The calling code of the network's or SIM's country, else of the device locale, as "+34".
     */
    fun getDefaultCountryCode(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The first non-blank of network, SIM and locale country wins, uppercased because region
        // codes are upper case, so "es" becomes "ES"; when all are missing the result is "".
        val region = listOf(
            telephonyManager?.networkCountryIso,
            telephonyManager?.simCountryIso,
            context.resources.configuration.locales[0]?.country
        ).firstOrNull { !it.isNullOrBlank() }?.uppercase(Locale.ROOT) ?: return ""
        val code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region)
        // getCountryCodeForRegion gives 0 for a region it does not know, which becomes ""; "ES"
        // gives 34 and so "+34".
        return if (code == 0) "" else "+$code"
    }
}

/**
 * Same result as the object method, for callers that use a plain function.
 */
fun getDefaultCountryCode(context: Context): String = CountryCodeHelper.getDefaultCountryCode(context)
