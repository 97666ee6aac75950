/*
 * Copies the four signature parts and salesforceId into a Bundle, each under a key spelled like
 * its property.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun SetSalesforceSignatureEventData.asBundle(): Bundle = Bundle().apply {
    putString("signaturePart1", signaturePart1)
    putString("signaturePart2", signaturePart2)
    putString("signaturePart3", signaturePart3)
    putString("signaturePart4", signaturePart4)
    putString("salesforceId", salesforceId)
}
