package com.zenratro.detect.sequence.context

import com.zenratro.detect.DetectableObjectConfiguration

/**
 * Base of the visitors that work on the document chosen for the current frame.
 */
abstract class AbstractDocumentSequentialAnalysisContextVisitor<C : DocumentSequentialAnalysisContext> :
    SequentialAnalysisContextVisitor<C> {

    /**
     * The configuration of the current document; a document must have been selected.
     */
    protected val DocumentSequentialAnalysisContext.configuration: DetectableObjectConfiguration
        get() = requireNotNull(documentDetectorElement) { "No document has been selected." }.configuration
}
