/*
 * Dismisses a popup window or dialog only when it is non-null and showing. The type parameter
 * matches the argument's own type, so the null result can be assigned straight back to a variable
 * of a subclass such as AlertDialog.
 */
package com.zenratro.util

import android.app.Dialog
import android.widget.PopupWindow

/**
 * Dismisses a popup window or dialog if it is showing. Both return null, so the caller can clear
 * its reference in the same statement.
 */
object AppUtil {

    @JvmStatic
    fun <T : PopupWindow> dismiss(window: T?): T? {
        if (window != null && window.isShowing) {
            window.dismiss()
        }
        return null
    }

    @JvmStatic
    fun <T : Dialog> dismiss(dialog: T?): T? {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        return null
    }
}
