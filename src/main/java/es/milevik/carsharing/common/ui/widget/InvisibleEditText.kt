/*
 * Hiding only the colours and cursor leaves focus, the keyboard and the stored text working, so
 * listeners on this field still receive every typed character.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that takes the typed code while the digits are shown by other views: it draws no
 * text, cursor or background.
 */
class InvisibleEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        setTextColor(Color.TRANSPARENT)
        setBackgroundColor(Color.TRANSPARENT)
        isCursorVisible = false
    }
}
