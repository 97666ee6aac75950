/*
 * A modifier element that tags table elements. Compose builds a layout info node through create.
 * On each later update the element reports the node's layout info, if it has any, to the compose
 * API and then points at the new node. Equality and hash follow that layout info, so two elements
 * with the same info count as one.
 */
package com.dynatrace.android.internal.api.compose17.model

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi

/**
 * Modifier Node Element to find all table elements in a compose hierarchy
 */
internal class DTTableModifier : ModifierNodeElement<DTLayoutInfoNode>() {

    /**
     * Null until create or update runs; after that, the node Compose passed most recently.
     */
    var currentNode: DTLayoutInfoNode? = null

    override fun create(): DTLayoutInfoNode = DTLayoutInfoNode().also {
        currentNode = it
    }

    override fun update(node: DTLayoutInfoNode) {
        // Reports a recomposed table only once layout info is set.
        node.layoutInfo?.let { InstrumentorComposeApi.onRecomposedTable(it) }
        currentNode = node
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTTableModifier"
        properties["currentNode"] = currentNode
    }

    override fun equals(other: Any?): Boolean {
        return other is DTTableModifier && currentNode?.layoutInfo == other.currentNode?.layoutInfo
    }

    /**
     * Elements with no node or no layout info all hash to 0, which fits equals treating them as
     * equal.
     */
    override fun hashCode(): Int {
        return currentNode?.layoutInfo?.semanticsId ?: 0
    }

    /**
     * Reports this element alone, so the chain never looks inside it.
     */
    override fun any(predicate: (Modifier.Element) -> Boolean): Boolean = predicate(this)

    override fun all(predicate: (Modifier.Element) -> Boolean): Boolean = predicate(this)

    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R = operation(initial, this)

    override fun <R> foldOut(initial: R, operation: (Modifier.Element, R) -> R): R = operation(this, initial)

    override fun toString(): String {
        val currentNodeId = currentNode?.layoutInfo?.semanticsId ?: "No node"
        return "DTTableModifier with node: $currentNodeId"
    }
}
