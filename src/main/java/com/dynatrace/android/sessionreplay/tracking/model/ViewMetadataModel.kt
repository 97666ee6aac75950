/*
 * Plain value holder for a view's id, position and size, with shorter aliases for three fields.
 */
package com.dynatrace.android.sessionreplay.tracking.model

/**
 * Position of a view in its window and its size, in pixels.
 */
data class ViewMetadata(
    val id: String,
    val viewPositionX: Int,
    val viewPositionY: Int,
    val viewWidth: Int,
    val viewHeight: Int,
) {
    /**
     * The aliases have no backing field, so they take no part in equals, hashCode or copy.
     */
    val viewId: String get() = id
    val positionX: Int get() = viewPositionX
    val positionY: Int get() = viewPositionY
}
