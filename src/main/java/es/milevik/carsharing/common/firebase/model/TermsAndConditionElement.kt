/*
 * Gson model of one terms document entry, with a helper that picks the entries for the current
 * language.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * A legal document shown to guests: its title and url in one language.
 */
class TermsAndConditionElement(
    @SerializedName("lang")
    val lang: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("url")
    val url: String?
) {
    companion object {
        /**
         * The documents in the device language, or the English ones when there are none.
         */
        fun getLanguageDocuments(documents: List<TermsAndConditionElement>): List<TermsAndConditionElement> {
            val language = Locale.getDefault().language
            // An exact match on the language code, such as "es"; if no entry matches and none is
            // English either, the result is empty.
            return documents.filter { it.lang == language }
                .ifEmpty { documents.filter { it.lang == Locale.ENGLISH.language } }
        }
    }
}
