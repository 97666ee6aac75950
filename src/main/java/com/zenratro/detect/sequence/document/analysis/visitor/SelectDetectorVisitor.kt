/*
 * Maps the chosen detection mode to a spatial detector held on the document element, so later
 * frames reuse the same instance.
 */
package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.DetectionMode
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * Sets the spatial detector of the selected detection mode on the context. The classifier and
 * template detectors of a document are created on first use.
 */
class SelectDetectorVisitor : SequentialAnalysisContextVisitor<DocumentSequentialAnalysisContext> {
    override fun visit(context: DocumentSequentialAnalysisContext) {
        // The document selection step must run before this.
        val element = requireNotNull(context.documentDetectorElement) { "No document has been selected." }
        // Any other mode, rectangle included, uses the element's rectangle detector as it is,
        // without initializing it here.
        context.detector = when (context.detectionMode) {
            // On first XML use, the cascade detector is built by the factory from the element's
            // configuration, initialized, and cached on the element. The factory must be on the
            // context.
            DetectionMode.XML -> element.cascadeDetector ?: requireNotNull(context.documentDetectorFactory)
                .createCascadeSpatialObjectDetector(null, element.configuration)
                .also { it.initialize(); element.cascadeDetector = it }
            // Templates follow the same pattern: created, initialized and cached on the element on
            // first use.
            DetectionMode.TEMPLATE -> element.templateDetector ?: requireNotNull(context.documentDetectorFactory)
                .createTemplateSpatialObjectDetector(null, element.configuration)
                .also { it.initialize(); element.templateDetector = it }
            else -> element.rectangleDetector
        }
    }
}
