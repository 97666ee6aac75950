/*
 * Compose modifier element that tags a compound interactive element with a role and an animation
 * duration, and exposes these along with an id and a boolean value through the
 * DTCompoundBaseModifier accessors. The id comes from the node that create or update last handed
 * this element, so it reads -1 until Compose creates the node. The boolean is the compoundValue
 * field, which callers set directly.
 */
package com.dynatrace.android.internal.api.compose14.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import java.util.Objects

/**
 * Modifier Node Element to find all compound interactive elements in a compose hierarchy
 */
internal class DTCompoundModifier(private val roleValue: Int, private val animationDuration: Int = 100) :
    ModifierNodeElement<DTCompoundNode>(),
    DTCompoundBaseModifier {

    var compoundNode: DTCompoundNode? = null

    override fun create(): DTCompoundNode = DTCompoundNode().also {
        compoundNode = it
    }

    override fun getId(): Long = compoundNode?.nodeId ?: -1

    override fun getValue(): Boolean = compoundValue

    override fun getAnimationDuration(): Int = animationDuration

    override fun getRole(): Int = roleValue

    var compoundValue: Boolean = false

    override fun equals(other: Any?): Boolean {
        return other is DTCompoundModifier && compoundNode == other.compoundNode
    }

    override fun hashCode(): Int {
        return Objects.hash(compoundNode, roleValue)
    }

    /**
     * Keeps the stored reference current when Compose reuses an existing node for a new element
     * instance.
     */
    override fun update(node: DTCompoundNode): DTCompoundNode {
        compoundNode = node
        return node
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTCompoundModifier"
        properties["roleValue"] = roleValue
        properties["compoundNode"] = compoundNode
    }
}
