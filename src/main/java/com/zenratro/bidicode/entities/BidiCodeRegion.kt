/*
 * Describes one code region and is Parcelable through the parcelize plugin. Only the four
 * constructor properties are written to the parcel; isRead is worked out from value each time.
 */
package com.zenratro.bidicode.entities

import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A two-dimensional code (barcode) region of a document side.
 *
 * @property documentId The document the region belongs to.
 * @property side 0 for the obverse, 1 for the reverse.
 * @property region Where the code is, in the captured frame.
 * @property value The decoded contents, or null while unread.
 */
@Parcelize
data class BidiCodeRegion(
    val documentId: String,
    val side: Int,
    val region: Rect,
    val value: String? = null
) : Parcelable {
    val isRead: Boolean get() = value != null
}
