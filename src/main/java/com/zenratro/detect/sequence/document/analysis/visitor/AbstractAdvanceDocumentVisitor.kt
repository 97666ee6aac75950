package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * Base of the visitors that move the detection of a document forward.
 */
abstract class AbstractAdvanceDocumentVisitor<C : DocumentSequentialAnalysisContext> :
    SequentialAnalysisContextVisitor<C>
