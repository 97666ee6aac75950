/*
 * Shared contract, so code that reads checkbox, switch and radio modifiers can take any of them
 * through one type without checking which.
 */
package com.dynatrace.android.internal.api.compose17.model

/**
 * What the checkbox, switch and radio modifiers have in common: the id, role and value of the
 * compound they mark, and how long its state animation takes in milliseconds.
 */
internal interface DTCompoundBaseModifier {
    val animationDuration: Int

    fun getId(): Long

    fun getRole(): Int

    fun getValue(): Boolean
}
