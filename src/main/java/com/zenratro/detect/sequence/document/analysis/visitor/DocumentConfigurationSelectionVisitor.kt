/*
 * Registers each requested document identifier in the context's ordered id list and its
 * id-to-element map, building one detector element per new id from the configuration provider and
 * the context's rectangle detector, then picks the element at the context's current document
 * index. Entries already present are kept, so repeated visits add only ids not seen before. A
 * request with no identifiers is rejected before anything is registered.
 */
package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.ObjectConfigurationProvider
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * Visits [DocumentSequentialAnalysisContext] loading the configuration of the document to detect.
 *
 * @property objectConfigurationProvider [ObjectConfigurationProvider] containing the available
 * documents.
 *
 * @see [SequentialAnalysisContextVisitor]
 */
class DocumentConfigurationSelectionVisitor(
    val objectConfigurationProvider: ObjectConfigurationProvider
) : SequentialAnalysisContextVisitor<DocumentSequentialAnalysisContext> {

    fun parseDocuments(context: DocumentSequentialAnalysisContext) {
        val request = requireNotNull(context.request)
        val detector = context.detector
            ?: throw IllegalArgumentException("The rectangle object detector can't be null.")
        val documentIds = request.objectIdentifierCollection.elements
        val knownDocumentIds = context.documentIds
        val knownDocumentMap = context.documentMap
        for (documentId in documentIds) {
            // Ids are appended in first-seen order, so a given documentIndex keeps naming the same
            // document on later visits.
            if (!knownDocumentIds.contains(documentId)) {
                knownDocumentIds.add(documentId)
            }
            // Only ids without an element get one, so an element built earlier is reused rather
            // than replaced.
            if (!knownDocumentMap.containsKey(documentId)) {
                knownDocumentMap[documentId] = DocumentSequentialAnalysisContext.DocumentDetectorElement(
                    id = documentId,
                    configuration = objectConfigurationProvider[documentId],
                    rectangleDetector = detector
                )
            }
        }
    }

    override fun visit(context: DocumentSequentialAnalysisContext) {
        val request = requireNotNull(context.request)
        if (!request.objectIdentifierCollection.containsAnything) {
            throw IllegalArgumentException("No document identifiers given.")
        }
        parseDocuments(context)
        // documentIndex must lie within documentIds; with ids [A, B] an index of 1 selects B.
        val documentId = context.documentIds[context.documentIndex]
        context.documentDetectorElement = context.documentMap[documentId] ?: throw IllegalArgumentException(
            "There is no element associated with document $documentId"
        )
    }
}
