package es.milevik.carsharing.common.helpers

import android.content.Context

/**
 * Receiver form of getDefaultCountryCode in CountryCodeHelper.kt.
 */
fun Context.getDefaultCountryCode(): String = CountryCodeHelper.getDefaultCountryCode(this)
