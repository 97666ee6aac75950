/*
 * Declares a synchronous lookup contract for documents, their group, country and document ids, and
 * named or per-document string and byte resources, with obverse and reverse variants keyed by
 * document id. Calls answer on the calling thread; members annotated with
 * @Throws(InterruptedException::class) expose that checked exception to Java callers, while the
 * unannotated ones do not.
 */
package com.zenratro.resource.database

import com.zenratro.lib.entities.resources.Document

interface IBlockingResourcesDatabase {
    @Throws(InterruptedException::class)
    fun init()
    @Throws(InterruptedException::class)
    fun releaseResources()

    @Throws(InterruptedException::class)
    fun getAllGroupIds(): List<String>
    @Throws(InterruptedException::class)
    fun getAllCountryIds(): List<String>
    @Throws(InterruptedException::class)
    fun getAllDocumentIds(): List<String>

    @Throws(InterruptedException::class)
    fun getAllDocuments(): List<Document>
    @Throws(InterruptedException::class)
    fun getDocumentsByCountryId(countryId: String): List<Document>
    @Throws(InterruptedException::class)
    fun getDocumentsByIdList(ids: List<String>): List<Document>

    /**
     * Returns null rather than throwing when no document matches, and declares no
     * InterruptedException.
     */
    fun getDocumentById(id: String): Document?

    fun getDocumentIdsByCountryMap(): Map<String, List<String>>

    @Throws(InterruptedException::class)
    fun getCascadeString(name: String): String
    @Throws(InterruptedException::class)
    fun getObverseCascadeString(documentId: String): String
    @Throws(InterruptedException::class)
    fun getReverseCascadeString(documentId: String): String

    @Throws(InterruptedException::class)
    fun getObverseTemplateBytes(documentId: String): ByteArray
    @Throws(InterruptedException::class)
    fun getReverseTemplateBytes(documentId: String): ByteArray
    /**
     * Unlike the template getters beside them, the stencil getters for a document declare no
     * InterruptedException.
     */
    fun getObverseStencilBytes(documentId: String): ByteArray
    fun getReverseStencilBytes(documentId: String): ByteArray

    fun getCascadeBytes(name: String): ByteArray
    @Throws(InterruptedException::class)
    fun getObverseCascadeBytes(documentId: String): ByteArray
    @Throws(InterruptedException::class)
    fun getReverseCascadeBytes(documentId: String): ByteArray

    fun getTemplateBytes(name: String): ByteArray
    @Throws(InterruptedException::class)
    fun getStencilBytes(name: String): ByteArray
}
