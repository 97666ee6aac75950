/*
 * Suspending document lookups, where the id-list query resolves ids one by one through
 * getDocumentById.
 */
package com.zenratro.resource.database

import com.zenratro.lib.entities.resources.Document
import kotlinx.coroutines.coroutineScope

internal class ResourcesDatabase {
    suspend fun getDocumentsByIdList(ids : List<String>) : List<Document> = coroutineScope {
        val documents = mutableListOf<Document>()
        // Unknown ids are skipped
        ids.forEach { documentId ->
            getDocumentById(documentId)?.let { document ->
                documents.add(document)
            }
        }
        // The result keeps the order of ids; a repeated id adds its document twice, and no ids
        // gives an empty list.
        documents
    }

    suspend fun getDocumentById(id: String): Document? {
        TODO()
    }


}
