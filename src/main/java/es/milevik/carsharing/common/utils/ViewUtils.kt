/*
 * Each inset function records the view's padding, installs a window insets listener that adds the
 * insets to that recorded padding, and asks for insets to be dispatched at once. The attribute
 * helper reads strings for custom view attributes.
 */
package es.milevik.carsharing.common.utils

import android.content.res.TypedArray
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Window inset padding for edge-to-edge screens, and string attributes of custom views.
 */
object ViewUtils {

    /**
     * Pads the view by the system bars and the keyboard, on top of the padding it had.
     */
    fun applySystemAndImeInsets(view: View) {
        // The padding is recorded once, so each dispatch adds to the original: 16 px padding with
        // a 24 px status bar gives 40 on every pass, not 64 on the second.
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            )
            // For the combined mask each side takes the larger inset, so an open keyboard's bottom
            // inset replaces the navigation bar's.
            v.setPadding(left + insets.left, top + insets.top, right + insets.right, bottom + insets.bottom)
            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }
        // Requesting a pass makes the listener run even when insets were dispatched before it was
        // set.
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Adds the system bar insets of the chosen sides to the padding the view had.
     */
    @JvmName("addSystemWindowInsetToPaddingOf")
    fun addSystemWindowInsetToPadding(
        view: View,
        left: Boolean = false,
        top: Boolean = false,
        right: Boolean = false,
        bottom: Boolean = false
    ) = view.addSystemWindowInsetToPadding(left, top, right, bottom)

    fun View.addSystemWindowInsetToPadding(
        left: Boolean = false,
        top: Boolean = false,
        right: Boolean = false,
        bottom: Boolean = false
    ) {
        val initialLeft = paddingLeft
        val initialTop = paddingTop
        val initialRight = paddingRight
        val initialBottom = paddingBottom
        // A view holds one such listener, so a later call on the same view, from either function
        // here, replaces this one.
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                initialLeft + if (left) insets.left else 0,
                initialTop + if (top) insets.top else 0,
                initialRight + if (right) insets.right else 0,
                initialBottom + if (bottom) insets.bottom else 0
            )
            windowInsets
        }
        ViewCompat.requestApplyInsets(this)
    }

    /**
     * The string of a styled attribute: a string resource is read through the resources (so
     * replaced strings apply), a literal is returned as it is; null when the attribute is absent.
     */
    @JvmName("getStringFromResourcesOf")
    fun getStringFromResources(typedArray: TypedArray, index: Int): String? =
        typedArray.getStringFromResources(index)

    fun TypedArray.getStringFromResources(index: Int): String? {
        // A resource id of 0 means the attribute is a literal or absent, and getString then
        // returns the literal or null.
        val resourceId = getResourceId(index, 0)
        return if (resourceId != 0) resources.getString(resourceId) else getString(index)
    }
}
