/*
 * Turns option clicks from the terms-and-conditions menu into analytics events. onOptionClick gets
 * an untyped source and branches on its runtime type: a LocalizedUrl logs the FAQ event with only
 * the customer code, and a LegalDocument logs the mandatory-document event with its url and id.
 */
package es.milevik.carsharing.analytics.observers.about

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.DocumentSelectedEventData
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.model.LocalizedUrl
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.termsandconditions.MenuTermsAndConditionsListener

class AnalyticsAboutClickObserver : MenuTermsAndConditionsListener {

    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * Lazy, so the customer code is read once, on first use, and then kept for this observer's
     * lifetime; a later change to the stored customer is not picked up.
     */
    private val customerCode by lazy { Injector.localStorageManager.customer.code }

    override fun onOptionClick(source: Any) {
        // Any other source type matches no branch and logs nothing. The smart cast in the
        // LegalDocument branch is what lets source.url and source.id be read.
        when (source) {
            is LocalizedUrl -> analyticsEngine.logUserIdEvent(
                event = AnalyticsEngine.Event.about_faq,
                userIdEventData = UserIdEventData(customerCode = customerCode)
            )

            is LegalDocument -> analyticsEngine.logDocumentsSelectedEvent(
                event = AnalyticsEngine.Event.about_mandatory_doc_selected,
                documentSelectedEventData = DocumentSelectedEventData(
                    url = source.url,
                    documentId = source.id,
                    customerCode = customerCode)
            )
        }
    }

}
