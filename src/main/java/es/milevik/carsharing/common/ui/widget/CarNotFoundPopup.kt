/*
 * A full-width popup that shows the car-not-available layout and closes when its close button is
 * tapped.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import es.milevik.carsharing.R

class CarNotFoundPopup(private val context: Context) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_car_not_available, null)
        view.findViewById<View>(R.id.close_button).setOnClickListener { dismiss() }
        contentView = view
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Outside-touchable plus focusable lets a tap outside or the back key dismiss the popup.
        // The transparent background leaves only the inflated layout visible.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
