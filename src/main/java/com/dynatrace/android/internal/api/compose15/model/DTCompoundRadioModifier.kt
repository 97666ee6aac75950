/*
 * A Compose modifier element for radio-style compound buttons that keeps one logical node across
 * recompositions. create() reuses the stored node when there is one. The id and value getters call
 * create() first, so they always read from a node. update() reports the id change, copies the old
 * node's id and value into the incoming node, and then runs that node's callback.
 */
package com.dynatrace.android.internal.api.compose15.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi

import java.util.Objects

internal class DTCompoundRadioModifier(
    private val roleValue: Int,
    override val animationDuration: Int = 100
) :
    ModifierNodeElement<DTCompoundRadioNode>(), DTCompoundBaseModifier {

    var compoundNode: DTCompoundRadioNode? = null

    override fun create(): DTCompoundRadioNode {
        return compoundNode ?: DTCompoundRadioNode()
    }

    /**
     * This getter has a side effect: it stores a node, creating one if needed, before reading the
     * id.
     */
    override val id: Long
        get() {
            compoundNode = create()
            return compoundNode?.nodeId ?: -1
        }

    override val value: Boolean
        get() {
            compoundNode = create()
            return compoundNode?.compoundValue ?: false
        }

    override val role: Int
        get() = roleValue

    /**
     * Does nothing while no node is stored, and the same holds for setCompoundValue.
     */
    fun setOnUpdate(onUpdate: () -> Unit) {
        compoundNode?.onUpdate = onUpdate
    }

    fun setCompoundValue(value: Boolean) {
        compoundNode?.compoundValue = value
    }

    override fun equals(other: Any?): Boolean =
        other is DTCompoundRadioModifier && this.compoundNode == other.compoundNode

    override fun hashCode(): Int = Objects.hash(compoundNode, roleValue)

    override fun update(node: DTCompoundRadioNode) {
        // The id change is reported while the incoming node still has its own generated id. The
        // kept id and value are then copied over, so the button keeps the same identity across
        // node replacement.
        compoundNode?.let {
            InstrumentorComposeApi.onCompoundIdUpdate(node.nodeId, it.nodeId)
            node.compoundValue = it.compoundValue
            node.nodeId = it.nodeId
        }
        compoundNode = node
        // Runs only after the state is copied and the node is stored, so the callback sees the
        // carried-over id and value.
        node.onUpdate.invoke()
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTCompoundRadioModifier"
        properties.set("roleValue", roleValue)
        properties.set("compoundNode", compoundNode)
    }
}
