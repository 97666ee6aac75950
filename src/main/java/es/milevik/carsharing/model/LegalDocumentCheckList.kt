/*
 * Builds a set of acceptance check boxes from legal documents, one per document in list order, and
 * clears the container first so a repeated call replaces the set instead of adding to it. Each
 * label falls back from the device-language acceptance text to the document name, may be wrapped
 * in an HTML link, and is parsed as HTML. A change to any box goes straight to the caller's
 * callback with that box's document.
 */
package es.milevik.carsharing.model

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.core.text.HtmlCompat

import java.util.Locale

/**
 * Fills [container] with one check box per legal document of [checkData], labelled with its
 * acceptance text in the device language (or its name). [addDocumentLinks] makes the label a link
 * to the document, [mandatorySign] marks each one with an asterisk. [onCheckedChange] hears every
 * change of a box.
 */
fun createCheckList(
    checkData: List<LegalDocument>,
    container: ViewGroup,
    addDocumentLinks: Boolean,
    mandatorySign: Boolean,
    onCheckedChange: (LegalDocument, Boolean) -> Unit
) {
    // Without this, a second call would stack a new set of boxes under the old ones.
    container.removeAllViews()
    checkData.forEach { legalDocument ->
        val label = legalDocument.acceptanceTexts
            ?.firstOrNull { it.lang.equals(Locale.getDefault().language, ignoreCase = true) }?.text
            ?.takeIf { it.isNotBlank() }
            ?: legalDocument.name
        // A document without a link gets plain text even when links are asked for, because url is
        // empty then.
        val text = if (addDocumentLinks && legalDocument.url.isNotEmpty()) {
            "<a href=\"${legalDocument.url}\">$label</a>"
        } else {
            label
        }
        CheckBox(container.context).apply {
            this.text = HtmlCompat.fromHtml(if (mandatorySign) "$text *" else text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // LinkMovementMethod makes the anchor inside the box's text respond to taps.
            if (addDocumentLinks) movementMethod = LinkMovementMethod.getInstance()
            setOnCheckedChangeListener { _, isChecked -> onCheckedChange(legalDocument, isChecked) }
            container.addView(this)
        }
    }
}
