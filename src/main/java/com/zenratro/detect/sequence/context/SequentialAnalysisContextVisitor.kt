/*
 * A single-method interface, so a pipeline step can be a lambda or a class passed to accept.
 */
package com.zenratro.detect.sequence.context

/**
 * A step of a sequential analysis: it reads and changes the context of the sequence.
 */
fun interface SequentialAnalysisContextVisitor<C : SequentialAnalysisContext> {
    fun visit(context: C)
}
