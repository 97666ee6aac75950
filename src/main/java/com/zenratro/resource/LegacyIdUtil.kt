/*
 * Builds a map from legacy id to document id once, on first use, from the catalogue in
 * StandInResourcesDatabase, and answers lookups in both directions.
 */
package com.zenratro.resource

import com.zenratro.resource.database.StandInResourcesDatabase

/**
 * Translates between document identifiers and the numeric ids of the legacy document type list.
 */
object LegacyIdUtil {

    private val documentIdsByLegacyId: Map<Int, String> by lazy {
        StandInResourcesDatabase.CATALOGUE.filter { it.legacyId != null }.associate { it.legacyId!! to it.id }
    }

    @JvmStatic
    fun getDocumentIdFromLegacyId(legacyId: Int): String? = documentIdsByLegacyId[legacyId]

    /**
     * The reverse lookup scans all entries; e.g. "ES_IdCard_2015" gives 1 and an unknown id gives
     * null.
     */
    @JvmStatic
    fun getLegacyIdFromDocumentId(documentId: String): Int? =
        documentIdsByLegacyId.entries.firstOrNull { it.value == documentId }?.key
}
