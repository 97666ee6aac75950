/*
 * Inflates its layout into itself at construction; nothing else happens.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.databinding.MyTripsEmptyViewBinding

/**
 * Shown in place of the trips list when the user has no trips.
 */
class MyTripsEmptyView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        // This view is the parent that the layout's views join; the binding itself is dropped.
        MyTripsEmptyViewBinding.inflate(LayoutInflater.from(context), this)
    }
}
