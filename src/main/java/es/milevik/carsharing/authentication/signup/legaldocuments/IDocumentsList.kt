/*
 * Callback contract through which the legal document list reports checkbox changes and document
 * taps.
 */
package es.milevik.carsharing.authentication.signup.legaldocuments

import es.milevik.carsharing.data.network.api.bff.model.LegalDocument

interface IDocumentsList {
    fun onDocumentCheckedChanged(legalDocument: LegalDocument? = null)
    fun onDocumentClick(legalDocument: LegalDocument)
}
