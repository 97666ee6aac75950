/*
 * Derives a customer's sign-up status by checking onboarding, documents, address and payment
 * details in a fixed order, returning the first gap found.
 */
package es.milevik.carsharing.model

import es.milevik.carsharing.data.network.socket.model.DocumentType

fun Customer.getSignUpStatus(
    skipMissingDocuments: Boolean = false
): SignUpStatus {
    return when {
        isOnBoarded -> SignUpStatus.VALIDATED
        // With skipMissingDocuments set, the document check is passed over and the address check
        // comes next.
        !skipMissingDocuments && !getAreDocumentsCompleted() -> SignUpStatus.MISSING_DOCUMENTS
        address.isBlank() -> SignUpStatus.MISSING_ADDRESS
        paymentInformationNew == null -> SignUpStatus.MISSING_PAYMENT_INFO
        else -> SignUpStatus.VALIDATED
    }
}

/**
 * True when the count of documents equals the number of DocumentType values; an empty list is
 * never complete.
 */
fun Customer.getAreDocumentsCompleted(): Boolean =
    zeroDocuments.isNotEmpty() && zeroDocuments.size == DocumentType.values().size
