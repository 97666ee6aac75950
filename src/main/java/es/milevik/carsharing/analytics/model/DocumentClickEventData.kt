/*
 * Copies a document click's origin, URL and location id into an analytics Bundle.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class DocumentClickEventData(
    val origin: String,
    val url: String,
    val locationId: String
)

fun DocumentClickEventData.asBundle(): Bundle =
    Bundle().apply {
        putString("origin", origin)
        /**
         * Stored under url_link, unlike the url key used for selected documents.
         */
        putString("url_link", url)
        putString("location_id", locationId)
    }
