package es.milevik.krossbow.stomp.instrumentation

/**
 * Hooks on the events of a STOMP session (frames, errors, closing).
 */
typealias KrossbowInstrumentation = org.hildan.krossbow.stomp.instrumentation.KrossbowInstrumentation
