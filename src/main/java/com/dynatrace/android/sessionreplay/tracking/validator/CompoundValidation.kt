/*
 * A validation that combines lists of rules, as its KDoc describes.
 */
package com.dynatrace.android.sessionreplay.tracking.validator

/**
 * Holds when every blacklist rule holds and at least one whitelist rule holds. With no blacklist
 * rules only the whitelist decides; with no whitelist rules nothing holds.
 */
open class CompoundValidation<T>(
    private val blacklistValidation: List<Validation<in T>> = emptyList(),
    private val whitelistValidation: List<Validation<in T>> = emptyList(),
) : Validation<T> {
    /**
     * all stops at the first failing blacklist rule. Because of &&, the whitelist is not checked
     * at all when a blacklist rule fails.
     */
    override fun validate(subject: T): Boolean =
        blacklistValidation.all { it.validate(subject) } && whitelistValidation.any { it.validate(subject) }
}
