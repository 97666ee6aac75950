/*
 * Keeps per-language string maps filled from a translations file whose URL and version come from
 * Firebase Remote Config, and hands one of them to Restring when the app language changes. init
 * must run before updateAppLanguage, because it sets the lateinit locales and fills the maps.
 * updateStringsHashmaps either reuses the locally stored translation list, when its version is not
 * older than the remote one, or downloads and parses a new list and stores it with its version.
 * Maps are only added to, never cleared, so a key missing from a later file keeps its earlier
 * value.
 */
package es.milevik.carsharing.common.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.reflect.TypeToken
import dev.b3nedikt.restring.Restring
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.translationsVersion
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds process-wide state, so every caller shares the same locales and maps.
 */
object Translator {
    private lateinit var spanishLocale: Locale
    private lateinit var englishLocale: Locale
    private lateinit var frenchLocale: Locale
    private lateinit var italianLocale: Locale
    private lateinit var germanLocale: Locale
    private lateinit var portugueseLocale: Locale

    private val spanishStringsMap = hashMapOf<String, String>()
    private val englishStringsMap = hashMapOf<String, String>()
    private val frenchStringsMap = hashMapOf<String, String>()
    private val italianStringsMap = hashMapOf<String, String>()
    private val germanStringsMap = hashMapOf<String, String>()
    private val portugueseStringsMap = hashMapOf<String, String>()

    private const val TAG = "TRANSLATOR"

    /**
     * Set only after the locales and maps are filled, so a second init call does nothing.
     */
    private var hasInitialized = false;

    suspend fun init() {

        if (hasInitialized) return;

        configureLocales()
        updateStringsHashmaps()

        hasInitialized = true;

    }

    private fun configureLocales() {
        englishLocale = Locale.ENGLISH
        spanishLocale = Locale.forLanguageTag("es")
        frenchLocale = Locale.FRENCH
        italianLocale = Locale.ITALIAN
        germanLocale = Locale.GERMANY
        portugueseLocale = Locale.forLanguageTag("pt")
    }

    /**
     * Reads the URL body as UTF-8 on the IO dispatcher, with a 100 ms timeout around the read; any
     * exception is logged and gives null.
     */
    private suspend fun getTranslationsArray(url: URL): String? {

        var result: String? = null
        var job: Job? = null

        try {
            withContext(Dispatchers.IO) {
                withTimeoutOrNull(100) {
                    job = launch {
                        val lastCityJsonByteArray = url.readBytes()
                        result =
                            String(
                                lastCityJsonByteArray,
                                Charsets.UTF_8
                            )
                    }
                }
            }
            // Cancels the read coroutine if it is still referenced once the timeout block has
            // returned.
            job?.cancel()

        } catch (e: Exception) {
            Logger.e(
                TAG,
                "Failed to get translations from url. Cause: $e"
            )
            return null
        }
        return result
    }

    /**
     * Errors anywhere in the update are logged and leave the maps and stored data as they were,
     * apart from what was already merged.
     */
    suspend fun updateStringsHashmaps() {

        try {

            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            val translationsVersion = firebaseRemoteConfig.translationsVersion

            // Both the URL and the version are needed: the URL to download and the version to
            // compare with and store.
            if (translationsVersion?.url == null || translationsVersion.version == null) {
                Logger.e(
                    TAG,
                    "Remote config of translations is invalid or does not exist."
                )
                return
            }

            val currentTranslationsVersion =
                Injector.localStorageManager.translationsVersion

            val storedTranslationsList =
                Injector.localStorageManager.translationsList

            //If local translations version is up to date, we simply add stored strings to the maps and return
            if ((currentTranslationsVersion != null && currentTranslationsVersion >= translationsVersion.version!!)
                && storedTranslationsList.isNotEmpty()
            ) {
                for (translation in storedTranslationsList) {
                    putTranslationInStringMap(translation)
                }
                return
            }

            var translationsArrayString: String? = null
            try {
                translationsArrayString =
                    getTranslationsArray(URL(translationsVersion.url))
            } catch (e: Exception) {
                // A missing file is handled by the parsing below
            }

            // Stays empty if the download or parsing fails, so the maps and the stored translations
            // keep their current contents.
            var translationsArray: List<Translation> = emptyList()

            try {
                // A TypeToken keeps the generic List<Translation> type that Gson would otherwise
                // lose to erasure.
                val itemType = object : TypeToken<List<Translation>>() {}.type
                // If the download gave null, Gson returns null and the cast throws; the catch
                // below logs it and the array stays empty.
                translationsArray = (Injector.serializer.fromJson(
                    translationsArrayString,
                    itemType
                )) as List<Translation>
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "Failed to parse file: $e"
                )
            }

            // The new version is saved only when the parsed list has entries, so a failed download
            // is retried on the next update.
            if (translationsArray.isNotEmpty()) {
                for (translation in translationsArray) {
                    putTranslationInStringMap(translation)
                }

                //Store current translations locally.
                Injector.localStorageManager.translationsList = translationsArray
                Injector.localStorageManager.translationsVersion = translationsVersion.version!!
            }

            return

        } catch (e: Exception) {
            Logger.e(
                TAG,
                "Failed to update translation strings map. Cause: $e"
            )
        }


    }

    /**
     * Copies each label into the map for the translation's language code, overwriting equal keys;
     * unknown codes are ignored.
     */
    private fun putTranslationInStringMap(translation: Translation) {
        val language = translation.lang

        try {
            when (language) {
                "es" -> {
                    for (entry in translation.labels)
                        spanishStringsMap[entry.key] = entry.value
                }
                "en" -> {
                    for (entry in translation.labels)
                        englishStringsMap[entry.key] = entry.value
                }
                "fr" -> {
                    for (entry in translation.labels)
                        frenchStringsMap[entry.key] = entry.value
                }
                "it" -> {
                    for (entry in translation.labels)
                        italianStringsMap[entry.key] = entry.value
                }
                "de" -> {
                    for (entry in translation.labels)
                        germanStringsMap[entry.key] = entry.value
                }
                "pt" -> {
                    for (entry in translation.labels)
                        portugueseStringsMap[entry.key] = entry.value
                }

            }
        } catch (e: Exception) {
            /**
             * If local translations could not be put into language maps,
             * we force online retrieval of translation file.
             */
            Injector.localStorageManager.translationsVersion = 0
            Logger.e(
                TAG,
                "Failed to putTranslationInStringMap for language: $language. Cause: ${e.stackTrace}"
            )
        }
    }

    /**
     * Codes without a case here, including unknown ones, fall back to the English locale and map.
     */
    fun updateAppLanguage(language: String) {
        when (language) {
            "it" -> {
                updateRestring(italianLocale, italianStringsMap)
            }
            "fr" -> {
                updateRestring(frenchLocale, frenchStringsMap)
            }
            "es" -> {
                updateRestring(spanishLocale, spanishStringsMap)
            }
            "en" -> {
                updateRestring(englishLocale, englishStringsMap)
            }
            else -> {
                updateRestring(englishLocale, englishStringsMap)
            }
        }
    }

    /**
     * Gives Restring the whole map for the locale first, then makes that locale current, so the
     * strings are in place when it switches.
     */
    private fun updateRestring(locale: Locale, stringMap: HashMap<String, String>) {
        Restring.putStrings(locale, stringMap)
        Restring.setLocale(locale)
    }

}
