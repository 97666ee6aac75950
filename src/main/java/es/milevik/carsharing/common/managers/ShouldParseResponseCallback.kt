/*
 * A function object whose invocation does nothing, for any () -> Unit slot.
 */
package es.milevik.carsharing.common.managers

internal object ShouldParseResponseCallback : () -> Unit { override fun invoke() { /* no-op */ } }
