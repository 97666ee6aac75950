/*
 * Stand-in for the capture resource database (not served): the library's document catalogue,
 * with detection templates, cascades and stencils, ships as a resource bundle that is not part
 * of this tree. This stand-in holds a small catalogue of identity documents of the countries the
 * app serves, and has no template, cascade or stencil data (empty contents).
 */
package com.zenratro.resource.database

import com.zenratro.lib.entities.resources.DetectionParameters
import com.zenratro.lib.entities.resources.Document

/**
 * Serves a fixed in-memory catalogue of twelve documents: four countries with an ID card, a
 * driving licence and a passport each. init loads the catalogue into a map keyed by id and
 * releaseResources empties it, so every document query returns nothing before init or after
 * release.
 */
class StandInResourcesDatabase : IBlockingResourcesDatabase {

    /**
     * Replaced, never mutated: init and releaseResources assign a new map, and volatile makes the
     * latest assignment visible to other threads.
     */
    @Volatile
    private var documents: Map<String, Document> = emptyMap()

    override fun init() {
        // Only the first init after creation or release fills the map; repeated calls keep the
        // existing one.
        if (documents.isEmpty()) {
            documents = CATALOGUE.associateBy { it.id }
        }
    }

    override fun releaseResources() {
        documents = emptyMap()
    }

    override fun getAllGroupIds(): List<String> = getAllCountryIds()

    /**
     * The map keeps catalogue order and distinct keeps the first occurrence, giving ES, FR, IT, PT
     * after init.
     */
    override fun getAllCountryIds(): List<String> = documents.values.map { it.countryIsoCode }.distinct()

    override fun getAllDocumentIds(): List<String> = documents.keys.toList()

    override fun getAllDocuments(): List<Document> = documents.values.toList()

    /**
     * Case-insensitive, unlike the id lookups, so "es" finds the three ES documents.
     */
    override fun getDocumentsByCountryId(countryId: String): List<Document> =
        documents.values.filter { it.countryIsoCode.equals(countryId, ignoreCase = true) }

    /**
     * Unknown ids are dropped and the order follows the input list; a repeated id yields its
     * document twice.
     */
    override fun getDocumentsByIdList(ids: List<String>): List<Document> = ids.mapNotNull { documents[it] }

    override fun getDocumentById(id: String): Document? = documents[id]

    /**
     * Keys are country codes in catalogue order; e.g. ES maps to ES_IdCard_2015,
     * ES_DrivingLicense_2013 and ES_Passport_2006.
     */
    override fun getDocumentIdsByCountryMap(): Map<String, List<String>> =
        documents.values.groupBy({ it.countryIsoCode }, { it.id })

    /**
     * Every cascade, template and stencil getter ignores its argument and returns an empty string
     * or a zero-length array, whether or not init ran; AndroidResourcesUtil.bytesToBitmap turns
     * such bytes into null.
     */
    override fun getCascadeString(name: String): String = ""

    override fun getObverseCascadeString(documentId: String): String = ""

    override fun getReverseCascadeString(documentId: String): String = ""

    override fun getObverseTemplateBytes(documentId: String): ByteArray = ByteArray(0)

    override fun getReverseTemplateBytes(documentId: String): ByteArray = ByteArray(0)

    override fun getObverseStencilBytes(documentId: String): ByteArray = ByteArray(0)

    override fun getReverseStencilBytes(documentId: String): ByteArray = ByteArray(0)

    override fun getCascadeBytes(name: String): ByteArray = ByteArray(0)

    override fun getObverseCascadeBytes(documentId: String): ByteArray = ByteArray(0)

    override fun getReverseCascadeBytes(documentId: String): ByteArray = ByteArray(0)

    override fun getTemplateBytes(name: String): ByteArray = ByteArray(0)

    override fun getStencilBytes(name: String): ByteArray = ByteArray(0)

    /**
     * Width over height, as Document.aspectRatio expects: 85.60 / 53.98 ≈ 1.586 and 125 / 88 ≈
     * 1.420.
     */
    companion object {
        /** ID-1 cards (85.60 x 53.98 mm). */
        private const val CARD_ASPECT_RATIO = 1.586
        /** TD3 passport data page (125 x 88 mm). */
        private const val PASSPORT_ASPECT_RATIO = 1.420

        // The id is country_type_year; e.g. card("FR", "IdCard", 2021, 4) gives FR_IdCard_2021,
        // with sides FR_IdCard_2021_obverse and FR_IdCard_2021_reverse.
        private fun card(country: String, type: String, year: Int, legacyId: Int) = Document(
            id = "${country}_${type}_$year",
            countryIsoCode = country,
            aspectRatio = CARD_ASPECT_RATIO,
            obverse = DetectionParameters(documentId = "${country}_${type}_${year}_obverse"),
            reverse = DetectionParameters(documentId = "${country}_${type}_${year}_reverse"),
            legacyId = legacyId
        )

        // Passports have no reverse and must be captured alone; their ids contain "Passport",
        // which Document.isPassport matches case-insensitively.
        private fun passport(country: String, year: Int, legacyId: Int) = Document(
            id = "${country}_Passport_$year",
            countryIsoCode = country,
            aspectRatio = PASSPORT_ASPECT_RATIO,
            obverse = DetectionParameters(documentId = "${country}_Passport_${year}_obverse"),
            reverse = null,
            mustBePasseAlone = true,
            legacyId = legacyId
        )

        // LegacyIdUtil reads this list directly and init copies it into the map, so it is
        // available without an instance; legacy ids run from 1 to 12 in list order.
        @JvmField
        val CATALOGUE: List<Document> = listOf(
            card("ES", "IdCard", 2015, 1),
            card("ES", "DrivingLicense", 2013, 2),
            passport("ES", 2006, 3),
            card("FR", "IdCard", 2021, 4),
            card("FR", "DrivingLicense", 2013, 5),
            passport("FR", 2006, 6),
            card("IT", "IdCard", 2016, 7),
            card("IT", "DrivingLicense", 2013, 8),
            passport("IT", 2006, 9),
            card("PT", "IdCard", 2007, 10),
            card("PT", "DrivingLicense", 2013, 11),
            passport("PT", 2006, 12)
        )
    }
}
