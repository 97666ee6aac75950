/*
 * Formats visit identifiers from visitor, session and optional sequence numbers. Visitor 123,
 * session 4 and sequence 7 give "123_4-7", and a null sequence gives "123_4".
 */
package com.dynatrace.android.sessionreplay.core

data class VisitIdHelper(
    val visitorId: Long,
    val sessionNumber: Int,
    val sequenceNumber: Int?,
) {
    val strVisitorId get() = visitorId.toString()

    val visitId: String
        get() {
            return if (sequenceNumber != null) {
                "${visitorId}_$sessionNumber-$sequenceNumber"
            } else {
                "${visitorId}_$sessionNumber"
            }
        }
}
