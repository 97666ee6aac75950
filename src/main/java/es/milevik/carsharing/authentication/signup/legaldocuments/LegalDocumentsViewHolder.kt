/*
 * Binds one legal document to a checkbox row and writes the user's toggles back into that same
 * document object before telling the listener.
 */
package es.milevik.carsharing.authentication.signup.legaldocuments

import android.text.method.LinkMovementMethod
import android.view.View

import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.databinding.ViewholderLegalDocumentBinding

class LegalDocumentsViewHolder(binding: ViewholderLegalDocumentBinding) :
    BaseViewHolder<ViewholderLegalDocumentBinding>(binding) {

    var listener: IDocumentsList? = null

    fun withListener(listener: IDocumentsList) = apply {
        this.listener = listener
    }
    var isChecked: Boolean
        get() = binding.checkbox.isChecked
        set(value) {
            binding.checkbox.isChecked = value
        }

    fun setLegalDocument(legalDocument: LegalDocument) {
        // Cleared first so that restoring the checked state of a recycled row does not fire the
        // previous document's callback.
        binding.checkbox.setOnCheckedChangeListener(null)
        isChecked = legalDocument.isAccept
        binding.checkbox.run {
            // Locked only when the document was initially accepted and is also mandatory.
            isEnabled = !(legalDocument.isAcceptInit && legalDocument.mandatory)
            binding.legalTermsField.run {
                text = legalDocument.title
                movementMethod = LinkMovementMethod.getInstance()
            }
            isChecked = legalDocument.isAccept
            setOnCheckedChangeListener { _, isChecked ->
                if (legalDocument.isAccept == isChecked) return@setOnCheckedChangeListener
                legalDocument.isAccept = isChecked
                listener?.onDocumentCheckedChanged(legalDocument)
            }
        }
        // Mandatory documents show the title row and get 4dp of top padding instead of 10dp.
        binding.titleField.visibility = if (legalDocument.mandatory) View.VISIBLE else View.GONE
        binding.legalTermsField.setPadding(
            0, if (legalDocument.mandatory) 4.getDp() else 10.getDp(),
            0, 0
        )
    }

}
