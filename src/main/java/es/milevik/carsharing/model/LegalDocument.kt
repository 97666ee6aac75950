package es.milevik.carsharing.model

import java.util.Locale

/**
 * A legal document of a market, as the app keeps it: its links and acceptance texts per language,
 * and whether the customer accepted it.
 */
data class LegalDocument(
    val id: String,
    val type: String,
    val name: String,
    val isMandatory: Boolean,
    val urls: List<DocumentUrl>?,
    val acceptanceTexts: List<DocumentAcceptanceText>?,
    val version: Int,
    val createDate: String,
    val isAccept: Boolean,
    val locationId: String?,
    val tag: String?,
    val order: Int?
) {
    /**
     * A document can be shown and accepted only when it has an id and a link.
     */
    val isValid: Boolean
        get() = id.isNotBlank() && !urls.isNullOrEmpty()

    /**
     * The link in the device language, else the first one.
     */
    val url: String
        get() = (urls?.firstOrNull { it.lang.equals(Locale.getDefault().language, ignoreCase = true) }
            ?: urls?.firstOrNull())?.url.orEmpty()
}
