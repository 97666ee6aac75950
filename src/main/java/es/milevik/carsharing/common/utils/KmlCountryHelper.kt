/*
 * Keeps a list of KmlCountry items cached in local storage and refreshes it from a URL that remote
 * config provides. fetchRemoteConfigCountries compares the remote version with the stored one.
 * When the remote version is newer or the cache is empty, it downloads the JSON on an IO coroutine
 * through getCountriesFromUrl. Both the download and the bundled raw file go through
 * parseCountriesJson, which turns any failure into an empty list.
 */
package es.milevik.carsharing.common.utils

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.glideKmlCountry
import es.milevik.carsharing.model.KmlCountry
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class KmlCountryHelper {
    fun fetchRemoteConfigCountries() {
        try {
            FirebaseConfigHelper.fetchRemoteConfig { remoteConfig ->
                val glideKmlCountry = remoteConfig.glideKmlCountry
                if (glideKmlCountry?.url != null && glideKmlCountry.version != null) {
                    val glideCountriesVersion =
                        Injector.localStorageManager.glideCountriesVersion
                    val glideCountriesList = Injector.localStorageManager.glideCountriesList
                    // A download runs when no version is stored, the remote version is higher, or
                    // the stored list is null or empty; for example, stored 3 and remote 4
                    // triggers it.
                    if (glideCountriesVersion == null || glideCountriesVersion < glideKmlCountry.version ||
                        glideCountriesList.isNullOrEmpty()
                    ) {
                        // Launch a coroutine to call the suspend function
                        CoroutineScope(Dispatchers.IO).launch {
                            val glideCountries = getCountriesFromUrl(URL(glideKmlCountry.url))
                            // The version is saved only together with a non-empty list, so a
                            // failed download leaves this check true and the next fetch tries
                            // again.
                            if (glideCountries.isNotEmpty()) {
                                Injector.localStorageManager.glideCountriesList = 
                                    glideCountries
                                
                                Injector.localStorageManager.glideCountriesVersion = 
                                    glideKmlCountry.version
                                
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.e(KmlCountryHelper::class.java.name, "Exception", e)
        }
    }

    fun getCountriesFromLocalFile(): List<KmlCountry> {
        val countryJson: String? = try {
            Injector.appContext
                .resources.openRawResource(R.raw.glide_countries).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            // A null here reaches parseCountriesJson and comes back as an empty list.
            null
        }
        return parseCountriesJson(countryJson)
    }

    private suspend fun getCountriesFromUrl(url: URL): List<KmlCountry> {
        var job: Job? = null
        var countryJson: String? = null
        try {
            withContext(Dispatchers.IO) {
                // The read gets 100 ms; withTimeoutOrNull waits for the launched child, so
                // countryJson is set only if the read finishes in time and otherwise stays null.
                withTimeoutOrNull(100) {
                    job = launch {
                        countryJson = url.readText()
                    }
                }
            }
        } catch (e: Exception) {
            // A read error in the child fails the enclosing scope and lands here.
            return emptyList()
        }
        return try {
            job?.cancel()
            parseCountriesJson(countryJson)
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun parseCountriesJson(countryJson: String?): List<KmlCountry> {
        return try {
            Injector.serializer.fromJson<List<KmlCountry>>(
                countryJson,
                object : TypeToken<List<KmlCountry>>() {}.type
            )!!
        } catch (e: Exception) {
            listOf()
        }
    }
}
