/*
 * Null-tolerant RectF comparison through Kotlin ==, which calls RectF.equals only when first is
 * non-null.
 */
package com.zenratro.graphics

import android.graphics.RectF

object RectUtils {

    /**
     * Whether both are null or both hold the same rectangle.
     */
    @JvmStatic
    fun safeEquals(first: RectF?, second: RectF?): Boolean = first == second
}
