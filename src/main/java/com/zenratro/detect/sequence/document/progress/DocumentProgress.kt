/*
 * calculate takes no arguments, so an implementation carries its inputs from construction, as
 * SimpleDocumentProgress does.
 */
package com.zenratro.detect.sequence.document.progress

/**
 * Progress of the capture of a document, in ticks.
 */
interface DocumentProgress {
    fun calculate(): Double
}
