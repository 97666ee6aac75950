/*
 * Holds one legal document parsed by Gson and picks what the screen shows in the device language.
 * localeUrl and title read Locale.getDefault() on every access, so a language change shows at the
 * next read. title falls back to localeUrl's title and renders the chosen text as HTML.
 */
package es.milevik.carsharing.data.network.api.bff.model

import androidx.core.text.HtmlCompat

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * A legal document of a service, with its links and acceptance texts in several languages. The
 * accepted flags are set on the device: isAcceptInit when the user had already accepted it,
 * isAccept for the current choice.
 */
data class LegalDocument(
    @SerializedName("id") val id: String,
    @SerializedName("mandatory") val mandatory: Boolean = false,
    @SerializedName("urls") val urls: List<LocalizedUrl>? = null,
    @SerializedName("acceptanceTexts") val acceptanceTexts: List<AcceptanceText>? = null
) {
    /**
     * Declared in the body, so these flags are not part of equals, hashCode or copy.
     */
    var isAccept: Boolean = false
    var isAcceptInit: Boolean = false

    /**
     * The link in the device language, else the first one.
     */
    val localeUrl: LocalizedUrl?
        get() = urls?.firstOrNull { it.lang.equals(Locale.getDefault().language, ignoreCase = true) }
            ?: urls?.firstOrNull()

    /**
     * The acceptance text in the device language (else the first one, else the link title), as
     * styled text whose links can be tapped.
     */
    val title: CharSequence
        get() {
            // With device language "es" and texts in "EN" and "ES", the "ES" text wins because the
            // match ignores case. When neither matches, the first text, "EN", is used.
            val text = acceptanceTexts?.firstOrNull { it.lang.equals(Locale.getDefault().language, ignoreCase = true) }?.text
                ?: acceptanceTexts?.firstOrNull()?.text
                ?: localeUrl?.title
                ?: ""
            return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
}
