/*
 * Immutable description of one capturable document: its id, country and shape, and the detection
 * parameters of each side. It also has a static helper that spots passports from the id text.
 * Because isPassport accepts Any and uses toString, it also takes numeric legacy ids, whose digits
 * can never contain the word and so always give false.
 */
package com.zenratro.lib.entities.resources

/**
 * A document the capture can look for.
 *
 * @property id Document identifier, country first, e.g. "ES_IdCard_2015".
 * @property countryIsoCode ISO 3166 code of the issuing country.
 * @property aspectRatio Width divided by height of the document.
 * @property obverse Detection parameters of the obverse, or null if it has none.
 * @property reverse Detection parameters of the reverse, or null if it has none.
 * @property mustBePasseAlone True when the document can't be captured along with others.
 * @property legacyId Identifier of the document in the legacy document type list, if it had one.
 */
data class Document(
    val id: String,
    val countryIsoCode: String,
    val aspectRatio: Double,
    val obverse: DetectionParameters?,
    val reverse: DetectionParameters?,
    val mustBePasseAlone: Boolean = false,
    val legacyId: Int? = null
) {
    companion object {
        /**
         * Matched anywhere in the id and in any case, so "ES_Passport_2006" and "PASSPORT" both
         * count; a null id gives false.
         */
        private const val PASSPORT = "passport"

        /**
         * Whether the document id names a passport. Takes the raw identifiers the capture lists hold.
         */
        @JvmStatic
        fun isPassport(documentId: Any?): Boolean =
            documentId?.toString()?.contains(PASSPORT, ignoreCase = true) ?: false
    }
}
