/*
 * A modifier element that makes Compose build a layout info node, and keeps a reference to the
 * node Compose last passed through create or update. Equality and hash rest on that node's layout
 * info. The chain methods report the element as one link, so traversals see it whole.
 */
package com.dynatrace.android.internal.api.compose17.model

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/**
 * Modifier that stores a LayoutInfo object for a scroll element.
 */
internal class DTScrollModifier : ModifierNodeElement<DTLayoutInfoNode>() {

    /**
     * Null until Compose calls create or update; afterwards it holds the node from the most recent
     * of those calls.
     */
    var referenceNode: DTLayoutInfoNode? = null

    override fun create(): DTLayoutInfoNode = DTLayoutInfoNode().also {
        referenceNode = it
    }

    /**
     * Only moves the reference; nothing is reported here, unlike the update in DTTableModifier.
     */
    override fun update(node: DTLayoutInfoNode) {
        referenceNode = node
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTScrollModifier"
        properties["referenceNode"] = referenceNode
    }

    override fun equals(other: Any?): Boolean {
        // Compares by layout info, so two modifiers without layout info are equal.
        return other is DTScrollModifier && referenceNode?.layoutInfo == other.referenceNode?.layoutInfo
    }

    override fun hashCode(): Int {
        // Hash follows the semantics id to match equals; 0 stands for no layout info.
        return referenceNode?.layoutInfo?.semanticsId ?: 0
    }

    /**
     * Treats this element as a single link in the modifier chain.
     */
    override fun any(predicate: (Modifier.Element) -> Boolean): Boolean = predicate(this)

    override fun all(predicate: (Modifier.Element) -> Boolean): Boolean = predicate(this)

    /**
     * foldIn and foldOut apply the operation once to this element, just as a chain of one element
     * would.
     */
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R = operation(initial, this)

    override fun <R> foldOut(initial: R, operation: (Modifier.Element, R) -> R): R = operation(this, initial)

    override fun toString(): String {
        val referenceId = referenceNode?.layoutInfo?.semanticsId ?: "No reference"
        return "DTScrollModifier with reference node layout id: $referenceId"
    }
}
