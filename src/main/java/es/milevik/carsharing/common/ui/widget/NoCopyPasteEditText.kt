/*
 * Only long click is turned off at construction; typing, focus and input types behave as in a
 * plain AppCompatEditText.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text whose content must be typed: long press offers no copy and paste.
 */
class NoCopyPasteEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        isLongClickable = false
    }
}
