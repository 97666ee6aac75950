/*
 * Adds two mutable fields to the base node for radio buttons; the hook does nothing until one is
 * assigned.
 */
package com.dynatrace.android.internal.api.compose17.model

/**
 * The node of a radio button modifier: it keeps the button's value, and onUpdate runs each time
 * the node takes over from an earlier one.
 */
internal class DTCompoundRadioNode : DTModifierNode() {
    var compoundValue: Boolean = false
    var onUpdate: () -> Unit = {}
}
