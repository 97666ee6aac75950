/*
 * Extension helpers over Compose LayoutInfo that find a modifier by type, check that a node is
 * attached, placed and sized, and walk up to the root node. They also turn a ViewHolder into a
 * UIComposeView.
 */
package com.dynatrace.android.internal.api.compose.util

import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.ModifierInfo

import com.dynatrace.android.internal.api.compose.model.ViewHolder
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.toViewMetadata

/**
 * Returns the first modifier of type T, or null when there is none or when reading the modifier
 * list throws.
 */
internal inline fun <reified T> LayoutInfo.getModifierOrNull(): T? {
    val modifierInfo: List<ModifierInfo> = try {
        getModifierInfo()
    } catch (_: Exception) {
        return null
    }
    return modifierInfo.mapNotNull { it.modifier as? T }.firstOrNull()
}

fun LayoutInfo.isValid(): Boolean {
    return isAttached && isPlaced && hasSize() && coordinates.isAttached
}

/**
 * Recurses through parents, so a node without a parent is its own root.
 */
fun LayoutInfo.getRootLayoutInfo(): LayoutInfo {
    return parentInfo?.getRootLayoutInfo() ?: this
}

private fun LayoutInfo.hasSize(): Boolean = width > 0 && height > 0

internal fun ViewHolder.toUIComposeView(
    layoutInfo: LayoutInfo = rootLayout,
    viewId: String = layoutInfo.semanticsId.toString(),
): UIComposeView? {
    return layoutInfo.toViewMetadata(viewId)?.let { metadata ->
        UIComposeView(metadata, view, window)
    }
}
