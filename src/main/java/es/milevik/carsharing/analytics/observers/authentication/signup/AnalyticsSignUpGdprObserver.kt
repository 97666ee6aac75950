/*
 * Logs the registration GDPR step from the legal-documents popup. Pressing next records the ids of
 * the documents it receives, and opening a document records its url and location with origin
 * "register".
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.DocumentClickEventData
import es.milevik.carsharing.analytics.model.SignUpGdprEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.LegalDocumentsPopupDialog
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument

class AnalyticsSignUpGdprObserver : LegalDocumentsPopupDialog.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }
    private val origin = "register"

    override fun onNextClicked(documents: List<LegalDocument>) {
        // The ids are joined by List.toString, so ids whose strings are 3 and 7 give "[3, 7]" and
        // an empty list gives "[]". The event receives one string, not a list.
        analyticsEngine.logSignUpGdrpEvent(
            event = AnalyticsEngine.Event.register_step_3,
            signUpGdprEventData = SignUpGdprEventData(
                gdprList = documents.map { it.id }.toString()
            )
        )
    }

    override fun onDocumentClicked(url: String, locationId: String?) {
        // A null locationId is sent as an empty string, so the event data never receives null for
        // it.
        analyticsEngine.logDocumentClickEvent(
            event = AnalyticsEngine.Event.mandatory_document_click,
            documentClickEventData = DocumentClickEventData(
                origin = origin,
                url = url,
                locationId = locationId.orEmpty()
            )
        )
    }

}
