/*
 * Modifier element for a radio-style compound element that keeps one node across recompositions.
 * create reuses the stored node, and getId and getValue call create, so they have a node to read
 * even before Compose attaches one. When Compose passes a node to update while one is already
 * stored, the stored id and value are copied onto it and the new and old ids are reported to
 * InstrumentorComposeApi. If the values differed, onUpdate runs afterwards.
 */
package com.dynatrace.android.internal.api.compose14.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import com.dynatrace.android.internal.api.compose14.InstrumentorComposeApi
import java.util.Objects

/**
 * Modifier Node Element to find all compound interactive elements in a compose hierarchy
 */
internal class DTCompoundRadioModifier(private val roleValue: Int, private val animationDuration: Int = 100) :
    ModifierNodeElement<DTCompoundRadioNode>(),
    DTCompoundBaseModifier {

    var compoundNode: DTCompoundRadioNode? = null

    /**
     * Returning the stored node when one exists keeps its id stable across repeated calls.
     */
    override fun create(): DTCompoundRadioNode = compoundNode ?: DTCompoundRadioNode()

    /**
     * Has no effect while no node is stored, so call it after create, getId or getValue.
     */
    fun setOnUpdate(onUpdate: () -> Unit) {
        compoundNode?.onUpdate = onUpdate
    }

    override fun getId(): Long {
        create().also { node ->
            compoundNode = node
            return compoundNode?.nodeId ?: -1
        }
    }

    override fun getValue(): Boolean {
        create().also { node ->
            compoundNode = node
            return compoundNode?.compoundValue ?: false
        }
    }

    override fun getAnimationDuration(): Int = animationDuration

    override fun getRole(): Int = roleValue

    override fun equals(other: Any?): Boolean {
        return other is DTCompoundRadioModifier && compoundNode == other.compoundNode
    }

    override fun hashCode(): Int {
        return Objects.hash(compoundNode, roleValue)
    }

    override fun update(node: DTCompoundRadioNode): DTCompoundRadioNode {
        if (compoundNode != null) {
            InstrumentorComposeApi.onCompoundIdUpdate(node.nodeId, compoundNode!!.nodeId)
            // This is compared before the stored value overwrites the incoming one, so onUpdate
            // fires only when the incoming node held a different value.
            val hasValueChanged = node.compoundValue != compoundNode!!.compoundValue
            node.compoundValue = compoundNode!!.compoundValue
            node.nodeId = compoundNode!!.nodeId
            compoundNode = node
            if (hasValueChanged) {
                compoundNode!!.onUpdate.invoke()
            }
        } else {
            compoundNode = node
        }
        return node
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTCompoundRadioModifier"
        properties["roleValue"] = roleValue
        properties["compoundNode"] = compoundNode
    }
}
