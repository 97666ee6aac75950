/*
 * A single predicate contract that the rules and combined validators here implement.
 */
package com.dynatrace.android.sessionreplay.tracking.validator

/**
 * A rule that holds or does not hold for a subject.
 */
interface Validation<T> {
    fun validate(subject: T): Boolean
}
